package app.forms.runtime.core.system.xml;

import app.forms.runtime.core.system.exceptions.SchemaExceptions;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * XPath boolean() with zero or one argument.
 */
final class BooleanFunction extends XPathFunction {
    private XPathValue expression;

    /**
     * A null list means no argument. A second argument throws.
     */
    public BooleanFunction(ArgumentList args) {
        super(args);
        if (args != null) {
            this.expression = args.getFirstArgument();
            if (args.getSecondArgument() != null) {
                throw new SchemaExceptions.EmptySchemaException("boolean takes 1 or zero args");
            }
        }

    }

    @Override
    public final Object evaluate(EvalContext context) {
        XPathValue argument = this.expression;
        // With no argument, the result is true only when the context node's string value is
        // non-empty.
        if (argument == null) {
            String text = context.getCurrent().stringValue();
            return text != null && text.length() > 0;
        } else {
            return argument.asBoolean(context);
        }
    }

    /**
     * The no-argument form always reports itself as constant.
     */
    @Override
    final boolean isConstantValue() {
        XPathValue argument = this.expression;
        return argument != null ? argument.isConstantValue() : true;
    }

    @Override
    public final String toString() {
        return StringUtils2.concatAll("boolean(", this.expression != null ? this.expression.toString() : "", ")");
    }
}
