package app.forms.graphics.svg.engine.render;

import app.lib.vector.svg.collections.ListBase;

/** List of integers pre-filled with 0 and 1. */
final class IntegerConstraint extends ListBase<Integer> {
    /**
     * cacheEntry is not read; every instance starts with exactly 0 and 1.
     */
    IntegerConstraint(FontCacheEntry cacheEntry){
        appendAll(new Integer[] { 0, 1});
    }
}
