package app.forms.runtime.core.system.xml;

import java.util.LinkedHashMap;

/**
 * Base of the declaration tables of a DTD (elements, attribute lists, entities, parameter
 * entities, notations): declarations by name, in the order they were added, and the DTD that
 * owns them.
 */
abstract class NamedDeclarationMap
{
    private final BlockCopier owner;
    /**
     * A LinkedHashMap keeps first-insertion order, and replacing the value of an existing name
     * keeps that name's original place in the order.
     */
    private final LinkedHashMap<String, Object> items = new LinkedHashMap<String, Object>();

    protected NamedDeclarationMap(BlockCopier owner)
    {
        this.owner = owner;
    }

    public final BlockCopier getOwner()
    {
        return owner;
    }

    /** The declaration stored under name, or null. */
    public final Object getItem(String name)
    {
        return items.get(name);
    }

    public final boolean containsKey(String name)
    {
        return items.containsKey(name);
    }

    /** Stores value under name, replacing any earlier one. */
    public final void putItem(String name, Object value)
    {
        // The last put wins; a null name is accepted as a key, as LinkedHashMap allows.
        items.put(name, value);
    }

    public final int size()
    {
        return items.size();
    }
}
