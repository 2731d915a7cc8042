package com.mk.cpe.editor;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Blends a top layer over a bottom layer, either file to file or bitmap to bitmap. CpeBlendBase
 * treats a null bitmap result as no intersection between the layers.
 */
public interface ICpeBlend {

    /**
     * Blend one image input with another file.
     * @param inputBottomImage filepath for bottom bitmap to apply blend
     * @param inputTopImage filepath for top bitmap to apply blend
     * @param blendMode blend mode id
     * @param opacity opacity of top layer image
     * @param outputBlendImage filepath to new image
     * @throws IOException
     */
	void applyBlend(String inputBottomImage, String inputTopImage, int blendMode, int opacity, String outputBlendImage) throws IOException;

    /**
     * Blend one bitmap input with another and return a third bitmap.
     * @param inputBottomImage bottom bitmap to apply the blend
     * @param inputTopImage top bitmap to apply the blend
     * @param blendMode blend mode id
     * @param opacity opacity of top layer image
     * @return new Bitmap with the applied blend
     */
	Bitmap applyBlendToImage(Bitmap inputBottomImage, Bitmap inputTopImage, int blendMode, int opacity);

}
