/*
 * Links an action to a named handle in the host's registry, so that the listener fires when that
 * handle later signals.
 */
package app.ui.action;

import app.ui.dynamic.engine.action.ActionHandle;
import app.ui.dynamic.engine.action.ActionRegistry;
import app.ui.dynamic.engine.action.ActionSignalListener;
import app.ui.dynamic.engine.action.ActionStub;

import android.content.Context;

public class CustomAction extends BaseAction implements ActionSignalListener {
    public CustomAction(Context context) {
        super(context);
    }

    // 从宿主注册表中取得的动作句柄
    private ActionHandle pendingAction;

    /**
     * 执行动作
     *
     * @param args 参数数组
     * @return 是否消费事件
     */
    @Override
    public boolean execute(Object... args) {
        ActionRegistry registry = host.getActionRegistry();
        if (registry == null) return false;
        // When the handle exists, this object becomes its signal listener. Otherwise a placeholder
        // stub is registered under the name, and this object is not attached during this call.
        pendingAction = registry.find(name);
        if (pendingAction != null) pendingAction.setSignalListener(this);
        // 尚未注册时先登记占位
        else registry.register(name, new ActionStub());
        return false;
    }

    /**
     * 到达动作信号回调
     *
     * @param signal 信号
     */
    @Override
    public void onSignal(String signal) {
        listener.onAction(host, name, definition.getData());
    }
}
