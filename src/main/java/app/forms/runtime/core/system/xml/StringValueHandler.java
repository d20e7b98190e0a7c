/*
 * Evaluates a string() expression with zero or one argument. With none it yields the current
 * node's string value; otherwise it yields the argument's value converted to a string. toString
 * prints the expression back in that form.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.internal.platform.compat.system.schema.EmptySchemaException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class StringValueHandler extends AbstractExpressionBase {
    private XPathValue argHandler;

    public StringValueHandler(ArgumentList args) {
        if (null != args) {
            this.argHandler = args.expression();
            // A second argument is rejected at construction, so evaluate only ever sees one
            // argument or none.
            if (null != args.next()) throw new EmptySchemaException("string takes 1 or zero args");
        }
    }

    @Override
    public final Object evaluate(EvalContext context) {
        if (null == this.argHandler) return context.getCurrent().stringValue();
        return this.argHandler.asString(context);
    }

    @Override
    final boolean count() {
        if (null != this.argHandler) return this.argHandler.count();
        return true;
    }

    @Override
    public final int copy() {
        return 1;
    }

    @Override
    public final String toString() {
        return StringUtils2.concatAll("string(", this.argHandler == null ? "" : this.argHandler.toString(), ")");
    }
}
