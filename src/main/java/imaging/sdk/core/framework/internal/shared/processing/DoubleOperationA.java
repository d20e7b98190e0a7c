package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Two-argument basis function that passes both inputs unchanged to a shared helper of its owner
 * class.
 */
final class DoubleOperationA extends DoubleFunctions.DoubleFunctionBase.BasisFunction {
    DoubleOperationA(DoubleFunctions.DoubleFunctionBase owner) {
        super((byte)0);
    }

    @Override
    public final double evaluate(double x, double y) {
        return DoubleFunctions.DoubleFunctionBase.access$8700(x, y);
    }
}
