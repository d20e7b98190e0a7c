/*
 * Wraps another EventDispatcher. When isPreloadable holds, dispatch goes through startLoad, which
 * stores the request, params and callback in a per-call AnimationTask and starts a lookup keyed by
 * the event's "type" with the current config; otherwise the event is forwarded unchanged. The
 * lookup's listener calls handleResponse, which rebuilds the request with mergeRequest and passes
 * the task to result.dq; running the task forwards it to next. Config, version, flags and data
 * source come from setters and are read at dispatch or response time.
 */
package app.animation;

import com.bytedance.sdk.component.no.dq.d;
import com.bytedance.sdk.component.no.dq.dq_2;
import com.bytedance.sdk.component.no.ox.dq;
import com.bytedance.sdk.component.no.p.ox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dynamic.engine.action.ActionDefinition.ActionInfo;
import widget.layout.ActionHost;

/**
 * @Description: 动画分发器
 */

public class AnimationDispatcher implements EventDispatcher {

    private EventDispatcher next; //传送指针
    private JSONObject config; //动画执行配置信息
    private String version; //动画执行配置版本
    private boolean enabled = true;  //动画开关
    private boolean blocked = false; //动画阻塞开关
    private JSONObject dataSource;

    /**
     * Builds a new head event with the original event type and with parameters made from
     * result.mn(). It then links the first element of factory.dq's list as the head's next event
     * and the first element of factory.d's list as its parent. Returns the original request when
     * either argument or its widget is null.
     */
    protected UGenEvent mergeRequest(UGenEvent request, dq_2 result) {
        if (request == null || result == null) return request;
        UGenEvent target = new UGenEvent();
        ActionHost widget = request.getWidget();
        if (widget == null) {
            return request;
        }
        target.setEventType(request.getEventType());
        com.bytedance.sdk.component.no.ox.dq animation = result.mn();
        JSONObject data = createParams(widget, target, animation);
        com.bytedance.sdk.component.no.ox.ox factory = com.bytedance.sdk.component.no.ox.d.INSTANCE.dq(result.p());
        // Both lists get the widget's data (or the data source when the widget has none) and a
        // fresh empty map; only index 0 of each is used.
        List<com.bytedance.sdk.component.no.ox.dq> before = factory.dq(animation, dataOf(widget), new HashMap<>());
        target.setEvent(data);
        if (!before.isEmpty()) {
            com.bytedance.sdk.component.no.ox.dq child = before.get(0);
            // A null first element returns at once and skips the second list, so the head gets
            // neither a next nor a parent event.
            if (child == null) {
                return target;
            }
            UGenEvent request1 = new UGenEvent();
            JSONObject data1 = createParams(widget, request1, child);
            request1.setEvent(data1);
            request1.setWidget(widget);
            target.setNext(request1);
        }
        List<com.bytedance.sdk.component.no.ox.dq> after = factory.d(animation, dataOf(widget), new HashMap<>());

        if (!after.isEmpty()) {
            com.bytedance.sdk.component.no.ox.dq child = after.get(0);
            if (child == null) {
                return target;
            }
            UGenEvent request2 = new UGenEvent();
            JSONObject data2 = createParams(widget, request2, child);
            request2.setEvent(data2);
            request2.setWidget(widget);
            target.setParent(request2);
        }
        return target;
    }

    /**
     * Holds one request, params and callback; running it forwards them to the next
     * renderer.
     */
    class AnimationTask implements com.bytedance.sdk.component.no.p.d {

        private UGenEvent request;
        private EventCallback params;
        Payload callback;

        public void setCallback(Payload callback) {
            this.callback = callback;
        }

        public void setParams(EventCallback params) {
            this.params = params;
        }

        public void setRequest(UGenEvent request) {
            this.request = request;
        }

        @Override
        public void dq() {
            AnimationDispatcher.this.forward(request, params, callback);
        }
    }

    /**
     * With a null dispatcher every event is dropped.
     */
    public AnimationDispatcher(EventDispatcher renderer) {
        this.next = renderer;
    }

    private void forward(UGenEvent request, EventCallback params, Payload callback) {
        if (this.next == null) return;
        this.next.dispatch(request, params, callback);
    }

    /**
     * Puts the string from animation.dq() under "type", then copies every entry of the ox() map,
     * so a map key "type" replaces it. For example, "fade" with {alpha: "0"} gives
     * {"type":"fade","alpha":"0"}. A null animation gives an empty object and leaves the event's
     * widget unset.
     */
    private JSONObject createParams(ActionHost widget, UGenEvent request, com.bytedance.sdk.component.no.ox.dq animation) {
        JSONObject event = null;
        try {
            event = new JSONObject();
            if (animation == null) {
                return event;
            }
            Map<String, String> values = animation.ox();
            String name = animation.dq();
            request.setWidget(widget);
            event.put("type", name);
            if (values != null && !values.isEmpty() ) {
                Set<Map.Entry<String, String>> entrySet = values.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    event.put(entry.getKey(), entry.getValue());
                }

            }
        } catch (JSONException e) {
            // A JSON error yields an empty object, never null.
            event = new JSONObject();
        }

        return event;
    }

    /**
     * Each dispatch gets its own task, so a later dispatch does not overwrite the request stored
     * by an earlier one before its response arrives.
     */
    private void startLoad(UGenEvent request, EventCallback params, Payload callback) {
        final AnimationTask task = new AnimationTask();
        task.setRequest(request);
        task.setParams(params);
        task.setCallback(callback);
        JSONObject event = request.getEvent();
        // Without JSON parameters the event is neither looked up nor forwarded.
        if (event == null) return;
        // An absent "type" keys the lookup with an empty string.
        new d.dq(event.optString("type"))
                .d(this.config)
                .dq(new ox() {
                    @Override
                    public void dq(dq_2 result) {
                        AnimationDispatcher.this.handleResponse(result, task);
                    }
                })
                .dq()
                .dq();
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    private void handleResponse(dq_2 result, AnimationTask task) {
        // Checked when the response arrives, so setBlocked(true) also drops lookups already
        // started; a dropped task is never forwarded.
        if (blocked) return;
        // The rebuilt chain replaces the stored request before the task is passed on.
        task.setRequest(mergeRequest(task.request, result));
        result.dq(task);
    }


    /**
     * Named actions skip the lookup, whatever the enabled, version or config settings.
     */
    @Override
    public void dispatchNamed(ActionHost widget, String name, ActionInfo params) {
        if (this.next == null) return;
        this.next.dispatchNamed(widget, name, params);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The version is compared as a string, character by character: "3" and "4.1" pass, "2.5"
     * fails, and a null version disables preloading.
     */
    public boolean isPreloadable() {
        return this.enabled && this.version != null && "3".compareTo(this.version) <= 0 && this.config != null;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public void dispatch(UGenEvent request, EventCallback params, Payload callback) {
        if (isPreloadable()) {
            this.startLoad(request, params, callback);
            return;
        }
        this.forward(request, params, callback);
    }

    /** The template's data, read by the animations of widgets that have no data of their own. */
    public void setDataSource(JSONObject dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Returns null when both the widget's data and the data source are null.
     */
    private JSONObject dataOf(ActionHost widget) {
        return widget.getData() != null ? widget.getData() : this.dataSource;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }
}
