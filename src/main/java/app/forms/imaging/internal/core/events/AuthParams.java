package app.forms.imaging.internal.core.events;

import app.forms.common.runtime.interop.system.core.DefaultInstance;

/**
 * Event data passed to the listeners of an EffectFactory (the port's EventArgs subtype for that
 * event); the listeners read nothing from it beyond the event itself.
 */
public class AuthParams extends DefaultInstance {
    /**
     * It carries no fields, so the event itself is the whole message.
     */
    public AuthParams() {
    }
}
