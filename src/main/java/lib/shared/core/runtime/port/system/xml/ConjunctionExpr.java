/*
 * Expression of the form (left)[right]. Evaluation iterates the left operand in the given context
 * and hands that iterator, together with the right expression, to a ComposedIterator. The result
 * is therefore an iterator rather than a single value.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class ConjunctionExpr extends PathExpression {

    Expression left;

    Expression right;

    public ConjunctionExpr(Expression left, Expression right) {

        this.left = left;
        this.right = right;
    }

    @Override
    final boolean isSubtree() {

        // Only the left operand decides this result; a left side that is not a PathExpression
        // gives false, and the right side is never consulted.
        PathExpression expr = ((left instanceof PathExpression)?
            (PathExpression)left : null);

        return ((expr == null)? false : expr.isSubtree());
    }

    @Override
    final boolean isContextIndependent() {

        // The expression is context independent only when both sides are; one dependent side makes
        // the whole expression dependent.
        return (left.isContextIndependent() && right.isContextIndependent());
    }

    @Override
    public final Object evaluate(PositionIterator logicId) {

        PositionIterator i = left.iterate(logicId);
        return new ComposedIterator(i, right);
    }

    @Override
    public final Expression simplify() {

        // Operands are simplified in place, and this same object is returned rather than a new
        // node.
        left = left.simplify();
        right = right.simplify();
        return this;
    }

    @Override
    public final String toString() {

        return StringUtils2.concat("(", left.toString(), ")[", right.toString(), "]");
    }
}
