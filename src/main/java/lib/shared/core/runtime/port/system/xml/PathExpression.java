package lib.shared.core.runtime.port.system.xml;

/**
 * An XPath expression whose value is a node set: a location step, the root "/", a path.
 * isSubtree() tells whether every node it gives lies in the subtree of the context node.
 */
abstract class PathExpression extends Expression {
    PathExpression() {
    }

    @Override
    public int getReturnType() {
        // Every path expression gives a node set, so subclasses never override this.
        return NODE_SET;
    }

    /** True when the nodes given all lie in the context node's subtree (child, descendant, self...). */
    abstract boolean isSubtree();
}
