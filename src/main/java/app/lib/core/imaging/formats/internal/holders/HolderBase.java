/*
 * Keeps an IndexedList of Tagged items passed in at construction and returns it from the
 * getObservers override, adding that list to SessionHolder behaviour under the Marker type.
 */
package app.lib.core.imaging.formats.internal.holders;

import app.forms.core.collections.IndexedList;
import app.forms.core.runtime.internal.common.storage.Marker;
import app.forms.core.model.SessionHolder;
import app.forms.core.model.Tagged;

public class HolderBase extends SessionHolder implements Marker {
    private final IndexedList<Tagged> holder;

    public HolderBase(IndexedList<Tagged> holder) {
        this.holder = holder;
    }

    @Override
    public IndexedList<Tagged> getObservers() {
        return this.holder;
    }
}
