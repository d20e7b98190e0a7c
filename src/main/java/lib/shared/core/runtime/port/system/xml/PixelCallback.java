package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;

/**
 * What changed in a document, as its change listeners (ImageProcessor) are told: the node, its
 * parent before and after the change, the old and new value, and the action (0 inserted,
 * 1 removed, 2 changed).
 */
public class PixelCallback extends ConvertibleValue {
    private final XmlNode node;
    private final XmlNode newParent;
    private final XmlNode oldParent;
    private final String oldValue;
    private final String newValue;
    private final int action;

    /**
     * The arguments come in the order oldParent, newParent, while the fields are declared the
     * other way round; the order matters to callers.
     */
    public PixelCallback(XmlNode node, XmlNode oldParent, XmlNode newParent, String oldValue, String newValue,
            int action) {
        this.node = node;
        this.newParent = newParent;
        this.oldParent = oldParent;
        this.oldValue = oldValue;
        this.newValue = newValue;
        // The action is stored as given; values outside 0 to 2 are not checked.
        this.action = action;
    }

    /** The node that changed. */
    public XmlNode getNode() {
        return node;
    }

    /** The node's parent after the change (null once it was removed). */
    public XmlNode getNewParent() {
        return newParent;
    }

    /**
     * The node's parent before the change: where to look when the node itself is no longer in
     * the tree.
     */
    public XmlNode getFallback() {
        return oldParent;
    }

    public String getOldValue() {
        return oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public int getAction() {
        return action;
    }
}
