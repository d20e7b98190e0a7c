/*
 * A binary XPath expression whose result is a boolean. Subclasses supply only asBoolean, and
 * evaluate, asNumber and asString are derived from it: true becomes Boolean.TRUE, 1.0 and "true",
 * and false becomes Boolean.FALSE, 0.0 and "false".
 */
package app.forms.runtime.core.system.xml;

abstract class BooleanValueType extends BinaryValue {
    public BooleanValueType(XPathValue lhs, XPathValue rhs) {
        super(lhs, rhs);
    }

    @Override
    public final Object evaluate(EvalContext ctx) {
        return Boolean.valueOf(asBoolean(ctx));
    }

    @Override
    public final double asNumber(EvalContext ctx) {
        return asBoolean(ctx) ? 1.0d : 0.0d;
    }

    @Override
    public final String asString(EvalContext ctx) {
        return asBoolean(ctx) ? "true" : "false";
    }

    @Override
    public final int copy() {
        return 2;
    }

    // Folds the expression into a constant once its value is known
    @Override
    public final XPathValue simplifyInPlace() {
        // The superclass step runs first. When hasValue is false afterwards, the node itself is
        // returned unchanged; otherwise getBooleanValue chooses which constant node replaces it.
        super.simplifyInPlace();
        if (!hasValue()) {
            return this;
        }
        if (getBooleanValue()) {
            return new TrueTypeFont(null);
        }
        return new FalseValueType(null);
    }
}
