/*
 * Turns a two-finger touch stream into rotation steps in degrees. ACTION_DOWN and
 * ACTION_POINTER_DOWN store each finger's position and pointer ID. Each ACTION_MOVE then measures
 * how far the line between the fingers has turned from those stored positions. Only when the turn
 * reaches 1.5 degrees either way are the stored positions moved up to the current ones and the
 * listener called, so getAngle reads the turn since the last reported step. The owner must pass
 * every MotionEvent of the gesture to onTouchEvent, in order.
 */
package com.mk.cpe.editorcpe;

import android.util.Log;
import android.view.MotionEvent;

public class RotationGestureDetector {
    private static final int INVALID_POINTER_ID = -1;
    /**
     * sX/sY hold the first finger and fX/fY the second finger as of the last reported step;
     * ACTION_MOVE measures the turn against this pair.
     */
    private float fX, fY, sX, sY;
    private float focalX;
    private float focalY;
    private float mAngle;
    private float firstAngle;
    /**
     * Set by each down event so that the first ACTION_MOVE after it reports zero instead of
     * measuring against positions that were only just recorded.
     */
    private boolean firstTouch;
    public float getAngle() {
        return  mAngle;
    }

    private OnRotationGestureListener mListener;
    private int ptrID1, ptrID2;



    public RotationGestureDetector(OnRotationGestureListener listener){
        mListener = listener;
        ptrID1 = INVALID_POINTER_ID;
        ptrID2 = INVALID_POINTER_ID;
    }


    public boolean onTouchEvent(MotionEvent event){
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                sX = event.getX();
                sY = event.getY();
                // Index 0 is the only pointer on ACTION_DOWN, so its ID identifies the first
                // finger for later findPointerIndex lookups.
                ptrID1 = event.getPointerId(0);
                mAngle=0;
                firstTouch=true;
                firstAngle=0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                fX = event.getX(event.getActionIndex());
                fY = event.getY(event.getActionIndex());
                focalX=getMidpoint(fX,sX);
                focalY=getMidpoint(fY,sY);
                ptrID2 = event.getPointerId(event.getActionIndex());
                mAngle=0;
                firstTouch=true;
                firstAngle=0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Both IDs must be set, meaning two fingers are down; with one finger the event
                // falls through to return false.
                if(ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID){
                    float nsX = event.getX(event.findPointerIndex(ptrID1));
                    float nsY = event.getY(event.findPointerIndex(ptrID1));
                    float nfX = event.getX(event.findPointerIndex(ptrID2));
                    float nfY = event.getY(event.findPointerIndex(ptrID2));
                    // The first move after a down event gives mAngle 0, which fails the threshold
                    // below, so the listener is not called and the stored positions stay as they
                    // are.
                    if(firstTouch){
                        mAngle=0;
                        firstTouch=false;
                    }
                    else{
                        // Compares the stored line with the current one and gives the old line's
                        // angle minus the new line's angle, in degrees.
                        float newAngle = angleBetweenLines(fX,fY,sX,sY,nfX,nfY,nsX,nsY);
                        Log.d("Rotate", "NewAngle " +newAngle );
                        mAngle = newAngle;
                    }
                    Log.d("Rotate", "Angle " +mAngle );
                    // Below 1.5 degrees the stored positions stay put, so small turns over several
                    // moves add up until one of them crosses the threshold.
                    if(mAngle < 1.5 && mAngle > -1.5)
                    {
                        return false;
                    }
                    // Moving the reference to the current positions makes the next step measure
                    // only the turn that happens after this report.
                    fX = nfX;
                    fY = nfY;
                    sX = nsX;
                    sY = nsY;
                    if(mListener != null){
                        mListener.OnRotation(this);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                ptrID1 = INVALID_POINTER_ID;
                break;
            // Clearing ptrID2 here, whichever finger lifted, stops the ACTION_MOVE branch until
            // another ACTION_POINTER_DOWN sets it again.
            case MotionEvent.ACTION_POINTER_UP:
                ptrID2 = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_CANCEL:
                ptrID1 = INVALID_POINTER_ID;
                ptrID2 = INVALID_POINTER_ID;
                break;
        }
        return false;
    }

    private float getMidpoint(float a, float b) {
        return (a+b)/2;
    }

    /**
     * Subtracts angle2 from angle1 and wraps the result into -180..180, so a turn across the atan2
     * seam reads as small: 170 and -170 give 340, and subtracting 360 gives -20.
     */
    float findAngleDelta(float angle1,float angle2){
        float From=ClipAngleTo0_360(angle2);
        float To=ClipAngleTo0_360(angle1);
        //Find the change in the angle
        float Dist = To - From;

        if (Dist < -180.0f)
        {
            //if the angle is lower than -180, make it start over at 360 backwards
            Dist += 360.0f;
        }
        else if (Dist > 180.0f) {
            //if the angle is greater than 180 subtract 360 to get the real change in the angle
            Dist -= 360.0f;
        }

        return Dist;
    }

    /**
     * Java's % keeps the sign of the dividend, so -90 stays -90 and 450 becomes 90.
     */
    float ClipAngleTo0_360(float Angle)
    {
        return (Angle % 360.0f);
    }

    private float angleBetweenLines (float fx1, float fy1, float fx2, float fy2, float sx1, float sy1, float sx2, float sy2)
    {

        // atan2 of the coordinate differences gives each line's direction in radians, within
        // -pi..pi, before it is converted to degrees.
        float angle1 = (float) Math.atan2( (fy1 - fy2), (fx1 - fx2) );
        float angle2 = (float) Math.atan2( (sy1 - sy2), (sx1 - sx2) );

        return findAngleDelta((float)Math.toDegrees(angle1), (float) Math.toDegrees(angle2));
    }



    public interface OnRotationGestureListener {
        boolean OnRotation(RotationGestureDetector rotationDetector);
    }
}
