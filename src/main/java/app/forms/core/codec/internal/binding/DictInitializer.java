package app.forms.core.codec.internal.binding;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.imaging.core.NamedItemList;

/**
 * The change handlers added to an Observable2; building it installs a BroadcastListener over this
 * list as the observable's listener, so every handler added here hears each change.
 */
final class DictInitializer extends NamedItemList<ValueHandler> {

    DictInitializer(Observable2 owner) {
        owner.listener = new BroadcastListener(this);
    }
}
