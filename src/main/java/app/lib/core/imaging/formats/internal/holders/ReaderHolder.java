/*
 * Makes an Item that carries a fixed IndexedList of Tagged observers, passed to the constructor
 * and returned unchanged by every getObservers call, and implements Marker.
 */
package app.lib.core.imaging.formats.internal.holders;

import app.forms.core.collections.IndexedList;
import app.forms.core.runtime.internal.common.storage.Marker;
import app.forms.core.model.Item;

public class ReaderHolder extends Item implements Marker {
    private final IndexedList<app.forms.core.model.Tagged> holder;

    public ReaderHolder(IndexedList<app.forms.core.model.Tagged> holder) {
        this.holder = holder;
    }

    @Override
    public IndexedList<app.forms.core.model.Tagged> getObservers() {
        return this.holder;
    }
}
