/*
 * Shows an image inside a custom Android view and lets the user pan, zoom and fling it. It also
 * previews filters on a reduced copy, drags a text overlay, and composes two bitmap layers that
 * can each be moved, scaled, rotated and blended. Touches pass through a GestureDetector for
 * flings and a RotateGestureDetector for layer rotation. Hand-written pinch and drag code then
 * updates either the whole-image transform (vTranslate and scale) or the position of one layer and
 * its scale in LayersInfo. onDraw reads that shared state, advances any fling animation and
 * paints. setImage must run before the other setters, because it stores the bottom bitmap they
 * read and creates the detectors that touch handling needs.
 */
package com.mk.cpe.editorcpe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mk.cpe.activities.controls.LayersInfo;
import com.mk.cpe.activities.controls.TextControl;
import com.mk.cpe.editor.ICpeBlend;
import com.mk.cpe.editor.ICpeFilter;

import java.io.IOException;

public class CpeEditorView extends View implements View.OnTouchListener {

    private static final String TAG = CpeEditorView.class.getSimpleName();

    /**
     * View-pixel offset of the drawn bitmap's top-left corner; it stays null until the first
     * fitToBounds call, and touch handling does nothing while it is null.
     */
    private PointF vTranslate;
    private PointF vTranslateStart;
    /**
     * View pixels per bitmap pixel; 0 tells fitToBounds to choose the fit scale capped at 1, so a
     * freshly set image is never enlarged.
     */
    private float scale;
    private float scaleStart;
    /**
     * Upper bound for every pinch zoom and for fitToBounds once a nonzero scale already exists;
     * setMaxScale changes it.
     */
    private float maxScale = 3;
    /**
     * Lower bound only for the pinch on a layer; the whole-image pinch is bounded below by the fit
     * scale inside fitToBounds instead.
     */
    private float minScale = 0.2F;
    /**
     * Built in initialize and cleared in reset; while it is null, onTouchEvent ignores every
     * touch.
     */
    private GestureDetector detector;
    private int sWidth;
    private int sHeight;

    /**
     * Set when a second finger goes down and cleared once fewer than two pointers remain; while it
     * is set, flings are not started and one-finger pans are not applied.
     */
    private boolean isZooming;

    /**
     * Start point of the current whole-image gesture: the pinch midpoint, or the single pointer
     * for a pan.
     */
    private PointF vCenterStart;
    private float vDistStart;

    /**
     * Pinch midpoint recorded when two fingers touch the base layer; used to keep that point under
     * the fingers while scaling.
     */
    private PointF baseBitmapCenterStart;
    private float baseBitmapDistStart;

    /**
     * Fling animation state for the whole image; flingMomentum is half the fling velocity, and
     * onDraw eases vTranslate away from flingFrom for 500 ms after flingStart.
     */
    private long flingStart = 0L;
    private PointF flingFrom;
    private PointF flingMomentum;

    /**
     * When non-null, one-finger drags move this text instead of the image, and onDraw draws it
     * over the bitmap.
     */
    private TextControl.TextInfo textOverlay;
    /**
     * Last pointer position during a text drag, in view pixels; it is null between gestures, so a
     * move without a preceding down does nothing.
     */
    private PointF textMovePos;

    /**
     * Holds both layer bitmaps, their scales, rotations, opacities and blend settings; the view
     * reads and writes it directly, and setLayers swaps in a new instance.
     */
    private LayersInfo layersOverlay;

    private boolean isInEditMode = false;
    private boolean isInlayersMode = false;

    /**
     * Shared paint for drawing the full-view bitmap; its flags are set again on each draw.
     */
    private Paint paint = new Paint();

    private ICpeFilter currentFilter;

    /**
     * previewFilteredBitmap is drawn instead of the bottom bitmap whenever it is non-null;
     * previewBitmap is the unfiltered fit-size copy that each new filter starts from.
     */
    private Bitmap previewFilteredBitmap = null;
    private Bitmap previewBitmap = null;

    /**
     * View-pixel rectangle where the last full bitmap was drawn; text bounds checks and the layers
     * position rely on it.
     */
    private Rect currentBitmapRect = null;

    private Context context;

    /**
     * Called in onDraw to blend the overlap of the two layers when LayersInfo reports
     * isRenderscriptBlendMode.
     */
    private ICpeBlend blendExecutor;

    /**
     * Fling state for the base layer, used like the whole-image fling fields but advanced by
     * checkFling.
     */
    private PointF baseBitmapFlingMomentum;
    private PointF baseBitmapFlingFrom;
    /**
     * Top-left of the base layer inside the composite bitmap; it is changed in place by the pan,
     * pinch and fling code.
     */
    private PointF baseBitmapPosition;
    /**
     * Has two uses: during a one-finger drag it is the last pointer position, and during a pinch
     * it is a copy of the position taken when the pinch began.
     */
    private PointF baseBitmapPositionPan;

    /**
     * Pixel size of the top bitmap, used to clamp the top layer's position.
     */
    private int sWidthTop;
    private int sHeightTop;

    private PointF topBitmapCenterStart;
    private float topBitmapDistStart;
    private PointF topBitmapFlingMomentum;
    private PointF topBitmapFlingFrom;
    private PointF topBitmapPosition;
    private PointF topBitmapPositionPan;

    /**
     * Fit scale captured in setIsInEditMode before any zoom; onDraw hands it to the text overlay
     * as its preview scale.
     */
    private float baseBitmapMinScale;

    private RotateGestureDetector rotationDetector;
    private float baseBitmapScaleStart;
    private float topBitmapScaleStart;
    private float baseBitmapRotationStart;
    private float topBitmapRotationStart;

    /**
     * Start times of the layer flings; checkFling compares them with the current time against the
     * 500 ms duration.
     */
    private long topBitmapFlingStart = 0L;
    private long baseBitmapFlingStart = 0L;

    /**
     * Paints that carry each layer's opacity; getModifiedTopBitmap and getModifiedBaseBitmap
     * recreate them on every layer draw.
     */
    Paint topBitmapTransparentPaint;
    Paint baseBitmapTransparentPaint;

    /**
     * Allows the blend pass in onDraw. It is cleared when a finger goes down on a layer and set
     * again on lift, on fling, at the end of a rotation and by setImage, so no blending happens
     * during a drag.
     */
    private boolean shouldBlend = false;

    /**
     * Composite of both layers at the bottom bitmap's size; a new one is built on every layer-mode
     * draw, and getLayersBitmap returns it.
     */
    private Bitmap bottomEmptyBitmap;


    public CpeEditorView(Context context) {
        super(context);
        // Positions and pan anchors start at the origin and the layer gesture scales at 1, so the
        // first pinch ratio divides by a real value rather than zero.
        this.scale = 0;
        this.baseBitmapPosition = new PointF(0, 0);
        this.topBitmapPosition = new PointF(0, 0);
        this.baseBitmapPositionPan = new PointF(0, 0);
        this.topBitmapPositionPan = new PointF(0, 0);
        this.baseBitmapScaleStart=1;
        this.topBitmapScaleStart=1;
        this.baseBitmapRotationStart=0;
        this.topBitmapRotationStart=0;
        this.topBitmapTransparentPaint = new Paint();
        this.baseBitmapTransparentPaint = new Paint();
        this.context = context;
        this.layersOverlay = new LayersInfo();
    }

