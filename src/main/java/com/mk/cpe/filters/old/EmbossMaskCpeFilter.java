/*
 * Embosses an image with the Catalano library: the Android bitmap is wrapped in a FastBitmap, the
 * Emboss filter runs in place on it, and the result is converted back to a Bitmap.
 */
package com.mk.cpe.filters.old;

import Catalano.Imaging.Concurrent.Filters.Emboss;
import Catalano.Imaging.FastBitmap;

import android.graphics.Bitmap;

import com.mk.cpe.editor.CpeFilterBase;

public class EmbossMaskCpeFilter extends CpeFilterBase {
    float ambientValue = 0.5f;
    float specularValue = 0.5f;
    float blurRadiusValue = 2.7f;

    public EmbossMaskCpeFilter() {
    }

    /**
     * The no-argument constructor keeps 0.5, 0.5 and 2.7 for these three fields.
     */
    public EmbossMaskCpeFilter(float ambientValue, float specularValue, float blurRadiusValue) {
        this.ambientValue = ambientValue;
        this.specularValue = specularValue;
        this.blurRadiusValue = blurRadiusValue;
    }

    @Override
    public Bitmap applyFilter(Bitmap sourceBitmap) {

        return emboss(sourceBitmap);
    }

    private Bitmap emboss(Bitmap src) {

        FastBitmap fastBitmap = new FastBitmap(src);
        Emboss emboss = new Emboss();
        // applyInPlace changes fastBitmap's pixels directly, which is why the returned bitmap has
        // to be read from fastBitmap afterwards.
        emboss.applyInPlace(fastBitmap);

        Bitmap out = fastBitmap.toBitmap();

        return out;
    }
}
