/*
 * Implements the XPath not function over one argument expression: construction rejects a null
 * argument list or a second argument, evaluation returns the negation of the operand's match
 * against the context, and toString renders it as not(...).
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
final class NotFilter
        extends XPathFunction {
    private Expression operand;

    public NotFilter(ArgumentList argumentList) {
        super(argumentList);
        // A non-null getNext means a second argument follows.
        if (argumentList == null || argumentList.getNext() != null) {
            throw new FunctionArgumentException("not takes one arg");
        }
        operand = argumentList.getExpression();
    }

    @Override
    public final Object evaluate(PositionIterator context) {
        return !operand.matches(context);
    }

    @Override
    final boolean isContextIndependent() {
        // Negation adds no dependency on the context beyond its operand's.
        return operand.isContextIndependent();
    }

    @Override
    public final String toString() {
        return app.forms.common.runtime.interop.system.core.StringUtils2.concat("not(", operand.toString(), ")");
    }
}
