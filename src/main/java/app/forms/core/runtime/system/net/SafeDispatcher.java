/*
 * Passes each value to FormatProvider.dispatch for its owner and discards any RuntimeException
 * thrown there, so none propagates out of perform.
 */
package app.forms.core.runtime.system.net;

import app.forms.runtime.timer.ObjectAction;

final class SafeDispatcher extends ObjectAction {

    private FormatProvider owner;

    SafeDispatcher(FormatProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void perform(Object value) {
        try {
            FormatProvider.dispatch(this.owner, value);
        } catch (RuntimeException e) {
        }
    }
}
