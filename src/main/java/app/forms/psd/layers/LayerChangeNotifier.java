/*
 * Keeps the ByteResource it belongs to and sets up a ListenerDispatcher bound to this list. That
 * dispatcher forwards each change to the handlers that this list holds.
 */
package app.forms.psd.layers;

import app.forms.imaging.core.NamedItemList;
import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Named list of DefaultInstance handlers tied to one ByteResource.
 */
final class LayerChangeNotifier extends NamedItemList<ValueHandler<DefaultInstance>> {
    private ByteResource processTile;

    LayerChangeNotifier(ByteResource byteResource) {
        this.processTile = byteResource;
        new ListenerDispatcher(this);
    }
}
