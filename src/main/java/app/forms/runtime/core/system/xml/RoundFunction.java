/*
 * Node for round with exactly one argument: positive values and values below -0.5 are rounded half
 * up with floor(x + 0.5), while the rest go to a half-even helper.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.platform.compat.system.schema.EmptySchemaException;

final class RoundFunction extends AbstractExpressionBase {

    private XPathValue argument;

    public RoundFunction(ArgumentList args) {
        // Rejects a missing list and a list with a second entry, so exactly one argument passes.
        if (args == null || args.next() != null) {
            throw new EmptySchemaException("round takes one arg");
        }
        this.argument = args.expression();
    }

    private static double roundValue(double value) {
        // Values in [-0.5, 0] keep their sign, so they are not rounded with floor(value + 0.5)
        if (!(value < -0.5d) && !(value > 0.0d)) {
            return MathUtils.roundHalfEven(value);
        }
        // Halves go up: 2.5 gives floor(3.0) = 3 and -1.5 gives floor(-1.0) = -1.
        return Math.floor(value + 0.5d);
    }

    @Override
    public final Object evaluate(EvalContext context) {
        return roundValue(this.argument.asNumber(context));
    }

    @Override
    final boolean count() {
        return this.argument.count();
    }

    @Override
    public final boolean hasValue() {
        return this.argument.hasValue();
    }

    @Override
    public final double getNumberValue() {
        // With no known value from the argument, 0 is returned.
        if (this.argument.hasValue()) {
            return roundValue(this.argument.getNumberValue());
        }
        return 0.0d;
    }

    /** The result is a number (result type 0). */
    @Override
    public final int copy() {
        return 0;
    }

    @Override
    public final String toString() {
        return StringUtils2.concatAll("round(", this.argument.toString(), ")");
    }
}
