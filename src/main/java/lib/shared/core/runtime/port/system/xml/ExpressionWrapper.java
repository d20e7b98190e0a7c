/*
 * Decorates one inner expression: type, constancy, string and numeric queries go straight to it,
 * while evaluate reshapes cursor results and toString adds parentheses. Any NodeCursor result
 * becomes a NavigatorWrapper over a PositionIterator, so callers get that one shape for node
 * results.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class ExpressionWrapper extends Expression {
    private Expression inner;

    public ExpressionWrapper(Expression inner) {
        this.inner = inner;
    }

    @Override
    public final Object evaluate(PositionIterator context) {
        // A cursor that already is a PositionIterator is used as it is; any other cursor is
        // adapted with NodeIteratorWrapper and the caller's context. Values that are not cursors,
        // null included, pass through unchanged.
        Object value = this.inner.evaluate(context);
        PositionIterator PositionIterator = null;
        NodeCursor NodeCursor = value instanceof NodeCursor ? (NodeCursor) value : null;
        if (NodeCursor instanceof PositionIterator) {
            PositionIterator = (PositionIterator) NodeCursor;
        }
        if (PositionIterator == null && NodeCursor != null) {
            PositionIterator = new NodeIteratorWrapper(NodeCursor, context.getContext());
        }
        if (PositionIterator != null) {
            return new NavigatorWrapper(PositionIterator);
        }
        return value;
    }

    @Override
    public final int getReturnType() {
        return this.inner.getReturnType();
    }

    @Override
    public final String stringValue() {
        return this.inner.stringValue();
    }

    @Override
    public final boolean isNodeSet() {
        return this.inner.isNodeSet();
    }

    @Override
    final boolean isContextIndependent() {
        return this.inner.isContextIndependent();
    }

    @Override
    public final Object evaluateValue() {
        return this.inner.evaluateValue();
    }

    @Override
    public final double toDouble() {
        return this.inner.toDouble();
    }

    @Override
    final boolean isConstant() {
        return this.inner.isConstant();
    }

    @Override
    public final Expression simplify() {
        this.inner.simplify();
        return this;
    }

    @Override
    public final String toString() {
        // An inner expression printed as a+b prints as (a+b).
        return StringUtils2.concat("(", this.inner.toString(), ")");
    }
}
