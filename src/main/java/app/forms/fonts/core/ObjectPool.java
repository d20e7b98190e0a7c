/*
 * ResizableList of TaggedValue entries, adding nothing beyond a no-argument constructor.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

final class ObjectPool extends ResizableList<TaggedValue>
{
    public ObjectPool() {
        super();
    }

}
