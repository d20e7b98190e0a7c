/*
 * Runs an event once after a delay. start reads the event's delay text, resolves it against the
 * host's data and posts a main-thread message. handleMessage then either builds and starts a view
 * animation, or forwards the event to the dispatcher. The dispatcher from setListener is used only
 * for non-animation events, and it must be set before the delay ends.
 */
package app.ui.animation.trigger;

import app.animation.UGenEvent;
import app.animation.EventDispatcher;
import app.animation.AnimationSet;
import app.animation.ViewAnimator;
import widget.layout.ActionHost;
import template.expr.ExpressionResolver;
import app.ui.template.core.util.CallbackHandler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONObject;

public class DelayedTrigger implements CallbackHandler.Callback {

    private int delayMs;
    private Context context;
    private UGenEvent node;
    private ActionHost props;
    private Handler mHandler;
    private EventDispatcher dispatcher;

    public DelayedTrigger(Context context, UGenEvent node, ActionHost props) {
        mHandler = new CallbackHandler(Looper.getMainLooper(), this);
        this.context = context;
        this.node = node;
        this.props = props;
    }

    public void start() {
        if (node == null) return;
        JSONObject event = node.getEvent();
        String delay = event.optString("delay");
        delay = ExpressionResolver.resolveTemplate(delay, props.getData());
        // Text that does not parse as an integer is logged and no message is posted, so the event
        // never fires.
        try {
            delayMs = Integer.parseInt(delay);
            mHandler.sendEmptyMessageDelayed(1001, delayMs);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    public void setListener(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            JSONObject event = node.getEvent();
            String type = event.optString("type");
            if (TextUtils.equals(type, "onAnimation")) {
                String prefix = event.optString("nodeId");
                // The target host is looked up by the event's nodeId, searching from the root that
                // findRoot returns rather than from props.
                ActionHost nodeProps = props.findRoot(props);
                ActionHost scope = nodeProps.findById(prefix);
                JSONObject eventObj = event.optJSONObject("animatorSet");
                AnimationSet set = AnimationSet.fromJson(eventObj, scope);
                ViewAnimator animator =
                        new ViewAnimator(scope.getView(), set);
                animator.startAnimations();
            } else {
                if (dispatcher != null) {
                    dispatcher.dispatch(node, props, props);
                }
            }
            // Drops any other pending 1001 messages, so calling start twice before firing still
            // runs the event only once.
            mHandler.removeMessages(1001);
        }
    }
}
