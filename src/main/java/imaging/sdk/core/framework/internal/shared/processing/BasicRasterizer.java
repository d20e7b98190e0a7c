package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Basis function that hands evaluation to the shared static basis in its owner type.
 */
final class BasicRasterizer extends Interpolation.DoubleFunctionBase.BasisFunction
{
    BasicRasterizer(final Interpolation.DoubleFunctionBase owner) {
        super((byte) 0);
    }

    @Override
    public final double evaluate(final double x, final double y) {
        return Interpolation.DoubleFunctionBase.evaluateBasis(x, y);
    }
}
