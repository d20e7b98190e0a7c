package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Marks a text layer's engine data as changed when its decoded map changes.
 */
final class UpdateListener extends ValueHandler<DefaultInstance> {
    private final EventSource source;

    UpdateListener(EventSource source) {
        this.source = source;
    }

    @Override
    public final void handle(Object sender, DefaultInstance args) {
        EventSource.markDictChanged(this.source, sender, args);
    }
}
