/*
 * Owns a live list of Playback objects, created per instance, and describes itself through
 * ObjectDescriber.
 */
package app.forms.core.model;

import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;
import app.core.engine.runtime.io.serial.adapters.Bootstrap;
import app.forms.core.internal.common.helpers.ObjectDescriber;

public class RegistryHolder {


    public RegistryHolder() {
        registry = new ResizableList<Playback>();
    }

    static {
        // Runs Bootstrap.init once, when the class is first initialized and before any instance is
        // built.
        Bootstrap.init();

    }

    private final IndexedList<Playback> registry;

    public IndexedList<Playback> getRegistry() {
        return registry;
    }

    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }
}
