/*
 * Fires an event on a timer. start parses the resolved interval and posts a delayed main-thread
 * message. Each handled message dispatches the event to the listener and, when repeat is set,
 * posts the next one.
 */
package app.ui.animation.trigger;

import app.animation.UGenEvent;
import app.animation.EventDispatcher;
import widget.layout.ActionHost;
import template.expr.ExpressionResolver;
import app.ui.template.core.util.CallbackHandler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;

public class RepeatTrigger implements CallbackHandler.Callback {

    private int intervalMs;
    private Handler mHandler;
    private boolean repeat;
    private Context context;
    private UGenEvent node;
    private ActionHost target;

    private EventDispatcher listener;

    public RepeatTrigger(Context context, UGenEvent node, ActionHost target) {
        mHandler = new CallbackHandler(Looper.getMainLooper(), this);
        this.context = context;
        this.node = node;
        this.target = target;
    }

    public void start() {
        if (node == null) return;
        JSONObject event = node.getEvent();
        // A missing interval falls back to 8000 ms before template resolution.
        String intervalString = event.optString("interval", "8000");
        intervalString = ExpressionResolver.resolveTemplate(intervalString, target.getData());
        try {
            intervalMs = Integer.parseInt(intervalString);
            // repeat is read only when the interval parsed; otherwise nothing is scheduled.
            repeat = event.optBoolean("repeat");
            mHandler.sendEmptyMessageDelayed(1001, intervalMs);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setListener(EventDispatcher listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            if (listener != null) {
                listener.dispatch(node, target, target);
            }
            // One-shot mode also clears duplicate messages queued by repeated start calls.
            if (!repeat) {
                mHandler.removeMessages(1001);
            } else {
                // The next firing is scheduled after dispatch returns, so each period counts from
                // the end of the previous dispatch.
                mHandler.sendEmptyMessageDelayed(1001, intervalMs);
            }
        }
    }
}