    /**
     * Used when the view is inflated from layout; it sets the same initial state as the
     * one-argument constructor, so the two must be changed together.
     */
    public CpeEditorView(Context context, AttributeSet attr) {
        super(context, attr);
        this.scale = 0;
        this.baseBitmapPosition = new PointF(0, 0);
        this.topBitmapPosition = new PointF(0, 0);
        this.baseBitmapPositionPan = new PointF(0, 0);
        this.topBitmapPositionPan = new PointF(0, 0);
        this.baseBitmapScaleStart=1;
        this.topBitmapScaleStart=1;
        this.baseBitmapRotationStart=0;
        this.topBitmapRotationStart=0;
        this.topBitmapTransparentPaint = new Paint();
        this.baseBitmapTransparentPaint = new Paint();
        this.context = context;
        this.layersOverlay = new LayersInfo();
    }

    public void setImage(Bitmap image) {
        // Clears all gesture state, the text overlay and the base layer transform, and detaches
        // the touch listener until initialize runs below.
        reset();

        // Lets the first layer-mode draw run the blend pass without waiting for a touch to end.
        this.shouldBlend = true;

        this.layersOverlay.setBottomBitmap(image);
        this.sWidth = image.getWidth();
        this.sHeight = image.getHeight();
        // Scale 0 makes fitToBounds pick the fit scale capped at 1. For example, a 4000x3000 image
        // in a 1080x1920 view gets min(0.27, 0.64) = 0.27.
        this.scale = 0;
        this.layersOverlay.setScaleBottom(1);
        fitToBounds();

        if (isInlayersMode == false) {
            try {
                initialize();
                invalidate();
            } catch (IOException e) {
                Log.e(TAG, "Image view init failed", e);
            }
        } else {

            // In layers mode, the view rectangle of the fitted image is recorded and its top-left
            // stored in LayersInfo as the layers position; this needs the vTranslate that
            // fitToBounds has just set.
            this.currentBitmapRect = convertRect(sourceToViewRect(new Rect(0, 0, sWidth, sHeight)));

            this.layersOverlay.setPosition(this.currentBitmapRect.left, this.currentBitmapRect.top);

            try {
                initialize();
                invalidate();
            } catch (IOException e) {
                Log.e(TAG, "Image view init failed", e);
            }
        }


    }

    /**
     * Refits the bottom bitmap, then either builds the filter previews, prepares both layers for
     * compositing, or frees the previews when editing ends.
     */
    public void setIsInEditMode(boolean editMode, boolean editLayers) {
        this.isInEditMode = editMode;
        this.isInlayersMode = editLayers;
        this.scale = 0;

        this.sWidth = this.layersOverlay.getBottomBitmap().getWidth();
        this.sHeight = this.layersOverlay.getBottomBitmap().getHeight();
        fitToBounds();

        // Captured here, before any pinch can change scale, so the text overlay always gets the
        // untouched fit scale.
        this.baseBitmapMinScale = this.scale;
        Log.d("EIV_sEM", "isInEditMode " + editMode + " scale=" + this.scale);
        if (editMode) {
            if (this.isInlayersMode == false) {
                Bitmap workingBitmap;
                // Scale is exactly 1 only when fitToBounds found the view at least as large as the
                // image; otherwise the preview is shrunk to view size, for example 4000x3000 at
                // 0.27 becomes 1080x810.
                if (this.scale == 1) {
                    workingBitmap = this.layersOverlay.getBottomBitmap().copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    workingBitmap = Bitmap.createScaledBitmap(this.layersOverlay.getBottomBitmap(), (int) (this.layersOverlay.getBottomBitmap().getWidth() * this.scale),
                            (int) (this.layersOverlay.getBottomBitmap().getHeight() * this.scale), false);
                }
                // Two separate copies let a filter write into previewFilteredBitmap while
                // previewBitmap keeps the unfiltered pixels for the next filter.
                this.previewBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                this.previewFilteredBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Log.d("EIV_sEM", "previewImage " + previewBitmap.getWidth() + " x " + previewBitmap.getHeight());
                invalidate();
            } else {
                // Layer editing starts with both layers at the composite origin, unscaled and
                // unrotated, and the bottom image reused as the top layer, so the two begin
                // identical.
                this.baseBitmapPosition = new PointF(0, 0);
                this.topBitmapPosition = new PointF(0, 0);
                this.layersOverlay.setScaleBottom(1);
                this.layersOverlay.setScaleTop(1);
                this.layersOverlay.setRotationBottom(0);
                this.layersOverlay.setRotationTop(0);
                setTopBitmap(this.layersOverlay.getBottomBitmap()); //set same image for top bitmap
            }
        } else {
            // Recycled previews are set to null so that onDraw goes back to drawing the bottom
            // bitmap and nothing draws a recycled bitmap.
            if (previewBitmap != null && previewBitmap.isRecycled() == false) {
                previewBitmap.recycle();
            }
            previewBitmap = null;
            if (previewFilteredBitmap != null && previewFilteredBitmap.isRecycled() == false) {
                previewFilteredBitmap.recycle();
            }
            previewFilteredBitmap = null;
            this.scale = 0;

            this.sWidth = this.layersOverlay.getBottomBitmap().getWidth();
            this.sHeight = this.layersOverlay.getBottomBitmap().getHeight();
            fitToBounds();

            Log.d("EIV_sEM", "isInEditMode " + editMode);
        }

    }

    /**
     * resetTop clears the old top layer's transform and fling state before the new bitmap is
     * stored, so no gesture carries over to the new layer.
     */
    public void setTopBitmap(Bitmap bitmap) {
        resetTop();
        this.layersOverlay.setTopBitmap(bitmap);
        this.sWidthTop = bitmap.getWidth();
        this.sHeightTop = bitmap.getHeight();
        // The position is clamped with the top layer's own size and scale; the clamp changes and
        // returns the same PointF.
        this.topBitmapPosition = fitToBounds(this.topBitmapPosition, this.sWidthTop, this.sHeightTop, this.layersOverlay.getScaleTop());
        Log.d("EIV_sEM", "TopBitmap " + this.layersOverlay.getTopBitmap().getWidth() + " x " + this.layersOverlay.getTopBitmap().getHeight());
        invalidate();
    }

    public Bitmap getLayersBitmap(){
        // Returns the composite from the most recent layer-mode draw; it is null before such a
        // draw, and a new object replaces it on each draw.
        return bottomEmptyBitmap;
    }

    public void setTextOverlay(TextControl.TextInfo overlay) {
        this.textOverlay = overlay;
        if (this.textOverlay != null)
            invalidate();
    }

    /**
     * The incoming LayersInfo takes over the bitmaps already shown; if there is no top bitmap yet,
     * the bottom one fills that role, matching what setIsInEditMode does.
     */
    public void setLayers(LayersInfo layers) {
        if (this.layersOverlay != null) {
            layers.setBottomBitmap(this.layersOverlay.getBottomBitmap());
            if (this.layersOverlay.getTopBitmap() == null) {
                layers.setTopBitmap(this.layersOverlay.getBottomBitmap());
            } else {
                layers.setTopBitmap(this.layersOverlay.getTopBitmap());
            }
        }
        this.layersOverlay = layers;
        topBitmapTransparentPaint.setAlpha(this.layersOverlay.getOpacityValueTop());
        baseBitmapTransparentPaint.setAlpha(this.layersOverlay.getOpacityValueBottom());
        // Cached modified bitmaps are dropped so the next draw rebuilds them with the new
        // settings.
        this.layersOverlay.invalidateModifiedBitmaps();
        invalidate();

    }

