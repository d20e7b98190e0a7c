/*
 * Builds XPath false() as a constant: the constructor rejects any argument list, evaluate and
 * getBooleanValue both give false, and hasValue says the value is fixed.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.internal.platform.compat.system.schema.EmptySchemaException;

/** XPath false(): the constant false, known when the expression is built. */
final class FalseValueType extends AbstractExpressionBase {
    public FalseValueType(ArgumentList args) {
        // A null list means no arguments; even an empty non-null list is rejected.
        if (args != null) {
            throw new EmptySchemaException("false takes 0 args");
        }
    }

    @Override
    public final Object evaluate(EvalContext context) {
        return Boolean.valueOf(false);
    }

    @Override
    public final boolean hasValue() {
        return true;
    }

    @Override
    public final boolean getBooleanValue() {
        return false;
    }

    @Override
    final boolean count() {
        return true;
    }

    @Override
    public final int copy() {
        return 2;
    }

    @Override
    public final String toString() {
        return "false()";
    }
}
