package app.ui.dynamic.engine.action;

import widget.layout.ActionHost;

import org.json.JSONObject;

/**
 * Told when an action of a template node fires: the node's host, the action's name and the
 * template data.
 */
public interface ActionListener {
    /**
     * data is whatever was passed to ActionDefinition.parse; parse never checks it.
     */
    void onAction(ActionHost host, String name, JSONObject data);
}
