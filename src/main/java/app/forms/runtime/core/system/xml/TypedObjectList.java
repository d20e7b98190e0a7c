package app.forms.runtime.core.system.xml;

import lib.runtime.core.internal.compat.system.collections.CollectionBase;

final class TypedObjectList extends CollectionBase
{
    public final TypedObject getTypedItem(int index)
    {
        return (TypedObject) super.getItem(index);
    }

    @Override
    public final Object getItem(int index)
    {
        return getTypedItem(index);
    }

    public final void addTypedItem(TypedObject elem)
    {
        addItem(elem);
    }
}
