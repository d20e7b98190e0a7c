package app.ui.dynamic.engine.action;

import app.ui.action.BaseAction;

import android.content.Context;

/**
 * Makes a new action of one kind; each node gets its own instance.
 */
public interface ActionCreator {
    /**
     * Called once per node, so return a new action on every call.
     */
    BaseAction create(Context context);
}
