/*
 * Holds an IndexedList of Item entries from its constructor and exposes it as the listener list
 * that Playback asks for through getListeners, marked with Marker.
 */
package app.lib.core.imaging.formats.internal.holders;

import app.forms.core.model.Item;
import app.forms.core.model.Playback;
import app.forms.core.collections.IndexedList;
import app.forms.core.runtime.internal.common.storage.Marker;

public class ItemHolder extends Playback implements Marker {
    private final IndexedList<Item> holder;

    public ItemHolder(IndexedList<Item> holder) {
        this.holder = holder;
    }

    @Override
    public IndexedList<Item> getListeners() {
        return this.holder;
    }
}
