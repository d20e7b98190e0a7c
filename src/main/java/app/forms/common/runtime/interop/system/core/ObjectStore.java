/*
 * Holds one lazily created, shared map from string keys to objects, written through put and read
 * back by get via tryGetValue's output array.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.core.collections.ObjectMap;

/**
 * Singleton store for object values.
 *
 */
public final class ObjectStore {
    private static ObjectStore instance;
    private final ObjectMap<String, Object> values;

    private ObjectStore(){
        values = new ObjectMap<String, Object>();
    }

    public static ObjectStore getInstance(){
        if (instance ==null) {
            instance = new ObjectStore();
        }
        return instance;
    }

    public final void put(String key, Object element){
        this.values.put(key, element);
    }

    public final Object get(String key){
        // Starts as null, so get returns null when tryGetValue does not fill it.
        final Object[] oref = {null};
        values.tryGetValue(key, oref);
        return oref[0];
    }
}
