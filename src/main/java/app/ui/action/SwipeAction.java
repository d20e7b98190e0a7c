/*
 * Detects a swipe from ACTION_DOWN to ACTION_UP or ACTION_CANCEL. It fires the listener when the
 * travel along the configured direction, converted to dp, reaches the configured distance.
 * execute() rereads direction and distance from params on every event before passing that event to
 * handleSwipe.
 */
package app.ui.action;

import util.DimensionUtils;
import app.ui.dynamic.engine.util.Parser;

import widget.layout.ActionHost;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

public class SwipeAction extends BaseAction {
    public SwipeAction(Context context) {
        super(context);
    }

    // 方向 ["left", "right", "up", "down", "all"]
    private String direction = "up";
    // 起效滑动距离
    private int distance = 0;
    // 按下坐标
    private float downX;
    private float downY;

    /**
     * 滑动处理
     *
     * @param event MotionEvent
     * @return 是否消费事件
     */
    private boolean handleSwipe(ActionHost host, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float x = event.getX(), y = event.getY();
                // With distance 0, any up or cancel fires, even a tap with no movement.
                if (distance == 0 && listener != null) {
                    listener.onAction(host, name, definition.getData());
                    return true;
                }
                int dx = DimensionUtils.pxToDp(context, x - downX);
                int dy = DimensionUtils.pxToDp(context, y - downY);
                // dx is reused to hold the travel along the chosen direction. Up negates dy
                // because screen y grows downward, and "all" or an unknown name uses the
                // straight-line length.
                switch (direction) {
                    case "left":
                        dx = -dx;
                        break;
                    case "right":
                        break;
                    case "up":
                        dx = -dy;
                        break;
                    case "down":
                        dx = dy;
                        break;
                    case "all":
                    default:
                        dx = (int) Math.abs(Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)));
                        break;
                }
                // Example: direction up with distance 50. Lifting the finger 80 dp above the down
                // point gives dy -80 and travel 80, so it fires. A downward swipe gives negative
                // travel and returns false.
                if (dx < distance) return false;
                if (listener != null) {
                    downX = 0;
                    downY = 0;
                    listener.onAction(host, name, definition.getData());
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
        }
        return true;
    }

    /**
     * 执行动作
     *
     * @param args 参数数组
     *             args[0] : MotionEvent
     * @return 是否消费事件
     */
    @Override
    public boolean execute(Object... args) {
        if (args == null || args.length <= 0) return false;
        if (params != null) {
            // An empty or missing direction means "all"; the field default "up" applies only when
            // params is null.
            direction = TextUtils.isEmpty(params.get("direction"))  ? "all" : params.get("direction");
            distance = Parser.parseInt(params.get("distance"), 0);
        }
        MotionEvent event = (MotionEvent) args[0];
        return handleSwipe(host, event);
    }
}
