package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Two-argument basis function that forwards both inputs unchanged to another shared helper of its
 * owner class.
 */
final class DoubleOperationB extends DoubleFunctions.DoubleFunctionBase.BasisFunction {
    DoubleOperationB(DoubleFunctions.DoubleFunctionBase owner) {
        super((byte)0);
    }

    @Override
    public final double evaluate(double x, double y) {
        return DoubleFunctions.DoubleFunctionBase.access$7700(x, y);
    }
}
