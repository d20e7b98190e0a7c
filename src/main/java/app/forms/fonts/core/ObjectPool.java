package app.forms.fonts.core;

import app.forms.fonts.common.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 * A resizable list of TaggedValue with no added behaviour.
 */
final class ObjectPool extends ResizableList<TaggedValue>
{
    public ObjectPool() {
        super();
    }

}
