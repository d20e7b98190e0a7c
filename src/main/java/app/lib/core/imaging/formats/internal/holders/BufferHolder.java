/*
 * Wraps an IndexedList of Tagged items given at construction and hands it out through
 * getObservers, while SettingsHolder supplies the rest and Marker tags the type.
 */
package app.lib.core.imaging.formats.internal.holders;

import app.forms.core.model.SettingsHolder;
import app.forms.core.model.Tagged;
import app.forms.core.collections.IndexedList;
import app.forms.core.runtime.internal.common.storage.Marker;

public class BufferHolder extends SettingsHolder implements Marker {
    private final IndexedList<Tagged> holder;

    public BufferHolder(IndexedList<Tagged> holder) {
        this.holder = holder;
    }

    @Override
    public IndexedList<Tagged> getObservers() {
        return this.holder;
    }
}
