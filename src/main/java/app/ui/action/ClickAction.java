/*
 * Turns a touch sequence into a click: the listener fires on ACTION_UP only when the finger never
 * strayed 15 or more raw pixels from where it went down.
 */
package app.ui.action;

import widget.layout.ActionHost;

import android.content.Context;
import android.view.MotionEvent;

public class ClickAction extends BaseAction {
    public ClickAction(Context context) {
        super(context);
    }

    /**
     * The down position in screen coordinates, kept across events so that each move and the final
     * up are measured against it.
     */
    private float downRawX, downRawY;
    private boolean moved;

    public boolean onTouch(ActionHost host, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getRawX();
                float y = event.getRawY();
                // For example, down at (100, 100) and a move to (110, 120) differ by 20 on y, so
                // the gesture counts as a drag.
                if (Math.abs(x - downRawX) >= 15 || Math.abs(y - downRawY) >= 15) {
                    moved = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A drag returns false so the up is not consumed, and resets the state for the
                // next gesture.
                if (moved) {
                    moved = false;
                    downRawX = 0f;
                    downRawY = 0f;
                    return false;
                }
                float x = event.getRawX();
                float y = event.getRawY();
                // Catches an up far from the down point with no move event in between; it is
                // consumed but does not fire.
                if (Math.abs(x - downRawX) >= 15 || Math.abs(y - downRawY) >= 15) {
                    moved = false;
                    return true;
                }
                if (listener != null) {
                    listener.onAction(host, name, definition.getData());
                    downRawX = 0f;
                    downRawY = 0f;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                moved = false;
                return true;
        }
        return true;
    }

    /**
     * 执行动作
     *
     * @param args 参数数组
     * @return 是否消费事件
     */
    @Override
    public boolean execute(Object... args) {
        if (args == null || args.length <= 0) return false;
        MotionEvent event = (MotionEvent) args[0];
        return onTouch(host, event);

    }
}
