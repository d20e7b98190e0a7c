/*
 * Extends RegistryHolder with a registry list of Playback entries, fixed at construction and
 * returned as is by getRegistry, and implements the Marker interface.
 */
package app.lib.core.imaging.formats.internal.holders;

import app.forms.core.model.Playback;
import app.forms.core.model.RegistryHolder;
import app.forms.core.collections.IndexedList;

public class ShortArrayHolder extends RegistryHolder implements app.forms.core.runtime.internal.common.storage.Marker {
    private final IndexedList<Playback> holder;

    public ShortArrayHolder(IndexedList<Playback> holder) {
        this.holder = holder;
    }

    @Override
    public IndexedList<Playback> getRegistry() {
        return this.holder;
    }
}
