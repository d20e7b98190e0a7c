package app.forms.graphics.svg.engine.render;

import app.forms.core.collections.ResizableList;

/** List of integers pre-filled with 0 and 1. */
final class IntegerConstraint extends ResizableList<Integer> {
    /**
     * cacheEntry is not read; every instance starts with exactly 0 and 1.
     */
    IntegerConstraint(SvgStyleHandler cacheEntry){
        appendAll(new Integer[] { 0, 1});
    }
}
