/*
 * Turns any event it handles into a notifyChange call on the stored Observable2, whatever the
 * sender or value, which makes that object fire its listener.
 */
package app.forms.core.codec.internal.binding;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;

final class DelegatingListener extends ValueHandler {

    private Observable2 target;

    DelegatingListener(Observable2 owner) {
        super();
        this.target = owner;
    }

    @Override
    public final void handle(final Object sender, final ConvertibleValue e) {
        this.target.notifyChange();
    }
}
