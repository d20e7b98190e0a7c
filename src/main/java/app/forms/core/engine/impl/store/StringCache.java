package app.forms.core.engine.impl.store;

/**
 * String-keyed store. Without a default, get on an absent key returns null; with one, it
 * returns that default.
 */
public class StringCache<T> extends KeyedStore<String, T> {

    public StringCache() {
        super();
    }

    public StringCache(Object defaultValue) {
        // The default is stored as any Object and returned for absent keys.
        super(defaultValue);
    }
}
