/*
 * Node for last(), which takes no arguments and evaluates to the context's count as a double.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.internal.platform.compat.system.schema.EmptySchemaException;

final class LastFunction extends AbstractExpressionBase {

    public LastFunction(ArgumentList args) {
        // Any non-null argument list means at least one argument was given.
        if (args != null) {
            throw new EmptySchemaException("last takes 0 args");
        }
    }

    @Override
    public final Object evaluate(EvalContext context) {
        return (double) context.count();
    }

    @Override
    final boolean count() {
        return true;
    }

    @Override
    public final int copy() {
        // Result type 0, a number, as for round.
        return 0;
    }

    @Override
    public final String toString() {
        return "last()";
    }
}
