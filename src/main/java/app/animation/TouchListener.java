/*
 * Callback receiving a raw MotionEvent together with an ActionHost widget.
 */
package app.animation;

import android.view.MotionEvent;

import widget.layout.ActionHost;

public interface TouchListener {
    void onTouch(ActionHost widget, MotionEvent event);
}
