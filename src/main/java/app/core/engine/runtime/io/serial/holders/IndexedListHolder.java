package app.core.engine.runtime.io.serial.holders;

import app.forms.core.collections.IndexedList;
import app.forms.core.model.Playback;
import app.forms.core.model.RegistryHolder;

/**
 * A RegistryHolder as deserialization builds it: its registry is the list read from the stream,
 * not a new empty one.
 */
public class IndexedListHolder extends RegistryHolder {
    /**
     * Fixed at construction; getRegistry returns this very list.
     */
    private final IndexedList<Playback> registry;

    public IndexedListHolder(IndexedList<Playback> registry) {
        this.registry = registry;
    }

    @Override
    public IndexedList<Playback> getRegistry() {
        return registry;
    }
}
