package lib.shared.core.runtime.port.system.xml;

/**
 * A state of the DTD content-model matcher (see NodeSet): the content model of the document element: it accepts the element named when the view was made.
 */
final class NodeSetView extends NodeSet {
    private final String elementName;

    NodeSetView(ParseContext root, String elementName) {
        super(root);
        this.elementName = elementName;
    }

    /** The document element, if it has the declared name, is followed by nothing; else invalid. */
    @Override
    public NodeSet select(String name) {
        // A null name never matches. Like any name other than the declared one, it leads to the
        // empty, invalid set.
        return name != null && name.equals(elementName) ? getContext().getAnySet() : getContext().getEmptySet();
    }
}
