/*
 * Combines two node sets built against the same ParseContext. Emptiness is true only when both
 * operands are empty; it is worked out on the first call and then kept in the evaluated and value
 * fields. select asks both operands for the name and merges their answers, and simplify reduces
 * the pair to the right operand or the context's empty set.
 */
package lib.shared.core.runtime.port.system.xml;

final class AndExpression extends NodeSet {

    private NodeSet left;
    private NodeSet right;
    private boolean evaluated = false;
    private boolean value;

    public AndExpression(ParseContext base, NodeSet left, NodeSet right) {
        super(base);
        this.left = left;
        this.right = right;
    }

    /**
     * Returns the right operand when the left one is empty, otherwise the empty set
     */

    @Override
    public final NodeSet simplify() {
        if (left.isEmpty()) {
            return right;
        } else {
            return getContext().getEmptySet();
        }
    }

    @Override
    public final boolean isEmpty() {
        // The result is cached after the first call, so later changes in either operand are not
        // seen by this method.
        if (!evaluated) {
            value = left.isEmpty() && right.isEmpty();
            evaluated = true;
        }
        return value;
    }

    @Override
    public final NodeSet select(String name) {
        NodeSet subSelected = left.select(name);
        NodeSet otherSubSelected = right.select(name);
        if (subSelected == getContext().getEmptySet()) {
            if (left.isEmpty()) {
                return otherSubSelected;
            } else {
                return subSelected;
            }
        } else {
            NodeSet intersection = subSelected.intersect(right);
            if (left.isEmpty()) {
                return otherSubSelected.union(intersection);
            } else {
                return intersection;
            }
        }
    }

}
