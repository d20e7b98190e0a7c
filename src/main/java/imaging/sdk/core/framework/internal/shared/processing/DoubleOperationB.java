/*
 * Adapts the surface's start-slope basis to BasisFunction, passing (x, y) to basisStartSlope; the
 * owner is unused.
 */
package imaging.sdk.core.framework.internal.shared.processing;

final class DoubleOperationB extends ImagePacker.BicubicSurface.BasisFunction {
    DoubleOperationB(ImagePacker.BicubicSurface owner) {
        super((byte)0);
    }

    @Override
    public final double evaluate(double x, double y) {
        return ImagePacker.BicubicSurface.basisStartSlope(x, y);
    }
}
