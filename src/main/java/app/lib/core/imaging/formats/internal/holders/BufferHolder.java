package app.lib.core.imaging.formats.internal.holders;

import app.lib.core.imaging.model.Group;
import app.forms.core.model.Tagged;
import app.forms.core.collections.IndexedList;
import app.forms.core.runtime.internal.common.storage.Marker;

public class BufferHolder extends Group implements Marker {
    private final IndexedList<Tagged> holder;

    /**
     * Stores the caller's list itself; getObservers returns that same instance.
     */
    public BufferHolder(IndexedList<Tagged> holder) {
        this.holder = holder;
    }

    @Override
    public IndexedList<Tagged> getObservers() {
        return this.holder;
    }
}
