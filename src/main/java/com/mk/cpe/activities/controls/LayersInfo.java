/*
 * Holds the state of a two-layer image composite: the top and bottom drawables and bitmaps, the
 * scale and rotation of each layer, the blend mode and opacities, and where the layer sits on the
 * preview. The transformed bitmap of each layer is built lazily and cached. Any setter that
 * changes that layer's scale, rotation or source bitmap drops the cache, so the next getter
 * rebuilds it. A source bitmap must be set before its modified bitmap is requested. Layer mode is
 * on only for objects made with the six-argument constructor.
 */
package com.mk.cpe.activities.controls;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class LayersInfo {
	/**
	 * Number of pixels of the image that checkImageInBounds keeps inside the preview rectangle on
	 * each side.
	 */
	private static int BOUNDS_MARGIN = 10;
	
	private Drawable layerTop;
	private Drawable layerBottom;
	

	private float baseBitmapScalefactor=1.0f;
	private float baseBitmapRotation=0.0f;
	private float topBitmapScalefactor=1.0f;
	private float topBitmapRotation=0.0f;
	
	/**
	 * Cached scaled and rotated copy of bitmapTop; null means it must be rebuilt on the next
	 * getTopModifiedBitmap call.
	 */
	private Bitmap	bitmapModifiedTop;
	private Bitmap bitmapTop;
	/**
	 * Source size, captured when the bitmap is set; the rotation pivot and the createBitmap call
	 * both use it.
	 */
	private int sWidthTop;
	private int sHeightTop;

	private Bitmap	bitmapModifiedBottom;
	private Bitmap bitmapBottom;
	private int sWidthBottom;
	private int sHeightBottom;
	private boolean blendTop;
	

	/**
	 * Codes 0x0b and below are reported as renderscript modes; codes 0x0c to 0x1b map to
	 * PorterDuff modes.
	 */
	private int blendMode;
	
	private int opacityValueTop;
	private int opacityValueBottom;
	
	/**
	 * No setter exists, so the flag is fixed by the constructor that was used.
	 */
	private boolean layerMode;

	/**
	 * The image's offset on the preview, which checkImageInBounds clamps in place; positionInImage
	 * is only stored and returned here.
	 */
	private PointF position = new PointF(0, 0), positionInImage = new PointF(0, 0);
	/**
	 * Stays 0 until setPreviewScale is called.
	 */
	private float mPreviewScale = 0f;
	
	
	public LayersInfo()
	{
		// The no-argument constructor leaves the layers, blend mode and opacities at their
		// defaults.
		layerMode =false;
	}

	public LayersInfo(Drawable layerTop,
			Drawable layerBottom, boolean blendTop,int blendMode,int opacityValueTop,int opacityValueBottom) {
		layerMode =true;
		this.layerTop = layerTop;
		this.layerBottom = layerBottom;
		this.blendTop = blendTop;
		this.blendMode = blendMode;
		this.opacityValueTop = opacityValueTop;
		this.opacityValueBottom = opacityValueBottom;
		

	}

	/**
	 * Clamps position so that at least BOUNDS_MARGIN pixels of a width by height image overlap
	 * previewRect. For example, with left 0, right 500 and width 200, x is held in [-190, 490].
	 * The stored PointF is changed in place, so anyone holding it from getPosition sees the
	 * change.
	 */
	public void checkImageInBounds(Rect previewRect,int width,int height)
	{
		//Keep the image at least partly inside the bounds
		
		if (this.position.x > previewRect.right - BOUNDS_MARGIN)
			this.position.x = previewRect.right - BOUNDS_MARGIN;
		if (this.position.x < previewRect.left + BOUNDS_MARGIN - width)
			this.position.x = previewRect.left + BOUNDS_MARGIN - width;
		if (this.position.y > previewRect.bottom - BOUNDS_MARGIN)
			this.position.y = previewRect.bottom - BOUNDS_MARGIN;
		if (this.position.y < previewRect.top + BOUNDS_MARGIN - height)
			this.position.y = previewRect.top + BOUNDS_MARGIN - height;

	}

	public Drawable getLayerTop()
	{
		return layerTop;
	}
	
	public void setLayerTop(Drawable layerTop)
	{
		this.layerTop = layerTop;
	}
	
	public Drawable getLayerBottom()
	{
		return layerBottom;
	}
	public void setLayerBottom(Drawable layerBottom)
	{
		this.layerBottom = layerBottom;
	}

	public boolean isBlendTop() {
		return blendTop;
	}

	public void setBlendTop(boolean blendTop) {
		this.blendTop = blendTop;
	}

	public int getBlendMode() {
		return blendMode;
	}
	
	//Operations for adjustments on top image in layer mode

	
	public void setScaleTop(float scaleTop) {
		// Dropping the cache makes the next getTopModifiedBitmap call rebuild the bitmap with the
		// new scale.
		this.topBitmapScalefactor = scaleTop;
		this.bitmapModifiedTop = null;
	}

	public float getScaleTop() {
		return this.topBitmapScalefactor;
	}

	public void setRotationTop(float rotTop) {
		this.topBitmapRotation = rotTop;
		this.bitmapModifiedTop = null;
	}

	public float getRotationTop() {
		return this.topBitmapRotation;
	}

	/**
	 * A null bitmap still clears the cache but leaves the previous width and height in place.
	 */
	public void setTopBitmap(Bitmap top) {
		this.bitmapTop = top;
		this.bitmapModifiedTop = null;
		if (this.bitmapTop != null) {
			this.sWidthTop = this.bitmapTop.getWidth();
			this.sHeightTop = this.bitmapTop.getHeight();
		}
	}

	public Bitmap getTopBitmap() {
		return this.bitmapTop;
	}
		
	/**
	 * Builds the cached bitmap only when it is missing. The matrix scales first and then rotates
	 * about the centre of the scaled image. For example, a 200x100 bitmap at scale 0.5 rotates
	 * about (50, 25). The result is reused until a setter or invalidateModifiedBitmaps clears it.
	 */
	public Bitmap getTopModifiedBitmap() {
		if (this.bitmapModifiedTop == null) {
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(this.topBitmapScalefactor,
					this.topBitmapScalefactor);
			// The pivot uses scaled sizes because postRotate runs after postScale, so it acts on
			// coordinates that are already scaled.
			matrix.postRotate(this.topBitmapRotation,
					((this.sWidthTop * this.topBitmapScalefactor) / 2),
					((this.sHeightTop * this.topBitmapScalefactor) / 2));
			Log.d("EIV_DRAW", "Creating top modified bitmap" + " Scale "
					+ this.topBitmapScalefactor + " Rotation "
					+ this.topBitmapRotation);
			// createBitmap sizes the result to the transformed bounds, so a rotated image can come
			// out larger than the scaled source. Passing true filters the pixels while scaling.
			this.bitmapModifiedTop = Bitmap.createBitmap(this.bitmapTop, 0, 0,
					this.sWidthTop, this.sHeightTop, matrix, true);
		}

		return this.bitmapModifiedTop;
	}
	
		//Operations for adjustments on bottom image in layer mode

	
	public void setScaleBottom(float scaleBottom) {
		// Clears the bottom cache, in the same way as the top setters.
		this.baseBitmapScalefactor = scaleBottom;
		this.bitmapModifiedBottom = null;
	}

	public float getScaleBottom() {
		return this.baseBitmapScalefactor;
	}

	public void setRotationBottom(float rotBottom) {
		this.baseBitmapRotation = rotBottom;
		this.bitmapModifiedBottom = null;
	}

	public float getRotationBottom() {
		return this.baseBitmapRotation;
	}

	public void setBottomBitmap(Bitmap Bottom) {
		this.bitmapBottom = Bottom;
		this.bitmapModifiedBottom = null;
		if (this.bitmapBottom != null) {
			this.sWidthBottom = this.bitmapBottom.getWidth();
			this.sHeightBottom = this.bitmapBottom.getHeight();
		}
	}

	public Bitmap getBottomBitmap() {
		return this.bitmapBottom;
	}
	
		
	/**
	 * Mirrors getTopModifiedBitmap for the bottom layer, using the base scale and rotation and the
	 * bottom source size.
	 */
	public Bitmap getBottomModifiedBitmap() {
		if (this.bitmapModifiedBottom == null) {
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(this.baseBitmapScalefactor,
					this.baseBitmapScalefactor);
			matrix.postRotate(
					this.baseBitmapRotation,
					((this.sWidthBottom * this.baseBitmapScalefactor) / 2),
					((this.sHeightBottom * this.baseBitmapScalefactor) / 2));
			Log.d("EIV_DRAW",
					"Creating Bottom modified bitmap" + " Scale "
							+ this.baseBitmapScalefactor + " Rotation "
							+ this.baseBitmapRotation);
			this.bitmapModifiedBottom = Bitmap.createBitmap(this.bitmapBottom, 0, 0,
					this.sWidthBottom, this.sHeightBottom, matrix, true);
		}

		return this.bitmapModifiedBottom;
	}
		
	/**
	 * Forces both layers to be rebuilt on the next request, for example after the source bitmaps
	 * change outside the setters.
	 */
	public void invalidateModifiedBitmaps() {
		this.bitmapModifiedBottom = null;
		this.bitmapModifiedTop = null;
	}

	/**
	 * Any code up to 0x0b counts, including negative ones; getPorterDuffBlendMode does not map
	 * these codes and falls back to SCREEN for them.
	 */
	public boolean isRenderscriptBlendMode()
	{
		//Check if the current blend mode is handled via renderscript
		return (blendMode <= 0x0b);
	}
	
	/**
	 * Creates a new PorterDuffXfermode on every call.
	 */
	public PorterDuffXfermode getPorterDuffBlendMode()
	{
		//Map top layer blend mode to the porterduff mode
		PorterDuff.Mode porterBlendMode;
		
		switch(blendMode)	 {
        case 0x0c:	porterBlendMode =  PorterDuff.Mode.SCREEN; break;
        case 0x0d:	porterBlendMode =  PorterDuff.Mode.MULTIPLY; break;//	0x0d	Destination multiplies the source darker
        case 0x0e:	porterBlendMode =  PorterDuff.Mode.DARKEN; break; //	0x0e	Whichever of the two pixels is darkest is retained
        case 0x0f:	porterBlendMode =  PorterDuff.Mode.LIGHTEN; break;//	0x0f	Whichever of the two pixels is lightest is retained
        case 0x10:	porterBlendMode =  PorterDuff.Mode.DST; break; //	0x10	Ignore source color, use the blend image color
        case 0x11:	porterBlendMode =  PorterDuff.Mode.CLEAR; break;
        case 0x12:	porterBlendMode =  PorterDuff.Mode.SRC; break;
        	
        case 0x13:	porterBlendMode =  PorterDuff.Mode.SRC_OVER; break;//		Superimpose source over dest
        case 0x14:	porterBlendMode =  PorterDuff.Mode.DST_OVER; break; //		Superimpose dest over source
        	
        case 0x15:	porterBlendMode =  PorterDuff.Mode.SRC_IN; break;
        case 0x16:	porterBlendMode =  PorterDuff.Mode.DST_IN; break;
        case 0x17:	porterBlendMode =  PorterDuff.Mode.SRC_OUT; break;
        case 0x18:	porterBlendMode =  PorterDuff.Mode.DST_OUT; break;
            
        case 0x19:	porterBlendMode =  PorterDuff.Mode.SRC_ATOP; break;
        case 0x1a:	porterBlendMode =  PorterDuff.Mode.DST_ATOP; break;
        case 0x1b:	porterBlendMode =  PorterDuff.Mode.XOR; break;
        // Any unmapped code, including the renderscript range, is drawn with SCREEN.
        default: porterBlendMode =  PorterDuff.Mode.SCREEN; break;
		}

		return new PorterDuffXfermode(porterBlendMode);
	}
	public void setBlendMode(int blendMode) {
		this.blendMode = blendMode;
	}

	public int getOpacityValueTop() {
		return opacityValueTop;
	}

	public void setOpacityValueTop(int opacityValue) {
		this.opacityValueTop = opacityValue;
	}

	public int getOpacityValueBottom() {
		return opacityValueBottom;
	}

	public void setOpacityValueBottom(int opacityValue) {
		this.opacityValueBottom = opacityValue;
	}
		
	/**
	 * Returns the stored object itself, not a copy.
	 */
	public PointF getPosition() {
		return position;
	}

	/**
	 * Keeps the caller's PointF, so later changes on either side are shared.
	 */
	public void setPosition(PointF position) {
		this.position = position;
	}
	
	/**
	 * Replaces the stored object, so a PointF fetched earlier from getPosition no longer follows
	 * this object.
	 */
	public void setPosition(float x,float y) {
		this.position = new PointF(x,y);
	}
	
	public PointF getPositionInImage() {
		return positionInImage;
	}
	
	public void setPositionInImage(PointF positionInImage) {
		this.positionInImage = positionInImage;
	}

	public float getPreviewScale() {
		return mPreviewScale;
	}

	public void setPreviewScale(float mPreviewScale) {
		this.mPreviewScale = mPreviewScale;
	}
	
	public boolean isLayerMode() {
		return layerMode;
	}	
}
