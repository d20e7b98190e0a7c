/*
 * Implements namespace-uri with zero or one argument. It returns the URI of the first node the
 * argument selects, or of the context's current node when there is no argument.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class NamespaceUriFunction extends XPathFunction {
    private Expression argument;

    public NamespaceUriFunction(ArgumentList args) {
        if (args != null) {
            this.argument = args.getExpression();
            // A second argument fails at construction with FunctionArgumentException; null args
            // means the zero-argument form.
            if (args.getNext() != null) {
                throw new FunctionArgumentException("namespace-uri takes 1 or zero args");
            }
        }
    }

    @Override
    public final Object evaluate(PositionIterator PositionIterator) {
        // The argument's node set replaces the context; if it is null or empty, the result is the
        // empty string rather than an error.
        if (this.argument != null) {
            PositionIterator = this.argument.iterate(PositionIterator);
            if (PositionIterator == null || !PositionIterator.advance()) {
                return "";
            }
        }
        return PositionIterator.getCurrent().getNamespaceUri();
    }

    @Override
    public final int getReturnType() {
        return 1;
    }

    @Override
    final boolean isContextIndependent() {
        return this.argument != null ? this.argument.isContextIndependent() : true;
    }

    @Override
    public final String toString() {
        return StringUtils2.concat("namespace-uri(", this.argument != null ? this.argument.toString() : "", ")");
    }
}
