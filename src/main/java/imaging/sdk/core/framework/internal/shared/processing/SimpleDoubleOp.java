package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Basis function that delegates to the surface's simple value; the surface argument is not kept.
 */
final class SimpleDoubleOp extends ImagePacker.BicubicSurface.BasisFunction {
    SimpleDoubleOp(ImagePacker.BicubicSurface surface) {
        super((byte) 0);
    }

    @Override
    public final double evaluate(double t, double u) {
        return ImagePacker.BicubicSurface.basisSlopeSlope(t, u);
    }
}
