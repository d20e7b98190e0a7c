/*
 * Wraps a converter and caches each result, keyed by input with the supplied hasher. Later calls
 * with an equal input return the stored result without calling the delegate again.
 */
package com.library.core.graphics.render.engine.convert;

import app.forms.core.collections.Hasher;
import app.forms.core.collections.ObjectMap;

public class MemoizingConverter<TFrom, TTo> implements Converter<TFrom, TTo> {

    private final ObjectMap<TFrom, TTo> cache;
    private final Converter<TFrom, TTo> delegate;

    public MemoizingConverter(Converter<TFrom, TTo> delegate, Hasher<TFrom> hasher) {
        cache = new ObjectMap<>(hasher);
        this.delegate = delegate;
    }

    @Override public final TTo convert(TFrom input) {
        @SuppressWarnings("unchecked")
        TTo[] value = (TTo[])new Object[] { null };
        if (cache.tryGetValue(input, value))
            return value[0];

        // On a miss the delegate runs once, and its result is cached before being returned.
        TTo result = delegate.convert(input);
        cache.addItem(input, result);
        return result;
    }
}
