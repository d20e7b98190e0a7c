package app.forms.fonts.core;

import app.forms.core.collections.ObjectMap;

/**
 * A set of integer indexes kept as a map from each index to itself
 * */
final class IndexSet extends ObjectMap<Integer, Integer>
{
    /**
     * The flag is set and cleared without affecting the entries.
     */
    private boolean flag;

    final void clearFlag()
    {
        flag = false;
    }

    public final void addIndex(int value)
    {
        // Each index maps to itself, so the keys alone make up the set.
        super.put(value, value);
    }

    final void setFlag()
    {
        flag = true;
    }

    public final boolean contains(int value)
    {
        return super.containsKey(value);
    }

    public IndexSet()
    {
        super();
    }
}
