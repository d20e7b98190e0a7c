/*
 * Fires the listener repeatedly on the main thread. execute() schedules message 1001 after the
 * configured delay, and handleMessage fires, counts down and reschedules until the count runs out.
 */
package app.ui.action;

import app.ui.template.core.util.CallbackHandler;
import app.ui.dynamic.engine.util.Parser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LoopAction extends BaseAction implements CallbackHandler.Callback {
    public LoopAction(Context context) {
        super(context);
    }

    private Handler handler = new CallbackHandler(Looper.getMainLooper(), this);

    private int duration = 0; // 循环间隔
    private int loopCount; // 总循环次数
    private int remaining = 0; // 剩余循环次数

    /**
     * 执行动作
     *
     * @param args 参数数组
     * @return 是否消费事件
     */
    @Override
    public boolean execute(Object... args) {
        // With no params, remaining and duration stay 0, so the first message fires once and the
        // loop stops.
        if (params != null) {
            loopCount = Parser.parseInt(params.get("loop"), 0);
            // 次数未配置时为负数，表示无限循环
            if (loopCount <= 0) remaining = -1;
            else remaining = loopCount;
            duration = Parser.parseInt(params.get("duration"), 0);
        }
        handler.sendEmptyMessageDelayed(1001, duration);
        return true;
    }

    /**
     * 消息回调
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                listener.onAction(host, name, definition.getData());
                // Example: loop 3 leaves remaining at 2, 1 and then 0 after successive fires, so
                // it fires three times. An unlimited loop starts at -1 and stays negative.
                remaining = remaining - 1;
                // A duration of 0 never reschedules, so the action fires once even when a count is
                // set.
                if (remaining < 0 && duration != 0) {
                    handler.sendEmptyMessageDelayed(1001, duration);
                    return;
                }
                if (remaining > 0 && duration != 0) {
                    handler.sendEmptyMessageDelayed(1001, duration);
                    return;
                }
                handler.removeMessages(1001);
                break;
        }
    }
}
