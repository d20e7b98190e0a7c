/*
 * Reports a tap when a touch goes down and up within 15 px on both axes and no move event strayed
 * 15 px or more from the down point. moved carries that result across events and is cleared at
 * each release or cancel, so the next gesture starts fresh.
 */
package app.ui.animation.trigger;

import app.animation.UGenEvent;
import app.animation.EventDispatcher;
import widget.layout.ActionHost;

import android.content.Context;
import android.view.MotionEvent;

public class TapDetector {
    private float downX, downY;

    private boolean moved;

    private Context context;
    private UGenEvent node;

    public TapDetector(Context context, UGenEvent node) {
        this.context = context;
        this.node = node;
    }

    public boolean onTouchEvent(EventDispatcher dispatcher, ActionHost props, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that moved is rejected on release with false and no dispatch.
                if (moved) {
                    moved = false;
                    return false;
                }
                float x = event.getX(), y = event.getY();
                // The release point is checked too, so a drift after the last move event still
                // cancels the tap.
                if (Math.abs(x - downX) >= 15.0f
                        || Math.abs(y - downY) >= 15.0f
                        || (dispatcher == null)) {
                    moved = false;
                } else {
                    dispatcher.dispatch(node, props, props);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX(), moveY = event.getY();
                if (Math.abs(moveX - downX) >= 15.0f
                        || Math.abs(moveY - downY) >= 15.0f) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                moved = false;
                break;
        }
        return true;
    }

}
