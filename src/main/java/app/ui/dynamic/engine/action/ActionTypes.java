package app.ui.dynamic.engine.action;

import app.ui.action.ClickAction;
import app.ui.action.LoopAction;
import app.ui.action.SwipeAction;

import java.util.HashMap;
import java.util.Map;

/**
 * The actions known by name: "click", "swipe" and "loop". Actions of type "custom" are made
 * apart, by BaseAction's factory.
 */
public final class ActionTypes {
    /**
     * Written only in the static block below; after class initialization it is only read.
     */
    private static final Map<String, ActionCreator> CREATORS = new HashMap<>();

    static {
        // Each constructor takes a Context, so a reference fits ActionCreator and every create
        // call builds a new action.
        CREATORS.put("click", ClickAction::new);
        CREATORS.put("swipe", SwipeAction::new);
        CREATORS.put("loop", LoopAction::new);
    }

    private ActionTypes() {
    }

    /** Null for a name no action has. */
    public static ActionCreator getCreator(String name) {
        return name == null ? null : CREATORS.get(name);
    }
}
