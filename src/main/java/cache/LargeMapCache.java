/*
 * Bounded cache from Double keys to PdfValue entries with a much larger size limit.
 */
package cache;

import app.core.lib.document.model.records.nodes.elements.PdfValue;

import java.util.HashMap;

public class LargeMapCache extends CacheRegistry.BoundedCache<Double, PdfValue> {
    public LargeMapCache(CacheRegistry registry) {
        super(registry);
    }

    @Override
    protected final boolean isFull(HashMap<Double, PdfValue> map) {
        return map.size() >= 50000;
    }
}
