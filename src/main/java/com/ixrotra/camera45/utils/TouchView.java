package com.ixrotra.camera45.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view the user drags with one finger (a sticker on the video screen). It stays inside the
 * limits set with setLimitsX/setLimitsY: its left edge no further left than the first value and
 * its right edge no further right than the second, and the same for top and bottom.
 */
public class TouchView extends View {
    private float minX = Float.NEGATIVE_INFINITY;
    private float maxX = Float.POSITIVE_INFINITY;
    private float minY = Float.NEGATIVE_INFINITY;
    private float maxY = Float.POSITIVE_INFINITY;
    /**
     * Screen coordinates are used because the event's own coordinates shift with the view as it is
     * dragged.
     */
    private float lastRawX;
    private float lastRawY;

    public TouchView(Context context) {
        super(context);
    }

    public void setLimitsX(float min, float max) {
        minX = min;
        maxX = max;
    }

    public void setLimitsY(float min, float max) {
        minY = min;
        maxY = max;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // The touched sticker is drawn over its siblings while it is dragged.
                bringToFront();
                // Returning true on ACTION_DOWN is what makes the view receive the MOVE and UP
                // events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getRawX() - lastRawX, event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Moves the view by dx, dy and keeps it inside the limits. */
    public void moveBy(float dx, float dy) {
        // X is the left edge, so the right limit is taken less the width: with maxX 1080 and width
        // 200 the left edge stops at 880.
        setX(clamp(getX() + dx, minX, maxX - getWidth()));
        setY(clamp(getY() + dy, minY, maxY - getHeight()));
    }

    private static float clamp(float v, float min, float max) {
        // When the view is bigger than its limits (max < min), it is pinned to min.
        return max < min ? min : Math.max(min, Math.min(max, v));
    }
}
