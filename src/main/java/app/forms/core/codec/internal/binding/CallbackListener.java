/*
 * Ignores the sender and value it is given and calls notifyChange on its target instead, so any
 * event reaching it re-fires that target's own single listener.
 */
package app.forms.core.codec.internal.binding;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;

final class CallbackListener extends ValueHandler {

    private Observable2 target;

    CallbackListener(Observable2 target) {
        super();
        this.target = target;
    }

    @Override
    public final void handle(final Object sender, final ConvertibleValue e) {
        this.target.notifyChange();
    }
}
