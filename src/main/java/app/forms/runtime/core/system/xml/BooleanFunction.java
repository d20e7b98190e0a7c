/*
 * Implements a boolean function that takes zero or one argument, rejecting a second one at
 * construction. With an argument, evaluation delegates to that argument's asBoolean. Without one,
 * it is true when the context's current node has a non-null, non-empty string value. Its result
 * type is reported as 2.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.internal.platform.compat.system.schema.EmptySchemaException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class BooleanFunction extends AbstractExpressionBase {
    private XPathValue expression;

    public BooleanFunction(ArgumentList args) {
        // A null list means zero arguments, so expression stays null and evaluate falls back to
        // the current node's text.
        if (args != null) {
            this.expression = args.expression();
            if (args.next() != null) {
                throw new EmptySchemaException("boolean takes 1 or zero args");
            }
        }

    }

    @Override
    public final Object evaluate(EvalContext context) {
        XPathValue argument = this.expression;
        if (argument == null) {
            String text = context.getCurrent().stringValue();
            return text != null && text.length() > 0;
        } else {
            return argument.asBoolean(context);
        }
    }

    @Override
    final boolean count() {
        XPathValue argument = this.expression;
        // An absent argument counts as true, so only a present argument can make this false.
        return argument != null ? argument.count() : true;
    }

    @Override
    public final int copy() {
        return 2;
    }

    @Override
    public final String toString() {
        return StringUtils2.concatAll("boolean(", this.expression != null ? this.expression.toString() : "", ")");
    }
}
