/*
 * Turns a touch sequence into either a tap or a slide event. onTouchEvent records the down point,
 * and on release, or on a cancel after a down, it handles a small movement as a tap when clickable
 * and dispatches the tap node. Otherwise it measures the movement in dp along the configured
 * direction and dispatches the slide node when the distance reaches the threshold. Threshold and
 * direction are read from the slide node's event once, at construction. Every decided release
 * calls reset, so each gesture needs its own down.
 */
package app.ui.animation.trigger;

import app.animation.UGenEvent;
import app.animation.EventDispatcher;
import widget.layout.ActionHost;
import util.DimensionUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

public class SlideDetector {
    /**
     * Float.MIN_VALUE marks that no down has been recorded since the last reset.
     */
    private float downX = Float.MIN_VALUE, downY = Float.MIN_VALUE;

    private int threshold = 0;
    private String slideDirection;

    private UGenEvent node, tapNode;
    private boolean clickable;

    private Context context;

    public SlideDetector(Context context, UGenEvent node, boolean clickable) {
        this.context = context;
        this.node = node;
        this.clickable = clickable;

        readConfig();
    }

    public SlideDetector(Context context, UGenEvent slideNode, UGenEvent tapNode,
                         boolean clickable) {
        this.context = context;
        this.node = slideNode;
        this.tapNode = tapNode;
        this.clickable = clickable;

        readConfig();
    }

    /**
     * With no slide node, threshold stays 0 and direction stays null.
     */
    private void readConfig() {
        if (node == null) return;
        threshold = node.getEvent().optInt("slideThreshold");
        slideDirection = node.getEvent().optString("slideDirection");
    }

    public boolean onTouchEvent(EventDispatcher dispatcher, ActionHost props, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                // a cancel without a recorded down is ignored, otherwise it is handled like an up
                if (downX == Float.MIN_VALUE || downY == Float.MIN_VALUE) {
                    return false;
                }
            case MotionEvent.ACTION_UP:
                float upX = event.getX(), upY = event.getY();
                // A tap is a release within 10 px of the down point on both axes.
                if (clickable && Math.abs(upX - downX) <= 10.0f && Math.abs(upY - downY) <= 10.0f
                        && dispatcher != null) {
                    reset();
                    dispatcher.dispatch(tapNode, props, props);
                    return true;
                }
                // A threshold of 0 treats any release that is not a tap as a slide.
                if (threshold == 0 && dispatcher != null) {
                    reset();
                    dispatcher.dispatch(node, props, props);
                    return true;
                }
                int dx = DimensionUtils.pxToDp(context, upX - downX);
                int dy = DimensionUtils.pxToDp(context, upY - downY);
                // The direction turns the movement into a signed distance along it. For up, a dy
                // of -40 dp gives 40, and a downward move gives a negative value. With no known
                // direction the straight-line length is used, so dx 30 and dy 40 give 50.
                if (TextUtils.equals(slideDirection, "up")) {
                    dx = -dy;
                } else if (TextUtils.equals(slideDirection, "down")) {
                    dx = dy;
                } else if (TextUtils.equals(slideDirection, "left")) {
                    dx = -dx;
                } else if (TextUtils.equals(slideDirection, "right")) {
                    // horizontal distance is used as it is
                } else {
                    dx = (int) Math.abs(Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)));
                }
                if (dx < threshold) {
                    reset();
                    return false;
                }
                if (dispatcher != null) {
                    reset();
                    dispatcher.dispatch(node, props, props);
                    return true;
                }
                reset();
                break;
        }

        return true;
    }

    public void reset() {
        downX = downY = Float.MIN_VALUE;
    }

}
