package app.forms.runtime.core.system.xml;

/**
 * An item of an XPath result, base of the node cursor NodeValue: every item has a string value.
 */
public abstract class ValueItem {
    /** The string value of the item (for a node, the text of its content). */
    public abstract String stringValue();

    /** The item's value as text: its string value. */
    public String getValue() {
        // Subclasses supply only stringValue; this method returns whatever that gives.
        return stringValue();
    }
}
