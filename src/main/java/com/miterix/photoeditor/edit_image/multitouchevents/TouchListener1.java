package com.miterix.photoeditor.edit_image.multitouchevents;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger (translation) and scales it with two (the scale follows
 * the change of the distance between the fingers).
 */
public class TouchListener1 implements View.OnTouchListener {

    private float mLastX;
    private float mLastY;
    // Set when a second finger lifts, so the next one-finger move starts from where that finger is.
    private boolean mRestartDrag;
    private float mStartDistance;
    private float mStartScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw (screen) coordinates stay put while the view itself moves.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mRestartDrag = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the start. A third finger leaves it alone, so the
                // scale stays relative to the first pinch.
                if (event.getPointerCount() == 2) {
                    mStartDistance = distance(view, event);
                    mStartScale = view.getScaleX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // A zero start distance, with both fingers on one spot, would divide by zero,
                    // so scaling waits.
                    if (mStartDistance > 0) {
                        // Example: fingers 200 px apart at the start, 300 px now, start scale 1.0,
                        // gives scale 1.5.
                        float scale = mStartScale * distance(view, event) / mStartDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (mRestartDrag) {
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    mRestartDrag = false;
                } else {
                    // Only the movement since the last event is added, so any earlier offset is
                    // kept.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - mLastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - mLastY);
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Any lifted extra finger sets this, even when two or more fingers remain.
                mRestartDrag = true;
                break;
        }
        // Consuming DOWN is what keeps the later MOVE and POINTER events coming to this view.
        return true;
    }

    // Distance between the first two fingers on screen, so the view's own scale does not feed
    // back into it. Android 12 (S) gives true raw coordinates per finger. Before it, a scaled
    // view receives its events scaled into its own coordinates, so the local distance is scaled
    // back up.
    private static float distance(View view, MotionEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return (float) Math.hypot(event.getRawX(0) - event.getRawX(1),
                    event.getRawY(0) - event.getRawY(1));
        }
        return (float) Math.hypot(event.getX(0) - event.getX(1),
                event.getY(0) - event.getY(1)) * view.getScaleX();
    }
}
