/*
 * Holds the left and right operands of an XPath binary expression and leaves only the operator
 * text to subclasses. A constant value exists only when both operands have one. Simplifying
 * replaces each operand with its simplified form on this same node, so any reference to the node
 * stays valid.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * An XPath expression with two operands joined by an operator ("a or b"); it has a constant value
 * when both operands have one.
 */
abstract class BinaryValue extends XPathValue {
    protected XPathValue left;
    protected XPathValue right;

    protected BinaryValue(XPathValue left, XPathValue right) {
        this.left = left;
        this.right = right;
    }

    /** The operator as written between the operands. */
    protected abstract String getOperatorName();

    @Override
    public boolean hasValue() {
        return left.hasValue() && right.hasValue();
    }

    /** Simplifies both operands in place and returns this expression. */
    public XPathValue simplifyInPlace() {
        left = left.simplify();
        right = right.simplify();
        return this;
    }

    @Override
    public XPathValue simplify() {
        return simplifyInPlace();
    }

    @Override
    public String toString() {
        return StringUtils2.concatAll(left.toString(), " ", getOperatorName(), " ", right.toString());
    }
}
