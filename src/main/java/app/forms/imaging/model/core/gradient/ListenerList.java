/*
 * Holds an OverlayOptionsBase's change handlers and, when built, installs a ChangeBroadcaster over
 * itself as that owner's listener.
 */
package app.forms.imaging.model.core.gradient;

import app.forms.imaging.core.NamedItemList;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class ListenerList
extends NamedItemList<ValueHandler> {
    private OverlayOptionsBase owner;

    ListenerList(OverlayOptionsBase baseOverlayOptions) {
        this.owner = baseOverlayOptions;
        baseOverlayOptions.listener = new ChangeBroadcaster(this);
    }
}