    public LayersInfo getLayers() {
        return this.layersOverlay;
    }

    /**
     * The source is the top layer, the bottom bitmap in layers mode, or the filter preview
     * otherwise, falling back to the bottom bitmap when that source is null.
     */
    public BitmapDrawable getThumbnail(int maxDpSize, boolean isTop) {
        Bitmap result = null;
        Bitmap img = null;
        if (isTop) {
            img = this.layersOverlay.getTopBitmap();
        } else {
            if (this.isInlayersMode) {
                img = this.layersOverlay.getBottomBitmap();
            } else {
                img = previewBitmap;
            }
        }
        if (img == null) {
            img = this.layersOverlay.getBottomBitmap();
        }
        if ((img.getWidth() > maxDpSize) || (img.getHeight() > maxDpSize)) {
            // The larger side is reduced to maxDpSize and the aspect ratio kept; for example,
            // 4000x3000 with a limit of 100 gives a factor of 0.025 and a 100x75 result.
            float tscale = Math.min((float) maxDpSize / img.getWidth(), (float) maxDpSize / img.getHeight());
            int w = (int) (img.getWidth() * tscale);
            int h = (int) (img.getHeight() * tscale);
            result = Bitmap.createScaledBitmap(img, w, h, false);
        } else {
            // Images already within the limit are copied, so the returned drawable never holds one
            // of the view's own bitmaps.
            result = img.copy(Bitmap.Config.ARGB_8888, true);
        }

        return new BitmapDrawable(Resources.getSystem(), result);

    }

    public void setBlend(ICpeBlend blendfun) {
        this.blendExecutor = blendfun;
    }

    public TextControl.TextInfo getTextOverlay() {
        // Stores the text position in bitmap pixels as (v - vTranslate) / scale. For example, view
        // point (300, 700) with translate (0, 555) and scale 0.27 gives about (1111, 537).
        textOverlay.setPositionInImage(this.viewToSourceCoord(textOverlay.getPosition()));
        Log.d("EIV_DRAW", "Text position in sourceCoord X = " + textOverlay.getPosition().x + " Y = " + textOverlay.getPosition().y);
        return textOverlay;
    }

    public Bitmap getBottomLayer() {
        return this.layersOverlay.getBottomBitmap();
    }

    public Bitmap getTopLayer() {
        return this.layersOverlay.getTopBitmap();
    }

    /**
     * With applyToLastFiltered false, the filter runs on a fresh copy of previewBitmap, which
     * setIsInEditMode(true, false) must have built; with true, it is stacked onto the current
     * filtered result.
     */
    public void setCurrentFilter(ICpeFilter filter, boolean applyToLastFiltered) {
        this.currentFilter = filter;
        Log.d("EIV", "setCurrentFilter " + this.currentFilter.getClass().getSimpleName() + " before draw ... ");
        if (applyToLastFiltered == false) {
            if (this.previewFilteredBitmap != null) {
                this.previewFilteredBitmap.recycle();
                Log.d("EIV", "Recycle last filtered bitmap for new filter");
            }
            this.previewFilteredBitmap = null;
            Bitmap workingBitmap = Bitmap.createBitmap(this.previewBitmap);
            // The mutable ARGB_8888 copy is what the filter receives, so previewBitmap itself
            // keeps its unfiltered pixels.
            Bitmap mutableBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Log.d("EIV_sCF", "previewImage " + mutableBitmap.getWidth() + " x " + mutableBitmap.getHeight());
            this.previewFilteredBitmap = this.currentFilter.applyFilterToImage(mutableBitmap);
            Log.d("EIV_sCF", "previewFilteredImage " + previewFilteredBitmap.getWidth() + " x " + previewFilteredBitmap.getHeight());
        } else {
            if (this.previewFilteredBitmap != null) {
                // Filters stack only when a filtered result exists; otherwise the filter is stored
                // but nothing is drawn differently.
                this.previewFilteredBitmap = this.currentFilter.applyFilterToImage(this.previewFilteredBitmap);
            }
        }
        invalidate();
    }

    /**
     * Frees both previews. Afterwards a non-stacking setCurrentFilter call has no previewBitmap to
     * start from until setIsInEditMode(true, false) builds one.
     */
    public void removeCurrentFilter() {
        this.currentFilter = null;
        if (this.previewBitmap != null) {
            Log.d("EIV", "Recycle last filtered bitmap with no future filter");
            this.previewBitmap.recycle();
        }

        this.previewBitmap = null;
        if (this.previewFilteredBitmap != null) {
            Log.d("EIV", "Recycle last filtered bitmap with no future filter");
            this.previewFilteredBitmap.recycle();
        }
        this.previewFilteredBitmap = null;
    }

    public ICpeFilter getCurrentFilter() {
        return this.currentFilter;
    }

    /**
     * Clears whole-image and base-layer gesture state and the text overlay but leaves the top
     * layer alone; resetTop handles that.
     */
    private void reset() {
        setOnTouchListener(null);
        scale = 0;
        scaleStart = 0;
        vTranslate = null;
        vTranslateStart = null;
        sWidth = 0;
        sHeight = 0;
        isZooming = false;
        // With the detector and the touch listener cleared, touches are ignored until initialize
        // runs again.
        detector = null;
        vCenterStart = null;
        vDistStart = 0;
        baseBitmapCenterStart = null;
        baseBitmapDistStart = 0;
        flingStart = 0L;
        flingFrom = null;
        flingMomentum = null;
        textOverlay = null;
        baseBitmapFlingMomentum = null;
        baseBitmapFlingFrom = null;
        this.layersOverlay.setScaleBottom(1);
        this.layersOverlay.setRotationBottom(0);
        this.baseBitmapPosition = new PointF(0, 0);
        this.baseBitmapPositionPan = new PointF(0, 0);
        this.layersOverlay.invalidateModifiedBitmaps();
        baseTopBlendBitmap=null;
    }

    /**
     * Resets only top-layer state; isZooming is cleared too, so a pinch left running on the old
     * layer cannot carry on.
     */
    private void resetTop() {


        this.layersOverlay.setTopBitmap(null);
        this.layersOverlay.setRotationTop(0);
        this.layersOverlay.setScaleTop(1);
        sWidthTop = 0;
        sHeightTop = 0;
        topBitmapCenterStart = null;
        topBitmapDistStart = 0;
        topBitmapFlingMomentum = null;
        topBitmapFlingFrom = null;
        topBitmapFlingStart = 0;
        topBitmapPosition = new PointF(0, 0);
        topBitmapPositionPan = new PointF(0, 0);
        topBitmapScaleStart = 1;
        isZooming = false;
        baseTopBlendBitmap=null;
    }

    public void setMaxScale(float scale) {
        this.maxScale = scale;
    }

