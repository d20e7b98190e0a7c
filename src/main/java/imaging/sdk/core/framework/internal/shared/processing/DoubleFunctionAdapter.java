package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Routes two-argument evaluation to the static DoubleFunctionBase.evaluate; the owner argument is
 * not kept.
 */
final class DoubleFunctionAdapter extends DateParseException.DoubleFunctionBase.BasisFunction {
    DoubleFunctionAdapter(DateParseException.DoubleFunctionBase owner) {
        super((byte) 0);
    }

    @Override
    public final double evaluate(double d0, double d1) {
        return DateParseException.DoubleFunctionBase.evaluate(d0, d1);
    }
}
