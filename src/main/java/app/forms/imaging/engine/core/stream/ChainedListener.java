/*
 * Passes each value event to every handler in the owning CounterBinder's items, in iteration
 * order, with the same sender and value.
 */
package app.forms.imaging.engine.core.stream;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class ChainedListener extends ValueHandler {
    private CounterBinder owner;

    ChainedListener(final CounterBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(final Object sender, final ConvertibleValue e) {
        for (final ValueHandler listener : this.owner.items) {
            listener.handle(sender, e);
        }
    }
}
