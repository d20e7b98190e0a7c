package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;

/**
 * What changed in a document (the port's XmlNodeChangedEventArgs): the node, its parent after and
 * before the change, the old and new value, and the action code DocumentImpl gives (0 removed,
 * 1 inserted, 2 changed).
 */
public class MutationEvent extends ConvertibleValue {
    private final XmlNode node;
    private final XmlNode newParent;
    private final XmlNode oldParent;
    private final String oldValue;
    private final String newValue;
    private final int action;

    /**
     * Nothing is checked or defaulted: parents and values are stored as given, including null, and
     * the action code is not range-checked.
     */
    public MutationEvent(XmlNode node, XmlNode newParent, XmlNode oldParent, String oldValue, String newValue, int action) {
        this.node = node;
        this.newParent = newParent;
        this.oldParent = oldParent;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.action = action;
    }

    public XmlNode getNode() {
        return node;
    }

    public XmlNode getNewParent() {
        return newParent;
    }

    public XmlNode getOldParent() {
        return oldParent;
    }

    public String getOldValue() {
        return oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    /**
     * The raw code; callers compare it with the numbers listed on the class.
     */
    public int getAction() {
        return action;
    }
}
