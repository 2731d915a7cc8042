/*
 * Wraps a step-by-step rotation detector and turns its callbacks into a begin, rotate and end
 * gesture for one listener. onTouchEvent first updates the in-progress flag from pointer down and
 * up events, then forwards every event to the step detector, which calls OnRotation back with each
 * angle step. The running delta and the flag are the only state, and both are reset when a new
 * gesture begins.
 */
package com.mk.cpe.editorcpe;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger rotation with begin, rotate and end callbacks. The steps come from
 * RotationGestureDetector; getRotationDegreesDelta adds them up since the gesture began, as the
 * old line's angle minus the new one's, so a clockwise turn on screen gives a negative delta.
 */
public class RotateGestureDetector implements RotationGestureDetector.OnRotationGestureListener {

    private final RotationGestureDetector mStepDetector = new RotationGestureDetector(this);
    private final OnRotateGestureListener mListener;
    private boolean mInProgress;
    private float mRotationDegreesDelta;

    /**
     * The context is neither kept nor used.
     */
    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        mListener = listener;
    }

    /**
     * The gesture begins when a second finger goes down and ends when a finger lifts.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!mInProgress) {
                    // Cleared before onRotateBegin so the listener reads zero at the start. If the
                    // listener returns false, steps are still added, but onRotate is not called
                    // until the next second-finger down.
                    mRotationDegreesDelta = 0;
                    mInProgress = mListener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mInProgress) {
                    mInProgress = false;
                    mListener.onRotateEnd(this);
                }
                break;
        }
        // Forwarded after the flag is updated, so steps from the event that ends the gesture still
        // add to the delta but call no onRotate.
        return mStepDetector.onTouchEvent(event);
    }

    @Override
    public boolean OnRotation(RotationGestureDetector rotationDetector) {
        mRotationDegreesDelta += rotationDetector.getAngle();
        return mInProgress && mListener.onRotate(this);
    }

    public float getRotationDegreesDelta() {
        return mRotationDegreesDelta;
    }

    public interface OnRotateGestureListener {
        boolean onRotateBegin(RotateGestureDetector detector);

        boolean onRotate(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    /**
     * Defaults that accept the start of a gesture and consume no rotate events, so a subclass
     * overrides only what it needs.
     */
    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }
}
