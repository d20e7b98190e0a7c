/*
 * Defines the shared base for UI actions. The factory parses JSON into an ActionDefinition and
 * builds either a CustomAction or a subclass looked up from ActionTypes by action name. It then
 * sets the host and definition and calls load(), which copies name, type and params out of the
 * definition's info for subclass execute() implementations to read. The listener is set
 * separately, after creation, and receives the subclasses' callbacks. setDefinition must run
 * before load, and load before execute, or those fields stay null.
 */
package app.ui.action;

import app.ui.dynamic.engine.action.ActionCreator;
import app.ui.dynamic.engine.action.ActionDefinition;
import app.ui.dynamic.engine.action.ActionListener;
import app.ui.dynamic.engine.action.ActionTypes;
import widget.layout.ActionHost;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseAction {
    /**
     * 动作上下文，通常用于生成动作
     */
    protected Context context;
    /**
     * 布局组件
     */
    protected ActionHost host;
    /**
     * 动作监听器，通常用于执行动作回调
     */
    protected ActionListener listener;
    /**
     * 动作定义实体
     */
    protected ActionDefinition definition;
    /**
     * 动作信息实体
     */
    protected ActionDefinition.ActionInfo info;
    /**
     * 动作参数
     */
    protected Map<String, String> params;
    /**
     * 动作类型
     */
    protected String type;
    /**
     * 动作名称
     */
    protected String name;

    public BaseAction(Context context) {
        this.context = context;
    }

    public void setHost(ActionHost host) {
        this.host = host;
    }

    /**
     * 加载动作
     */
    public void load() {
        info = definition.getInfo();
        if (definition == null) return;
        info = definition.getInfo();
        if (info == null) return;
        // When the info is missing, params, name and type stay null, which is why subclasses check
        // params before reading it.
        params = info.getParams();
        name = info.getName();
        type = info.getType();
    }

    /**
     * 获取动作名称
     *
     * @return 动作名称
     */
    public String getName() {
        return name;
    }

    public void setDefinition(ActionDefinition definition) {
        this.definition = definition;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * 执行动作
     *
     * @param args 参数数组
     * @return 是否消费事件
     */
    public abstract boolean execute(Object... args);

    /**
     * 动作简单工厂
     */
    public static class ActionFactory {
        /**
         * Returns null when the host or action JSON is null, parsing fails, the info is missing,
         * or no creator exists for the name. Callers must check for null, and must set the
         * listener themselves.
         */
        public static BaseAction create(Context context, ActionHost host, JSONObject object, JSONObject json) {
            if (host == null || object == null) return null;
            ActionDefinition definition = ActionDefinition.parse(object, json);
            if (definition == null) return null;
            ActionDefinition.ActionInfo info = definition.getInfo();
            if (info == null) return null;
            // Only type "custom" is matched by type and yields a CustomAction; every other type
            // picks its creator by the action name, not by the type.
            if (TextUtils.equals(info.getType(), "custom")) {
                BaseAction action = new CustomAction(context);
                action.setHost(host);
                action.setDefinition(definition);
                action.load();
                return action;
            } else {
                ActionCreator creator = ActionTypes.getCreator(info.getName());
                if (creator == null) return null;
                BaseAction action = creator.create(context);
                action.setHost(host);
                action.setDefinition(definition);
                action.load();
                return action;
            }
        }
    }
}
