/*
 * Basis function whose two-argument evaluate passes both doubles to the static basisSlopeStart of
 * BicubicSurface and returns its result unchanged.
 */
package imaging.sdk.core.framework.internal.shared.processing;

final class DoubleBinaryOp extends ImagePacker.BicubicSurface.BasisFunction
{
    DoubleBinaryOp(final ImagePacker.BicubicSurface o) {
        super((byte)0);
    }
    
    @Override
    public final double evaluate(final double lhs, final double rhs) {
        return ImagePacker.BicubicSurface.basisSlopeStart(lhs, rhs);
    }
}
