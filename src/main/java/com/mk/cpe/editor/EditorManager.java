/*
 * Singleton that ties the editor view, the image history held in ImageHandler and the background
 * tasks that save or load images. Edits are previewed by handing a filter, text overlay or layer
 * set to the view; saving runs a task on the current image, records the returned path in the
 * handler and reloads it into the view through startLoadingBitmapAsync. Flips and rotations are
 * queued in flipRotateFilters during a session and merged so that steps that cancel out are
 * dropped. Progress and image changes go to the listener, which must be set before any load
 * starts.
 */
package com.mk.cpe.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.mk.cpe.activities.controls.LayersInfo;
import com.mk.cpe.activities.controls.TextControl;
import com.mk.cpe.editorcpe.CpeEditorView;
import com.mk.cpe.filters.CmFlipCpeFilter;
import com.mk.cpe.filters.CmRotateCpeFilter;
import com.mk.cpe.filters.TextCpeFilter;
import com.mk.cpe.utils.SettingsPreferences;
import com.mk.cpe.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class EditorManager {

    /**
     * Request types choose where an image goes: the main image, the top layer or the bottom layer;
     * addNewImage and startLoadingBitmapAsync both switch on them.
     */
    public static final int CURRENT_IMAGE_REQUEST = 1;
    public static final int TOP_IMAGE_REQUEST = 3;
    public static final int BOTTOM_IMAGE_REQUEST = 5;
    public static final int CAPTURE_OFFSET = 1;

    private static final String TAG = "CPE";

    private static EditorManager instance;

	private IEditorManagerListener mListener;
    private CpeEditorView mEditorImageView;
    private ImageHandler mImageHandler;

    private Context mContext;

    /**
     * Flip and rotate steps of the current session in the order made; startEditing clears it and
     * saveFlipRotate hands it to one save task.
     */
    public List<ICpeFilter> flipRotateFilters = new ArrayList<>();

    public EditorManager() {
        this.mImageHandler = new ImageHandler();
    }

    /**
     * Creates the instance on first use and rebinds the context on every call, so the manager
     * holds the latest caller's context.
     */
    public static EditorManager getInstance(Context context) {
        if (instance == null) {
            instance = new EditorManager();
        }
        instance.setContext(context);
        return instance;
    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * If the handler already holds an image, it is loaded into the newly attached view.
     */
    public void setEditorView(CpeEditorView editorImageView) {
        this.mEditorImageView = editorImageView;

        if (mImageHandler.hasImage()) {
            startLoadingBitmapAsync(mImageHandler.getCurrentImagePath(), EditorManager.CURRENT_IMAGE_REQUEST);
        }
    }

    public void setEditorListener(IEditorManagerListener listener) {
        this.mListener = listener;
    }

    public boolean hasImage() {
        return mImageHandler.hasImage();
    }

    public boolean hasUndo() {
        return mImageHandler.hasUndo();
    }

    public boolean hasRedo() {
        return mImageHandler.hasRedo();
    }

    public ImageHandler getHandler() {
        return mImageHandler;
    }

    public boolean isInitialized() {
        return mContext != null && mEditorImageView != null;
    }

    /**
     * A flip matching the last queued step cancels it: flipping twice in one direction leaves the
     * list as before, so the step is removed instead of appended. The view still gets the new flip
     * filter.
     */
    public void flip(int flipDirection) {
        ICpeFilter flipFilter = new CmFlipCpeFilter(flipDirection);

        if (flipRotateFilters.size() > 0) {
            ICpeFilter lastFilter = flipRotateFilters.get(flipRotateFilters.size() - 1);
            if (lastFilter.getClass().equals(CmFlipCpeFilter.class) && ((CmFlipCpeFilter)lastFilter).getDirection() == flipDirection) {
                flipRotateFilters.remove(lastFilter);
            } else {
                flipRotateFilters.add(flipFilter);
            }
        } else {
            flipRotateFilters.add(flipFilter);
        }

        mEditorImageView.setCurrentFilter(flipFilter, true);
    }

    public void rotate(int rotateDirection) {
        // ROTATE_CLOCKWISE rotates by 90 and any other value by 270.
        ICpeFilter rotateFilter = new CmRotateCpeFilter(rotateDirection == CmRotateCpeFilter.ROTATE_CLOCKWISE ? 90 : 270);

        // If the last queued step is a rotation, the new turn is folded into its angle; any other
        // last step, or none, gets the new 90 or 270 filter appended.
        if (flipRotateFilters.size() > 0) {
            ICpeFilter lastFilter = flipRotateFilters.get(flipRotateFilters.size() - 1);
            if (lastFilter.getClass().equals(CmRotateCpeFilter.class)) {
                CmRotateCpeFilter rotFilter = ((CmRotateCpeFilter) lastFilter);

                // Example: a stored 180 turned clockwise gives 270 and is kept; 270 clockwise
                // gives 360 and 90 anticlockwise gives 0, a full turn, so the step leaves the
                // list.
                int newAngle = rotFilter.getRotationAngle() + (rotateDirection == CmRotateCpeFilter.ROTATE_CLOCKWISE ? 90 : -90);
                if (newAngle == 0 || newAngle == 360) {
                    flipRotateFilters.remove(lastFilter);
                }

                // Angles below 0 wrap to 270 and above 360 to 90.
                if (newAngle < 0) {
                    newAngle = 270;
                }

                if (newAngle > 360) {
                    newAngle = 90;
                }

                rotFilter.setRotationAngle(newAngle);
            } else {
                flipRotateFilters.add(rotateFilter);
            }
        } else {
            flipRotateFilters.add(rotateFilter);
        }

        // The view receives the single 90 or 270 step just made, while the list keeps the merged
        // angle.
        mEditorImageView.setCurrentFilter(rotateFilter, true);
    }

    /**
     * The filter stays as the view's current filter, which saveFilter later reads and writes.
     */
    public void applyFilterToView(ICpeFilter filter) {
        mEditorImageView.setCurrentFilter(filter, false);
    }

    public void saveFilter() {
        // applyFilter reads the view's current filter before the next line removes it, so the task
        // still gets it while the view leaves edit mode without waiting.
        applyFilter(null);

        mEditorImageView.removeCurrentFilter();
        mEditorImageView.setIsInEditMode(false, false);
    }

    /**
     * Acts only when an image is loaded and a filter is found, passed in or taken from the view.
     * The saved file's path becomes a new history entry and is loaded as the current image.
     */
    private void applyFilter(ICpeFilter filter) {
        if (mImageHandler.hasImage()) {

            if (filter == null) {
                filter = mEditorImageView.getCurrentFilter();
            }

            if (filter != null) {

                ImageSaveFilterTask saveFilterTask = new ImageSaveFilterTask(mContext, filter);
                saveFilterTask.setListener(new ImageTaskListener<String>() {
                    @Override
                    public void onStarted() {
                        if (mListener != null) {
                            mListener.onExecutingStart("");
                        }
                    }

                    @Override
                    public void onFinished(String result) {
                        mImageHandler.addNewImage(result, false);
                        mEditorImageView.removeCurrentFilter();
                        mEditorImageView.setIsInEditMode(false, false);

                        startLoadingBitmapAsync(result, EditorManager.CURRENT_IMAGE_REQUEST);
                    }
                });

                saveFilterTask.execute(mImageHandler.getCurrentImagePath());
            }
        }
    }

    /**
     * A null path from the handler loads nothing.
     */
    public void undo() {
        String imagePath = mImageHandler.undo();
        if (imagePath != null)
            startLoadingBitmapAsync(imagePath, CURRENT_IMAGE_REQUEST);
    }

    public void redo() {
        String imagePath = mImageHandler.redo();
        if (imagePath != null)
            startLoadingBitmapAsync(imagePath, CURRENT_IMAGE_REQUEST);
    }

    /**
     * Clearing the queue starts the session from the saved image. In layers mode the listener gets
     * size-128 thumbnails of both layers, plus a size-256 one of the current image on large
     * tablets; mListener is called without a null check, so it must be set first.
     */
    public void startEditing(boolean isInLayersMode) {
        Log.d(TAG, "Starting editing ...");

        if (flipRotateFilters.size() > 0)
            flipRotateFilters.clear();

        mEditorImageView.setTextOverlay(null);
        mEditorImageView.setIsInEditMode(true, isInLayersMode);

        if (isInLayersMode) {
            mListener.onTopDrawableChanged(mEditorImageView.getThumbnail(128, true));
            mListener.onBottomDrawableChanged(mEditorImageView.getThumbnail(128, false));

            if (UIUtils.isLargeTablet(mContext)) {
                mListener.onCurrentDrawableChanged(mEditorImageView.getThumbnail(256, false));
            }
        }
    }

    /**
     * Returns the view to a plain state: no edit mode, filter or text, an empty LayersInfo, then a
     * redraw.
     */
    public void endEditing() {
        Log.d(TAG, "Ended editing ...");

        mEditorImageView.setIsInEditMode(false, false);
        mEditorImageView.removeCurrentFilter();
        mEditorImageView.setTextOverlay(null);
        mEditorImageView.setLayers(new LayersInfo());
        mEditorImageView.invalidate();
    }

    public void previewText(TextControl.TextInfo text) {
        mEditorImageView.setTextOverlay(text);
    }

    public void previewLayers(LayersInfo layersInfo) {

        mEditorImageView.setLayers(layersInfo);
        // The blend is rebuilt from the same LayersInfo, so the view's layers and blend stay in
        // step.
        mEditorImageView.setBlend(UIUtils.buildBlend(mContext, layersInfo));
    }

    /**
     * The task gets the view's composed layers bitmap and layer settings and runs on the bottom
     * layer; its result becomes a new history entry and the current image.
     */
    public void saveLayers() {
        final LayersInfo layers = mEditorImageView.getLayers();
        ImageSaveLayersTask saveLayersTask = new ImageSaveLayersTask(mContext, mEditorImageView.getLayersBitmap(), layers);
        saveLayersTask.setListener(new ImageTaskListener<String>() {
            @Override
            public void onStarted() {
                if (mListener != null) {
                    mListener.onExecutingStart("");
                }
            }

            @Override
            public void onFinished(String result) {
                mImageHandler.addNewImage(result, false);
                mEditorImageView.setIsInEditMode(false, false);

                startLoadingBitmapAsync(result, CURRENT_IMAGE_REQUEST);
            }
        });
        saveLayersTask.execute(mEditorImageView.getBottomLayer());
    }

    public void saveText() {
        mEditorImageView.setIsInEditMode(false, false);

        // The overlay must be read here, before setTextOverlay(null) below clears it.
        applyFilter(new TextCpeFilter(mEditorImageView.getTextOverlay()));

        mEditorImageView.removeCurrentFilter();
        mEditorImageView.setTextOverlay(null);

        Log.d(TAG, "Ended editing ...");
    }

    public void saveFlipRotate() {
        // With nothing queued, or every step cancelled out, edit mode is left without writing a
        // file.
        if (flipRotateFilters.size() == 0) {
            mEditorImageView.removeCurrentFilter();
            mEditorImageView.setIsInEditMode(false, false);
        } else {
            // All queued steps go to one task run on the current image path.
            ImageSaveRotateTask saveRotateTask = new ImageSaveRotateTask(mContext, flipRotateFilters);
            saveRotateTask.setListener(new ImageTaskListener<String>() {
                @Override
                public void onStarted() {
                    if (mListener != null) {
                        mListener.onExecutingStart("");
                    }
                }

                @Override
                public void onFinished(String result) {
                    mImageHandler.addNewImage(result, false);
                    mEditorImageView.removeCurrentFilter();
                    mEditorImageView.setIsInEditMode(false, false);

                    startLoadingBitmapAsync(result, CURRENT_IMAGE_REQUEST);
                }
            });
            saveRotateTask.execute(mImageHandler.getCurrentImagePath());
        }
    }

    /**
     * The image is limited by the max megapixel setting; the task returns a path, recorded
     * according to requestType and then loaded.
     */
    public void openNewImage(String imagePath, final int requestType) {

        float maxSize = SettingsPreferences.getMaxMegapixels(mContext);
        ImageNewFileTask newFileTask = new ImageNewFileTask(mContext, maxSize);
        newFileTask.setListener(new ImageTaskListener<String>() {
            @Override
            public void onStarted() {
                if (mListener != null) {
                    mListener.onExecutingStart("");
                }
            }

            @Override
            public void onFinished(String result) {
                addNewImage(result, requestType);
                startLoadingBitmapAsync(result, requestType);
            }
        });
        newFileTask.execute(imagePath);

    }

    /**
     * Same flow as the path overload, starting from an in-memory bitmap.
     */
    public void openNewImage(Bitmap image, final int requestType) {

        float maxSize = SettingsPreferences.getMaxMegapixels(mContext);
        ImageNewBitmapTask newFileTask = new ImageNewBitmapTask(mContext, maxSize);
        newFileTask.setListener(new ImageTaskListener<String>() {
            @Override
            public void onStarted() {
                if (mListener != null) {
                    mListener.onExecutingStart("");
                }
            }

            @Override
            public void onFinished(String result) {
                addNewImage(result, requestType);
                startLoadingBitmapAsync(result, requestType);
            }
        });
        newFileTask.execute(image);

    }

    /**
     * A current-image request adds a history entry with true, while edits pass false; top and
     * bottom requests only store the layer path, and other values record nothing.
     */
    private void addNewImage(String result, int requestType) {
        switch (requestType) {
            case CURRENT_IMAGE_REQUEST:
                mImageHandler.addNewImage(result, true);
                break;
            case BOTTOM_IMAGE_REQUEST:
                mImageHandler.setBottomImagePath(result);
                break;
            case TOP_IMAGE_REQUEST:
                mImageHandler.setTopImagePath(result);
                break;
            default:
                break;
        }
    }

    /**
     * A null path, which a failed save or open reports, only ends the progress with a message.
     * onStarted calls mListener without a check, so the listener must be set before loading.
     */
    private void startLoadingBitmapAsync(final String imagePath, final int requestType) {
        if (imagePath != null) {
            ImageLoadBitmapTask loadBitmapTask = new ImageLoadBitmapTask();
            loadBitmapTask.setListener(new ImageTaskListener<Bitmap>() {
                @Override
                public void onStarted() {
                    mListener.onExecutingStart("");
                }

                @Override
                public void onFinished(Bitmap result) {
                    String message = null;

                    // CURRENT and BOTTOM both set the bitmap as the view's main image; they differ
                    // only in what they report to the listener.
                    if (result != null) {
                        switch (requestType) {
                            case EditorManager.CURRENT_IMAGE_REQUEST:
                                mEditorImageView.setImage(result);
                                mListener.onImageChanged(imagePath);
                                if (UIUtils.isLargeTablet(mContext)) {
                                    mListener.onCurrentDrawableChanged(mEditorImageView.getThumbnail(256, false));
                                }

                                break;
                            case EditorManager.TOP_IMAGE_REQUEST:
                                mEditorImageView.setTopBitmap(result);
                                mListener.onTopDrawableChanged(mEditorImageView.getThumbnail(128, true));
                                break;
                            case EditorManager.BOTTOM_IMAGE_REQUEST:
                                mEditorImageView.setImage(result);
                                mListener.onBottomDrawableChanged(mEditorImageView.getThumbnail(128, false));
                                break;
                            default:
                                // An unknown request type returns here, before onExecutingEnd, so
                                // no end of progress is reported.
                                return;
                        }
                    } else {
                        // A null bitmap ends the progress with this message and leaves the view
                        // unchanged.
                        message = "Image not loaded ...";
                    }

                    if (mListener != null) {
                        mListener.onExecutingEnd(message);
                    }
                }
            });

            loadBitmapTask.execute(imagePath);
        } else if (mListener != null) {
            mListener.onExecutingEnd("Image not loaded ...");
        }
    }
}
