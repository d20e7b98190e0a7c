package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.ValueSupplier;

/**
 * A list of element lists that also serves as a value supplier.
 */
final class GlyphMap extends ResizableList<ElementList> implements ValueSupplier
{
    /** A map with new lists holding the same path elements, in the same order. */
    @Override
    public Object deepClone()
    {
        GlyphMap copy = new GlyphMap();
        for (int i = 0; i < this.size(); i++)
        {
            ElementList list = this.get(i);
            ElementList listCopy = new ElementList();
            for (int j = 0; j < list.size(); j++)
            {
                listCopy.add(list.get(j));
            }
            copy.add(listCopy);
        }
        return copy;
    }
}
