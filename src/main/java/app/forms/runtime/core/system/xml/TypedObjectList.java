/*
 * List of TypedObject items over CollectionBase. getTypedItem casts the stored element, getItem
 * returns the same item through an Object signature, and indexOf searches the inner list directly.
 */
package app.forms.runtime.core.system.xml;

import lib.runtime.core.internal.compat.system.collections.CollectionBase;

final class TypedObjectList extends CollectionBase
{
    public final TypedObject getTypedItem(int index)
    {
        return (TypedObject) super.get(index);
    }

    public final Object getItem(int index)
    {
        return getTypedItem(index);
    }

    public final void addTypedItem(TypedObject elem)
    {
        add(elem);
    }

    @Override
    public final int indexOf(Object value)
    {
        return getInnerList().indexOf(value);
    }
}
