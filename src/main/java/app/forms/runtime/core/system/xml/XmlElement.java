/*
 * Gives typed access to an element's attributes over the inherited named node map: positions index
 * the underlying child list, while additions and removals go through the map's named operations.
 */
package app.forms.runtime.core.system.xml;

/**
 * An element's attributes (the port's XmlAttributeCollection): the element's named node map,
 * read by position and added to at the end.
 */
public class XmlElement extends NamedNodeMap
{
    XmlElement(XmlNode owner)
    {
        super(owner);
    }

    /** The attribute at the index, or null when the index is out of range. */
    public XmlAttribute getItem(int index)
    {
        // Out-of-range positions give null instead of letting the list throw, so callers can probe
        // an index without a size check.
        if (index < 0 || index >= size())
        {
            return null;
        }
        return (XmlAttribute) getChildrenList().get(index);
    }

    /**
     * Adds the attribute at the end, in place of one with the same local name and namespace.
     */
    public XmlAttribute append(XmlAttribute node)
    {
        setNamedItem(node);
        return node;
    }

    /** The attribute with that qualified name, or null. */
    @Override
    public XmlAttribute getNamedItem(String name)
    {
        return (XmlAttribute) super.getNamedItem(name);
    }

    /** Removes every attribute, last first. */
    public void removeAll()
    {
        // Going from the end keeps every remaining index valid: with three attributes, index 2
        // goes first, so 1 and 0 still point at attributes that are present.
        for (int i = size() - 1; i >= 0; i--)
        {
            XmlAttribute attribute = getItem(i);
            removeNamedItemNs(attribute.getLocalName(), attribute.getNamespaceUri());
        }
    }
}
