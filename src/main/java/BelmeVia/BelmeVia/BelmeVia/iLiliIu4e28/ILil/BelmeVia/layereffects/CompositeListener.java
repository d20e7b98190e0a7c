package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Aggregated handler that can perform several tasks.
 *
 */
final class CompositeListener extends ValueHandler<DefaultInstance> {

    private StyleListener owner;

    /**
     * Creates new instance.
     */
    CompositeListener(StyleListener owner) {
        this.owner = owner;
    }

    /**
     * Forwards one call to every handler in the owner's list, in list order; an exception from one
     * handler stops the rest.
     */
    @Override
    public final void handle(Object owner, DefaultInstance parameters) {
        // передаём вызов всем обработчикам
        for (ValueHandler handler : this.owner.items) {
            handler.handle(owner, parameters);
        }
    }
}
