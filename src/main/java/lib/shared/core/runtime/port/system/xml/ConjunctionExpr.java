package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class ConjunctionExpr extends LogicalExpr {

    Expression left;

    Expression right;

    public ConjunctionExpr(Expression left, Expression right) {

        this.left = left;
        this.right = right;
    }

    @Override
    final boolean evaluate() {

        // Only the left operand decides this result; a left side that is not a LogicalExpr gives
        // false, and the right side is never consulted.
        LogicalExpr expr = ((left instanceof LogicalExpr)?
            (LogicalExpr)left : null);

        return ((expr == null)? false : expr.evaluate());
    }

    @Override
    final boolean isConstant() {

        return (left.isConstant() && right.isConstant());
    }

    @Override
    public final Object evaluateWith(PositionIterator logicId) {

        // The left side is bound first, and the right expression is then applied to each of its
        // positions.
        PositionIterator i = left.bind(logicId);
        return new ComposedIterator(i, right);
    }

    @Override
    public final Expression simplify() {

        // Operands are simplified in place, so this same instance is returned.
        left = left.simplify();
        right = right.simplify();
        return this;
    }

    @Override
    public final String toString() {

        return StringUtils2.concat("(", left.toString(), ")[", right.toString(), "]");
    }
}