    /**
     * Attaches this view as its own touch listener and builds the fling and rotation detectors
     * that onTouchEvent feeds.
     */
    private void initialize() throws IOException {
        setOnTouchListener(this);

        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                if (isInlayersMode == false) {
                    // A fling counts only after the finger has moved more than 50 px on either
                    // axis at more than 500 px/s on either axis, and never during a pinch.
                    if (vTranslate != null && (Math.abs(e1.getX() - e2.getX()) > 50 || Math.abs(e1.getY() - e2.getY()) > 50) && (Math.abs(velocityX) > 500 || Math.abs(velocityY) > 500) && !isZooming) {
                        // Half the velocity is stored, and onDraw moves by half of that over 500
                        // ms. For example, 2000 px/s becomes a 500 px glide.
                        flingMomentum = new PointF(0.5f * velocityX, 0.5f * velocityY);
                        flingFrom = new PointF(vTranslate.x, vTranslate.y);
                        flingStart = System.currentTimeMillis();
                        invalidate();
                        return true;
                    }
                } else {
                    // Any fling in layers mode ends the drag, so the next draw may blend again;
                    // the fling then moves whichever layer isBlendTop selects.
                    shouldBlend = true;
                    if (layersOverlay.isBlendTop() == false) {
                        if (baseBitmapPosition != null && (Math.abs(e1.getX() - e2.getX()) > 50 || Math.abs(e1.getY() - e2.getY()) > 50) && (Math.abs(velocityX) > 500 || Math.abs(velocityY) > 500) && !isZooming) {
                            baseBitmapFlingMomentum = new PointF(0.5f * velocityX, 0.5f * velocityY);
                            baseBitmapFlingFrom = new PointF(baseBitmapPosition.x, baseBitmapPosition.y);
                            baseBitmapFlingStart = System.currentTimeMillis();
                            invalidate();
                            return true;
                        }
                    } else {
                        if (topBitmapPosition != null && (Math.abs(e1.getX() - e2.getX()) > 50 || Math.abs(e1.getY() - e2.getY()) > 50) && (Math.abs(velocityX) > 500 || Math.abs(velocityY) > 500) && !isZooming) {
                            topBitmapFlingMomentum = new PointF(0.5f * velocityX, 0.5f * velocityY);
                            topBitmapFlingFrom = new PointF(topBitmapPosition.x, topBitmapPosition.y);
                            topBitmapFlingStart = System.currentTimeMillis();
                            invalidate();
                            return true;
                        }
                    }
                }

                return super.onFling(e1, e2, velocityX, velocityY);
            }


        });

        rotationDetector = new RotateGestureDetector(getContext(),
                new RotateGestureDetector.SimpleOnRotateGestureListener() {
                    @Override
                    public boolean onRotateBegin(RotateGestureDetector detector) {
                        // The rotation of both layers is recorded at the start, because the
                        // gesture may target either one, depending on isBlendTop.
                        baseBitmapRotationStart = layersOverlay.getRotationBottom();
                        topBitmapRotationStart = layersOverlay.getRotationTop();
                        return super.onRotateBegin(detector);
                    }

                    @Override
                    public void onRotateEnd(RotateGestureDetector detector) {
                        shouldBlend = true;
                        super.onRotateEnd(detector);
                    }

                    @Override
                    public boolean onRotate(RotateGestureDetector detector) {

                        Log.d(TAG, "Degreees " + detector.getRotationDegreesDelta());
                        if (layersOverlay.isBlendTop() == false) {
                            // The new rotation is the start value minus the detector's accumulated
                            // delta, so rotation is measured from where the gesture began and not
                            // added per event.
                            layersOverlay.setRotationBottom(baseBitmapRotationStart - detector.getRotationDegreesDelta());
                        } else {
                            layersOverlay.setRotationTop(topBitmapRotationStart - detector.getRotationDegreesDelta());
                        }
                        return false;
                    }
                });

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isInEditMode || textOverlay != null || layersOverlay != null) {
            // Any touch stops a running fling. A fling found by the detector call below sets these
            // fields again after this, so it lasts until the next event.
            flingMomentum = null;
            flingFrom = null;
            baseBitmapFlingMomentum = null;
            baseBitmapFlingFrom = null;
            topBitmapFlingMomentum = null;
            topBitmapFlingFrom = null;


            // When the detector consumes the event as a fling, no pan or pinch is applied to that
            // event.
            if (detector != null && !detector.onTouchEvent(event)) {
                if (vTranslate != null) {
                    if (textOverlay != null) {
                        PointF newPosition;
                        // Text moves only with one pointer; extra fingers are ignored, so text
                        // cannot be pinched.
                        if (event.getPointerCount() <= 1) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                case MotionEvent.ACTION_POINTER_DOWN:
                                case MotionEvent.ACTION_POINTER_2_DOWN:
                                    textMovePos = new PointF(event.getX(), event.getY());
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_POINTER_UP:
                                case MotionEvent.ACTION_POINTER_2_UP:
                                    textMovePos = null;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if (textMovePos != null) {
                                        // The text shifts by the pointer's movement since the last
                                        // event. For example, text at (300, 700) with the pointer
                                        // going from (100, 100) to (120, 90) moves to (320, 690).
                                        newPosition = new PointF(textOverlay.getPosition().x - (textMovePos.x - event.getX()),
                                                textOverlay.getPosition().y - (textMovePos.y - event.getY()));
                                        textOverlay.setPosition(newPosition);

                                        textMovePos = new PointF(event.getX(), event.getY());

                                        invalidate();
                                    }
                                    break;
                            }
                        }
                    } else if (layersOverlay.isLayerMode()) {
                        int touchCount = event.getPointerCount();
                        if (rotationDetector != null) {
                            // The rotation detector sees every event in layers mode, whether or
                            // not the pinch code below handles it.
                            rotationDetector.onTouchEvent(event);
                        }
                        if (layersOverlay.isBlendTop() == false) {
                            //Base layer zoom/drag
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                case MotionEvent.ACTION_POINTER_DOWN:
                                case MotionEvent.ACTION_POINTER_2_DOWN:
                                    shouldBlend = false;
                                    // The start scale, distance, position and midpoint are
                                    // recorded so each later move computes the scale from the
                                    // gesture start and avoids compounding rounding.
                                    if (touchCount >= 2) {
                                        float distance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                                        baseBitmapScaleStart = this.layersOverlay.getScaleBottom();
                                        baseBitmapRotationStart = this.layersOverlay.getRotationBottom();
                                        baseBitmapDistStart = distance;
                                        baseBitmapPositionPan = new PointF(baseBitmapPosition.x, baseBitmapPosition.y);
                                        baseBitmapCenterStart = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                                        isZooming = true;
                                    } else {
                                        this.baseBitmapPositionPan = new PointF(event.getX(), event.getY());
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_POINTER_UP:
                                case MotionEvent.ACTION_POINTER_2_UP:
                                    if (event.getPointerCount() < 2) {
                                        isZooming = false;
                                        invalidate();
                                    }
                                    // Lifting a finger returns before any position update and
                                    // re-enables blending for the next draw.
                                    shouldBlend = true;
                                    return true;
                                case MotionEvent.ACTION_MOVE:
                                    break;
                                default:
                                    return true;
                            }
                            // down and move events both update the position
                            if (touchCount >= 2 && isZooming) {
                                float distance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                                PointF vCenter2 = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                                // The scale is clamped between minScale and maxScale. For example,
                                // a finger spread growing from 200 to 300 px with a start scale of
                                // 1 gives 1.5.
                                float scale = Math.max(
                                        Math.min(maxScale, distance / baseBitmapDistStart * baseBitmapScaleStart),
                                        minScale);
                                this.layersOverlay.setScaleBottom(scale);
                                // The offset from the layer's corner to the start midpoint is
                                // scaled by the zoom ratio so the same layer point stays under the
                                // fingers. For example, a corner at 100 and a midpoint at 500 give
                                // 400, which becomes 600 at 1.5×; a current midpoint of 520 gives
                                // a corner of -80.
                                float vLeftStart = baseBitmapCenterStart.x - baseBitmapPositionPan.x;
                                float vTopStart = baseBitmapCenterStart.y - baseBitmapPositionPan.y;
                                float vLeftNow = vLeftStart * (this.layersOverlay.getScaleBottom() / baseBitmapScaleStart);
                                float vTopNow = vTopStart * (this.layersOverlay.getScaleBottom() / baseBitmapScaleStart);
                                baseBitmapPosition.x = vCenter2.x - vLeftNow;
                                baseBitmapPosition.y = vCenter2.y - vTopNow;
                                baseBitmapPosition = fitToBounds(baseBitmapPosition, sWidth, sHeight, this.layersOverlay.getScaleBottom());

                            } else if (!isZooming) {
                                // A one-finger pan adds the pointer movement since the last event,
                                // then stores the current pointer as the new anchor.
                                baseBitmapPosition.x = baseBitmapPosition.x - (baseBitmapPositionPan.x - event.getX());
                                baseBitmapPosition.y = baseBitmapPosition.y - (baseBitmapPositionPan.y - event.getY());
                                baseBitmapPosition = fitToBounds(baseBitmapPosition, sWidth, sHeight, this.layersOverlay.getScaleBottom());
                                baseBitmapPositionPan = new PointF(event.getX(), event.getY());
                            }
                            invalidate();

                        } else {
                            //Top layer zoom/drag
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                case MotionEvent.ACTION_POINTER_DOWN:
                                case MotionEvent.ACTION_POINTER_2_DOWN:
                                    shouldBlend = false;
                                    if (touchCount >= 2) {
                                        float distance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                                        topBitmapScaleStart = this.layersOverlay.getScaleTop();
                                        topBitmapDistStart = distance;
                                        topBitmapPositionPan = new PointF(topBitmapPosition.x, topBitmapPosition.y);
                                        topBitmapCenterStart = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                                        isZooming = true;
                                    } else {
                                        this.topBitmapPositionPan = new PointF(event.getX(), event.getY());
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_POINTER_UP:
                                case MotionEvent.ACTION_POINTER_2_UP:
                                    if (event.getPointerCount() < 2) {
                                        isZooming = false;
                                    }
                                    shouldBlend = true;
                                    invalidate();
                                    return true;
                                case MotionEvent.ACTION_MOVE:
                                    break;
                                default:
                                    return true;
                            }
                            // down and move events both update the position
                            if (touchCount >= 2 && isZooming) {
                                float distance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                                PointF vCenter2 = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                                float scale = Math.max(
                                        Math.min(maxScale, distance / topBitmapDistStart * topBitmapScaleStart),
                                        minScale);
                                this.layersOverlay.setScaleTop(scale);
                                // Same anchoring as the base layer pinch, using the top layer's
                                // recorded start values.
                                float vLeftStart = topBitmapCenterStart.x - topBitmapPositionPan.x;
                                float vTopStart = topBitmapCenterStart.y - topBitmapPositionPan.y;
                                float vLeftNow = vLeftStart * (this.layersOverlay.getScaleTop() / topBitmapScaleStart);
                                float vTopNow = vTopStart * (this.layersOverlay.getScaleTop() / topBitmapScaleStart);
                                topBitmapPosition.x = vCenter2.x - vLeftNow;
                                topBitmapPosition.y = vCenter2.y - vTopNow;
                                topBitmapPosition = fitToBounds(topBitmapPosition, sWidthTop, sHeightTop, this.layersOverlay.getScaleTop());
                            } else if (!isZooming) {
                                topBitmapPosition.x = topBitmapPosition.x - (topBitmapPositionPan.x - event.getX());
                                topBitmapPosition.y = topBitmapPosition.y - (topBitmapPositionPan.y - event.getY());
                                topBitmapPosition = fitToBounds(topBitmapPosition, sWidthTop, sHeightTop, this.layersOverlay.getScaleTop());
                                topBitmapPositionPan = new PointF(event.getX(), event.getY());
                            }
                            invalidate();

                        }

                    } else {
                        int touchCount = event.getPointerCount();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_POINTER_DOWN:
                            case MotionEvent.ACTION_POINTER_2_DOWN:

                                if (touchCount >= 2) {
                                    float distance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                                    // Whole-image pinch: the start scale and distance are stored;
                                    // a single finger instead records the translation and touch
                                    // point as pan anchors.
                                    scaleStart = scale;
                                    vDistStart = distance;
                                    vTranslateStart = new PointF(vTranslate.x, vTranslate.y);
                                    vCenterStart = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                                    isZooming = true;
                                } else {
                                    vTranslateStart = new PointF(vTranslate.x, vTranslate.y);
                                    vCenterStart = new PointF(event.getX(), event.getY());
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_POINTER_UP:
                            case MotionEvent.ACTION_POINTER_2_UP:
                                if (event.getPointerCount() < 2) {
                                    isZooming = false;
                                }
                                shouldBlend = true;
                                invalidate();
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            default:
                                return true;
                        }
                        // down and move events both update the translation
                        if (touchCount >= 2 && isZooming) {
                            float distance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                            PointF vCenter2 = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                            // Only maxScale is applied here; fitToBounds then raises the scale to
                            // at least the fit scale.
                            scale = Math.min(maxScale, (distance / vDistStart) * scaleStart);
                            float vLeftStart = vCenterStart.x - vTranslateStart.x;
                            float vTopStart = vCenterStart.y - vTranslateStart.y;
                            float vLeftNow = vLeftStart * (scale / scaleStart);
                            float vTopNow = vTopStart * (scale / scaleStart);
                            vTranslate.x = vCenter2.x - vLeftNow;
                            vTranslate.y = vCenter2.y - vTopNow;
                            fitToBounds();
                        } else if (!isZooming) {
                            // Unlike the layer pan, this pan is absolute: the translation is its
                            // start value plus the pointer's total offset since touch down.
                            vTranslate.x = vTranslateStart.x + (event.getX() - vCenterStart.x);
                            vTranslate.y = vTranslateStart.y + (event.getY() - vCenterStart.y);
                            fitToBounds();
                        }


                        invalidate();

                    }
                }
            }


        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until both the image size and the view size are known, which also keeps
        // fitToBounds from dividing by zero.
        if (sWidth != 0 && sHeight != 0 && getWidth() != 0 && getHeight() != 0) {
            if (this.layersOverlay.getBottomBitmap() == null) {
                initialiseBaseLayer();
            } else {
                fitToBounds();
                long flingElapsed = (System.currentTimeMillis() - flingStart);
                if (flingMomentum != null && flingFrom != null && flingElapsed < 500) {
                    // Eases the translation from flingFrom by half the stored momentum. For
                    // example, 250 ms into a 500 px glide gives progress 0.5 and an offset of 375
                    // px.
                    vTranslate.x = easeOutQuad(flingElapsed, flingFrom.x, flingMomentum.x / 2f, 500);
                    vTranslate.y = easeOutQuad(flingElapsed, flingFrom.y, flingMomentum.y / 2f, 500);
                    fitToBounds();
                    // Redrawing at once keeps the animation running frame by frame until 500 ms
                    // have passed.
                    invalidate();
                } else if (flingMomentum != null && flingFrom != null && flingElapsed >= 500) {
                    flingMomentum = null;
                    flingFrom = null;
                    invalidate();
                }
                this.currentBitmapRect = null;
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setDither(true);

                if (previewFilteredBitmap != null) {
                    Log.d("EIV_DRAW", "Drawing current filtered bitmap ... ");
                    // The filtered preview has its own size, and scale is reset to refit it, so
                    // while this branch is active scale and vTranslate describe preview pixels. A
                    // 1080x810 preview in a 1080x1920 view ends at scale 1.
                    this.sWidth = previewFilteredBitmap.getWidth();
                    this.sHeight = previewFilteredBitmap.getHeight();
                    this.scale = 0;
                    fitToBounds();
                    Log.d("EIV_DRAW", "FScale = " + this.scale);
                    this.currentBitmapRect = convertRect(sourceToViewRect(getImageRect()));
                    Log.d("EIV_DRAW", "Filtered Image Rect:" + currentBitmapRect.toShortString());


                    canvas.drawBitmap(previewFilteredBitmap, null, this.currentBitmapRect, paint);
                } else {
                    if (this.layersOverlay.isLayerMode() == false) {
                        // Restores the bottom bitmap's size; fitToBounds keeps the current pinch
                        // zoom but clamps it and the translation.
                        this.sWidth = this.layersOverlay.getBottomBitmap().getWidth();
                        this.sHeight = this.layersOverlay.getBottomBitmap().getHeight();
                        fitToBounds();
                        Log.d("EIV_DRAW", "Scale = " + this.scale);
                        this.currentBitmapRect = convertRect(sourceToViewRect(getImageRect()));
                        canvas.drawBitmap(this.layersOverlay.getBottomBitmap(), null, this.currentBitmapRect, paint);
                    } else {
                        checkFling();
                        Log.d("EIV_DRAW", "Layers draw start ..");
                        long startTime = System.currentTimeMillis();
                        // The composite has the bottom bitmap's pixel size. Layers are painted at
                        // their own positions, and anything outside 0..sWidth and 0..sHeight is
                        // cut off.
                        bottomEmptyBitmap = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
                        Canvas emptyCanvas = new Canvas(bottomEmptyBitmap);

                        Bitmap baseModBitmap = getModifiedBaseBitmap();
                        // The base layer is painted first and the top layer over it; each uses its
                        // opacity paint, and the top paint may also carry a PorterDuff mode.
                        emptyCanvas.drawBitmap(baseModBitmap, baseBitmapPosition.x, baseBitmapPosition.y, baseBitmapTransparentPaint);

                        Bitmap topModBitmap = getModifiedTopBitmap();
                        emptyCanvas.drawBitmap(topModBitmap, topBitmapPosition.x, topBitmapPosition.y, topBitmapTransparentPaint);


                        // The blend pass runs only in the blend mode that uses blendExecutor, only
                        // once no finger is down, and only when the layers overlap.
                        if (this.layersOverlay.isRenderscriptBlendMode() && shouldBlend && intersectionExists()) {
                            Rect intersectingRect = getIntersectingRect();
                            Log.d(TAG, "Intersecting rect "+intersectingRect.toShortString());
                            Rect topRect = getTopBlendRect(intersectingRect);
                            Log.d(TAG, "Top Intersecting rect "+topRect.toShortString());
                            // Both layers are cropped to the shared overlap in their own pixel
                            // coordinates, so the blend function gets two equal-sized inputs.
                            Bitmap topBlendBmp = Bitmap.createBitmap(topModBitmap, topRect.left, topRect.top, topRect.width(), topRect.height());
                            Rect baseRect = getBaseBlendRect(intersectingRect);
                            Log.d(TAG, "Base Intersecting rect "+baseRect.toShortString());
                            Bitmap baseBlendBmp = Bitmap.createBitmap(baseModBitmap, baseRect.left, baseRect.top, baseRect.width(), baseRect.height());
                            baseTopBlendBitmap = blendExecutor.applyBlendToImage(baseBlendBmp, topBlendBmp, this.layersOverlay.getBlendMode(), this.layersOverlay.getOpacityValueTop());

                            if (baseTopBlendBitmap != null) {
                                Paint clearPaint = new Paint();
                                clearPaint.setColorFilter(null);
                                clearPaint.setShader(null);
                                clearPaint.setAntiAlias(true);
                                clearPaint.setMaskFilter(null);
                                // The blend result is painted over the overlap at its composite
                                // position with a plain paint, so the layer opacities are not
                                // applied to it a second time.
                                emptyCanvas.drawBitmap(baseTopBlendBitmap, intersectingRect.left, intersectingRect.top, clearPaint);
                            }


                        }
                        fitToBounds();
                        // The composite is then scaled into the view like a single image, using
                        // the fitted scale and translation.
                        this.currentBitmapRect = convertRect(sourceToViewRect(getImageRect()));
                        canvas.drawBitmap(bottomEmptyBitmap, null, this.currentBitmapRect, paint);

                        long endTime = System.currentTimeMillis();
                        Log.d("EIV_DRAW", "Layers draw ended in  " + (endTime - startTime) + "ms");
                    }

                }
                if (this.textOverlay != null) {

                    // The text is kept inside the rectangle where the image was just drawn before
                    // it is painted at its view position.
                    this.textOverlay.checkTextInBounds(this.currentBitmapRect);
                    this.textOverlay.setPreviewScale(this.baseBitmapMinScale);
                    Log.d("EIV_DRAW", "Text position X = " + textOverlay.getPosition().x + " Y = " + textOverlay.getPosition().y);
                    canvas.drawText(this.textOverlay.getText(), this.textOverlay.getPosition().x, this.textOverlay.getPosition().y, this.textOverlay.getPaint(false));
                }

            }


        }
    }

    /**
     * Blend result of the layer overlap; it is set by the blend pass in onDraw and nulled when the
     * next draw fetches layer bitmaps, and by reset and resetTop.
     */
    private Bitmap baseTopBlendBitmap;
    /**
     * The opacity paint is rebuilt on every draw so opacity changes made through layersOverlay
     * take effect, with the PorterDuff mode of a code from 0x0c on. Any earlier blend result is
     * dropped first.
     */
    private  Bitmap getModifiedTopBitmap(){
        baseTopBlendBitmap = null;
        topBitmapTransparentPaint = new Paint();
        topBitmapTransparentPaint.setAlpha(this.layersOverlay.getOpacityValueTop());
        if (!this.layersOverlay.isRenderscriptBlendMode())
            topBitmapTransparentPaint.setXfermode(this.layersOverlay.getPorterDuffBlendMode());
        return this.layersOverlay.getTopModifiedBitmap();
    }

    /**
     * Same pattern as getModifiedTopBitmap, but without a transfer mode, so the base layer always
     * draws with plain alpha.
     */
    private  Bitmap getModifiedBaseBitmap(){
        baseTopBlendBitmap = null;
        baseBitmapTransparentPaint = new Paint();
        baseBitmapTransparentPaint.setAlpha(this.layersOverlay.getOpacityValueBottom());
        return this.layersOverlay.getBottomModifiedBitmap();
    }

    /**
     * Compares the layers' composite-space bounds with strict limits, so layers that only touch do
     * not overlap. For example, a 100 px wide top at x 0 and a base at x 100 gives top.right 100
     * <= base.left 100, so the result is false.
     */
    private boolean intersectionExists(){

        RectF top = new RectF(this.topBitmapPosition.x, this.topBitmapPosition.y, this.topBitmapPosition.x + this.layersOverlay.getTopModifiedBitmap().getWidth(), this.topBitmapPosition.y + this.layersOverlay.getTopModifiedBitmap().getHeight());
        RectF base = new RectF(this.baseBitmapPosition.x, this.baseBitmapPosition.y, this.baseBitmapPosition.x + this.layersOverlay.getBottomModifiedBitmap().getWidth(), this.baseBitmapPosition.y + this.layersOverlay.getBottomModifiedBitmap().getHeight());

        if (top.right <= base.left )
            return false;
        if (base.right <= top.left)
            return false;

        if (top.bottom <= base.top )
            return false;
        if (base.bottom <= top.top )
            return false;

        return true;
    }

    private Rect getIntersectingRect(){
        // Edges are rounded up to whole pixels and the overlap is cut to the composite bounds. For
        // example, a 300x200 top at (-20.4, 10.2) becomes (-20, 11, 280, 211); with the base and a
        // 1000x800 composite at the origin, the overlap is (0, 11, 280, 211).
        Rect top = new Rect((int)Math.ceil(this.topBitmapPosition.x), (int)Math.ceil(this.topBitmapPosition.y), (int)Math.ceil(this.topBitmapPosition.x + this.layersOverlay.getTopModifiedBitmap().getWidth()), (int)Math.ceil(this.topBitmapPosition.y + this.layersOverlay.getTopModifiedBitmap().getHeight()));
        Rect base = new Rect((int)Math.ceil(this.baseBitmapPosition.x), (int)Math.ceil(this.baseBitmapPosition.y), (int)Math.ceil(this.baseBitmapPosition.x + this.layersOverlay.getBottomModifiedBitmap().getWidth()), (int)Math.ceil(this.baseBitmapPosition.y + this.layersOverlay.getBottomModifiedBitmap().getHeight()));
        Rect coord = new Rect(0, 0, sWidth, sHeight);
        Rect result = new Rect();
        result.left = Math.max(coord.left, Math.max(top.left, base.left));
        result.top = Math.max(coord.top, Math.max(top.top, base.top));
        result.right = Math.min(coord.right, Math.min (top.right, base.right));
        result.bottom = Math.min(coord.bottom, Math.min (top.bottom, base.bottom));
        return  result;
    }

    /**
     * Moves the overlap into top-bitmap pixels by subtracting the rounded top corner. The example
     * above gives (20, 0, 300, 200), which lies inside the 300x200 bitmap.
     */
    private Rect getTopBlendRect(Rect intersect){
        Rect top = new Rect((int)Math.ceil(this.topBitmapPosition.x), (int)Math.ceil(this.topBitmapPosition.y), (int)Math.ceil(this.topBitmapPosition.x + this.layersOverlay.getTopModifiedBitmap().getWidth()), (int)Math.ceil(this.topBitmapPosition.y + this.layersOverlay.getTopModifiedBitmap().getHeight()));
        Rect result = new Rect();
        result.left = intersect.left - top.left;
        result.top = intersect.top - top.top;
        result.right = result.left + (intersect.right - intersect.left);
        result.bottom = result.top + (intersect.bottom - intersect.top);
        return  result;
    }

    /**
     * Moves the overlap into base-bitmap pixels in the same way; with the base at the origin, the
     * overlap is unchanged.
     */
    private Rect getBaseBlendRect(Rect intersect){
        Rect base = new Rect((int)Math.ceil(this.baseBitmapPosition.x), (int)Math.ceil(this.baseBitmapPosition.y), (int)Math.ceil(this.baseBitmapPosition.x + this.layersOverlay.getBottomModifiedBitmap().getWidth()), (int)Math.ceil(this.baseBitmapPosition.y + this.layersOverlay.getBottomModifiedBitmap().getHeight()));
        Rect result = new Rect();
        result.left = intersect.left - base.left;
        result.top = intersect.top - base.top;
        result.right = result.left + (intersect.right - intersect.left);
        result.bottom = result.top + (intersect.bottom - intersect.top);

        return  result;
    }


    /**
     * Advances the fling only for the layer that isBlendTop selects; a fling on the other layer
     * stays pending until it is selected again or a touch clears it.
     */
    private void checkFling() {
        if (this.layersOverlay.isBlendTop() == false) {
            long flingElapsed = (System.currentTimeMillis() - baseBitmapFlingStart);
            if (baseBitmapFlingMomentum != null && baseBitmapFlingFrom != null && flingElapsed < 500) {
                baseBitmapPosition.x = easeOutQuad(flingElapsed, baseBitmapFlingFrom.x, baseBitmapFlingMomentum.x / 2f, 500);
                baseBitmapPosition.y = easeOutQuad(flingElapsed, baseBitmapFlingFrom.y, baseBitmapFlingMomentum.y / 2f, 500);
                baseBitmapPosition = fitToBounds(baseBitmapPosition, sWidth, sHeight, this.layersOverlay.getScaleBottom());
                invalidate();
            } else if (baseBitmapFlingMomentum != null && baseBitmapFlingFrom != null && flingElapsed >= 500) {
                baseBitmapFlingMomentum = null;
                baseBitmapFlingFrom = null;
                invalidate();
            }
        } else {
            long flingElapsed = (System.currentTimeMillis() - topBitmapFlingStart);
            if (topBitmapFlingMomentum != null && topBitmapFlingFrom != null && flingElapsed < 500) {
                topBitmapPosition.x = easeOutQuad(flingElapsed, topBitmapFlingFrom.x, topBitmapFlingMomentum.x / 2f, 500);
                topBitmapPosition.y = easeOutQuad(flingElapsed, topBitmapFlingFrom.y, topBitmapFlingMomentum.y / 2f, 500);
                topBitmapPosition = fitToBounds(topBitmapPosition, sWidthTop, sHeightTop, this.layersOverlay.getScaleTop());
                invalidate();
            } else if (topBitmapFlingMomentum != null && topBitmapFlingFrom != null && flingElapsed >= 500) {
                topBitmapFlingMomentum = null;
                topBitmapFlingFrom = null;
                invalidate();
            }
        }
    }

    /**
     * Builds a view rectangle the size of the overlap, starting at the layers position or at the
     * drawn image's edge when that position lies left of or above the image, and cuts it at
     * currentBitRect's right and bottom.
     */
    protected Rect getViewDestRect(Rect intersectingRect, Rect currentBitRect) {
        Rect destViewRect = new Rect();
        PointF mTopViewPosition = this.layersOverlay.getPosition();
        PointF mTopImagePosition = viewToSourceCoord(mTopViewPosition);

        if (mTopImagePosition.x < 0) {
            destViewRect.left = this.currentBitmapRect.left;
        } else {
            destViewRect.left = (int) mTopViewPosition.x;
        }
        // For example, a layers position of (200, 300) inside the image and a 280x200 overlap give
        // (200, 300, 480, 500) unless that passes the drawn rectangle's edge.
        destViewRect.right = destViewRect.left + (intersectingRect.right - intersectingRect.left);
        if (destViewRect.right > currentBitRect.right) {
            destViewRect.right = currentBitRect.right;
        }
        if (mTopImagePosition.y < 0) {
            destViewRect.top = this.currentBitmapRect.top;
        } else {
            destViewRect.top = (int) mTopViewPosition.y;
        }
        destViewRect.bottom = destViewRect.top + (intersectingRect.bottom - intersectingRect.top);
        if (destViewRect.bottom > currentBitRect.bottom) {
            destViewRect.bottom = currentBitRect.bottom;
        }

        return destViewRect;
    }

    private synchronized void initialiseBaseLayer() {
        fitToBounds();
    }

    /**
     * Fixes scale and vTranslate so the image fills or centres in the view. With no zoom,
     * 4000x3000 in 1080x1920 gives scale 0.27, a scaled height of 810 and a y translation cut from
     * 1110 down to 555, which centres it.
     */
    private void fitToBounds() {

        if (vTranslate == null) vTranslate = new PointF(0, 0);
        // An image that fits at full size is always shown at scale 1, so a pinch zoom on it is
        // undone at the next fit.
        if (this.getHeight() >= sHeight && this.getWidth() >= sWidth) {
            scale = 1;
        } else {
            float initialScale = scale;
            // This local fit scale hides the minScale field; whole-image zoom is bounded below by
            // the fit, not by the field.
            float minScale = Math.min((float) this.getWidth() / sWidth, (float) this.getHeight() / sHeight);
            scale = Math.max(minScale, scale);
            scale = Math.min(initialScale != 0 ? maxScale : 1, scale);
        }
        float scaleWidth = scale * sWidth;
        float scaleHeight = scale * sHeight;

        // The lower bound stops the right and bottom edges moving inside the view, and the upper
        // bound holds the left and top at 0, or centred when the image is smaller than the view.
        vTranslate.x = Math.max(vTranslate.x, this.getWidth() - scaleWidth);
        vTranslate.y = Math.max(vTranslate.y, this.getHeight() - scaleHeight);

        float maxTx = Math.max(0, (this.getWidth() - scaleWidth) / 2);
        float maxTy = Math.max(0, (this.getHeight() - scaleHeight) / 2);

        vTranslate.x = Math.min(vTranslate.x, maxTx);
        vTranslate.y = Math.min(vTranslate.y, maxTy);
    }

    /**
     * Limits a layer position so at least 10 px of the layer stay inside the left and top. The
     * right and bottom limits come from the sWidth and sHeight fields rather than the parameters.
     * For example, a 500 px layer at scale 2 in a 1000 px composite is kept between -990 and 990.
     */
    private PointF fitToBounds(PointF bitmapPosition, int sWidth, int sHeight, float scale) {
        int marginConst = 10;
        float scaleWidth = scale * sWidth;
        float scaleHeight = scale * sHeight;

        if (bitmapPosition.x < 0 && bitmapPosition.x < -scaleWidth + marginConst) {
            bitmapPosition.x = -scaleWidth + marginConst;
        }

        if (bitmapPosition.y < 0 && bitmapPosition.y < -scaleHeight + marginConst) {
            bitmapPosition.y = -scaleHeight + marginConst;
        }

        if (bitmapPosition.x > 0 && bitmapPosition.x > this.sWidth - marginConst) {
            bitmapPosition.x = this.sWidth - marginConst;
        }

        if (bitmapPosition.y > 0 && bitmapPosition.y > this.sHeight - marginConst) {
            bitmapPosition.y = this.sHeight - marginConst;
        }

        return bitmapPosition;
    }

    /**
     * The arguments come as both x values and then both y values, matching every call site.
     */
    private float distance(float x0, float x1, float y0, float y1) {
        float x = x0 - x1;
        float y = y0 - y1;
        return FloatMath.sqrt(x * x + y * y);
    }

    public PointF viewToSourceCoord(PointF vxy) {
        return viewToSourceCoord(vxy.x, vxy.y);
    }


    public PointF viewToSourceCoord(float vx, float vy) {
        // Returns null before the first fit; callers such as getTextOverlay and getViewDestRect
        // then get a null point.
        if (vTranslate == null) {
            return null;
        }

        // The inverse of sourceToViewCoord; it uses whatever scale and size onDraw set last, which
        // are preview pixels while a filtered preview is shown.
        float sx = (vx - vTranslate.x) / scale;
        float sy = (vy - vTranslate.y) / scale;

        return new PointF(sx, sy);
    }

    public PointF sourceToViewCoord(PointF sxy) {
        return sourceToViewCoord(sxy.x, sxy.y);
    }

    public PointF sourceToViewCoord(float sx, float sy) {
        // Bitmap to view mapping, v = s × scale + translate; (1111, 537) at scale 0.27 and
        // translate (0, 555) gives about (300, 700). It needs vTranslate to exist, because unlike
        // viewToSourceCoord there is no null check.
        float vx = sx * scale + vTranslate.x;
        float vy = sy * scale + vTranslate.y;
        return new PointF(vx, vy);
    }

    private RectF sourceToViewRect(Rect sRect) {
        return sourceToViewRect(convertRect(sRect));
    }

    /**
     * Only two corners are mapped, which is enough because this mapping only scales and shifts and
     * never rotates.
     */
    private RectF sourceToViewRect(RectF sRect) {
        PointF vLT = sourceToViewCoord(new PointF(sRect.left, sRect.top));
        PointF vRB = sourceToViewCoord(new PointF(sRect.right, sRect.bottom));

        return new RectF(vLT.x, vLT.y, vRB.x, vRB.y);
    }

    protected RectF viewToSourceRect(RectF vRect) {
        PointF sLT = viewToSourceCoord(new PointF(vRect.left, vRect.top));
        PointF sRB = viewToSourceCoord(new PointF(vRect.right, vRect.bottom));

        return new RectF(sLT.x, sLT.y, sRB.x, sRB.y);
    }

    private RectF convertRect(Rect r) {
        return new RectF(r.left, r.top, r.right, r.bottom);
    }

    private Rect convertRect(RectF r) {
        // The casts cut fractions toward zero, so a right edge of 1080.7 becomes 1080 and the
        // drawn rectangle may lose up to one pixel.
        return new Rect((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
    }

    /**
     * Computes from + change × p × (2 − p) with p = time / duration: the value starts at from,
     * reaches from + change at p = 1 and slows toward the end. It is not clamped, so callers keep
     * time below duration.
     */
    private float easeOutQuad(long time, float from, float change, long duration) {
        float progress = (float) time / (float) duration;
        return -change * progress * (progress - 2) + from;
    }

    /**
     * Returns the bitmap point under the view centre. For example, a 1080x1920 view with translate
     * (0, 555) at scale 0.27 gives (2000, 1500).
     */
    protected PointF getCenter() {
        int mX = this.getWidth() / 2;
        int mY = this.getHeight() / 2;
        return viewToSourceCoord(mX, mY);
    }


    /**
     * Covers the full bitmap using the current sWidth and sHeight, which onDraw switches between
     * the bottom bitmap size and the preview size.
     */
    private Rect getImageRect() {
        return new Rect(0, 0, sWidth, sHeight);
    }
}
