/*
 * Evaluates an XPath substring-before over two argument expressions. Both are turned into strings
 * against the same context, and the result is the first string's text up to the first occurrence
 * of the second.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
/**
 * XPath substring-before() function
 */

final class SubstringBeforeFunction extends XPathFunction {

    private Expression last;
    private Expression start;

    public SubstringBeforeFunction(ArgumentList args) {
        // Exactly two arguments are accepted; a null list, one argument, or three or more raise
        // FunctionArgumentException.
        if (args == null || args.getNext() == null || args.getNext().getNext() != null) {
            throw new FunctionArgumentException("substring-before takes 2 args");
        }
        last = args.getExpression();
        start = args.getNext().getExpression();
    }

    /**
     * Evaluate the function to return a singleton
     */

    @Override
    public final Object evaluate(PositionIterator context) {
        String arg0 = last.stringValue(context);
        String arg1 = start.stringValue(context);

        int p = app.forms.common.runtime.interop.system.core.StringUtils2.indexOf(arg0, arg1);
        // An index of zero or below gives the empty string: for ("ab:cd", ":") p is 2 and the
        // result is "ab", while ":cd" gives p 0 and so returns "".
        if (p <= 0) {
            return "";
        }
        return app.forms.common.runtime.interop.system.core.StringUtils2.substringRange(arg0, 0, p);
    }

    @Override
    public final int getReturnType() {
        return 1;
    }

    @Override
    final boolean isConstant() {
        return last.isConstant() && start.isConstant();
    }

    @Override
    public final String toString() {
        return app.forms.common.runtime.interop.system.core.StringUtils2.concat("substring-before(", last.toString(), ",", start.toString(), ")");
    }

}
