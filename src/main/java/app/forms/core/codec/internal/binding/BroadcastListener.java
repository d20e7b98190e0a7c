/*
 * Fans out each event it receives to every handler in its owner's items collection, passing the
 * original sender and value unchanged, so one registration can reach many handlers.
 */
package app.forms.core.codec.internal.binding;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;

final class BroadcastListener extends ValueHandler {

    private DictInitializer owner;

    BroadcastListener(DictInitializer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handle(final Object sender, final ConvertibleValue e) {
        for (ValueHandler item : owner.items) {
            item.handle(sender, e);
        }
    }
}
