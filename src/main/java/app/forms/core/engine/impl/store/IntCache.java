package app.forms.core.engine.impl.store;

/**
 * Integer-keyed store with no default, so get on an absent key returns null.
 */
public class IntCache<T> extends KeyedStore<Integer, T> {

    public IntCache() {

        super();

    }//-- END IntCache(IntCache)

}//-- END IntCache<T> extends KeyedStore<Integer, T>
