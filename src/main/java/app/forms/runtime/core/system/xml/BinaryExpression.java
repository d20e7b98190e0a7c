/*
 * Evaluates a two-operand node-set expression: the left operand is turned into a node set for the
 * context, and that set is wrapped with the right operand in a PathIterator, which is returned
 * rather than walked here. Its text form is (left)[right], and simplify rewrites both operands in
 * place.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class BinaryExpression extends BooleanExpression {
    XPathValue left;
    XPathValue right;

    public BinaryExpression(XPathValue left, XPathValue right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public final Object evaluate(EvalContext context) {
        EvalContext input = this.left.asNodeSet(context);
        return new PathIterator(input, this.right);
    }

    @Override
    final boolean count() {
        return this.left.count() && this.right.count();
    }

    @Override
    final boolean isSingleNode() {
        // Only a left operand that is itself a BooleanExpression can report a single node; any
        // other left operand gives false.
        return this.left instanceof BooleanExpression && ((BooleanExpression) this.left).isSingleNode();
    }

    @Override
    public final String toString() {
        return StringUtils2.concatAll("(", this.left.toString(), ")[", this.right.toString(), "]");
    }

    @Override
    public final XPathValue simplify() {
        this.left = this.left.simplify();
        this.right = this.right.simplify();
        return this;
    }
}
