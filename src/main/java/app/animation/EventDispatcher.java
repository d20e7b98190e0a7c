/*
 * Contract for delivering UGenEvent objects, either with a callback and a memberless Payload
 * marker, or by action name and ActionInfo against an ActionHost.
 */
package app.animation;

import app.ui.dynamic.engine.action.ActionDefinition.ActionInfo;
import widget.layout.ActionHost;

public interface EventDispatcher {
    interface EventCallback {
        void handle(UGenEvent event);
    }

    interface Payload {
    }


    void dispatch(UGenEvent event, EventCallback callback, Payload payload);

    void dispatchNamed(ActionHost host, String name, ActionInfo info);
}
