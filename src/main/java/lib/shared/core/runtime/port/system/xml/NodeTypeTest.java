package lib.shared.core.runtime.port.system.xml;

/**
 * An XPath node type test on an axis: node() (type 9) takes every node, text() (4) text and
 * white space, comment() (8) comments, processing-instruction() (7) instructions, optionally
 * only those with the given target name.
 */
final class NodeTypeTest extends PathStep {
    private final int nodeType;
    private final String target;

    NodeTypeTest(int axisId, int nodeType, String target) {
        super(axisId);
        this.nodeType = nodeType;
        this.target = target;
    }

    @Override
    public boolean matchNode(NamespaceSupport nsp, AbstractNodeCursor node) {
        int type = node.getNodeType();
        switch (nodeType) {
            case 9:
                return true;
            case 7:
                // A null target takes every processing instruction; otherwise the name must equal
                // the target exactly.
                return type == 7 && (target == null || target.equals(node.getName()));
            case 4:
                // Types 5 and 6 count as text here, so white space is taken by text() along with
                // ordinary text.
                return type == 4 || type == 5 || type == 6;
            default:
                // Every other test, comment() included, takes exactly its own node type.
                return type == nodeType;
        }
    }

    @Override
    public String toString() {
        String name;
        switch (nodeType) {
            case 4:
                name = "text()";
                break;
            case 7:
                name = target == null ? "processing-instruction()" : "processing-instruction('" + target + "')";
                break;
            case 8:
                name = "comment()";
                break;
            case 9:
                name = "node()";
                break;
            default:
                // the principal node kind of the axis: element, attribute or namespace
                name = "*";
        }
        // The axis is printed as it is, followed by the test, as in "child::text()".
        return axis + "::" + name;
    }
}
