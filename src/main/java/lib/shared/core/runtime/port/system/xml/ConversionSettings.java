package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;

/**
 * An ordered list of nodes (a node's children; XmlNode.getConversionSettings gives it): its
 * length, the node at an index (null past the end) and an iterator over them.
 */
public abstract class ConversionSettings {
    public abstract int getCount();

    /** The node at index, or null when index is outside the list. */
    public abstract XmlNode getItem(int index);

    public abstract ResettableIterator iterator();
}
