package lib.shared.core.runtime.port.system.xml;

/**
 * An item an XPath expression works on: a node (see AbstractNodeCursor) or an atomic value.
 */
public abstract class DateFieldProvider {
    /** The item's value as text; for a node, the text of the node and all below it. */
    public abstract String getValue();
}
