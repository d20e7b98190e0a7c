package lib.shared.core.runtime.port.system.xml;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The attributes of an element (XmlNode.getAttributes; null for nodes that have none), in
 * document order, looked up by index or by qualified name.
 */
public class EmfPlusIntArrayCodec implements Iterable<XmlNode> {
    private final ArrayList<XmlNode> items = new ArrayList<>();

    public int size() {
        return items.size();
    }

    /** The attribute at index, or null when index is outside the list. */
    public XmlNode item(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** The first attribute with the qualified name, or null. */
    public XmlNode getNamedItem(String name) {
        for (XmlNode n : items) {
            if (n.getName().equals(name)) {
                return n;
            }
        }
        return null;
    }

    public void add(XmlNode attribute) {
        items.add(attribute);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public Iterator<XmlNode> iterator() {
        return items.iterator();
    }
}
