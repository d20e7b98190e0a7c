/*
 * Adapts the surface's end-slope basis to BasisFunction, passing (x, y) to basisEndSlope; the
 * owner is unused.
 */
package imaging.sdk.core.framework.internal.shared.processing;

final class DoubleOperationA extends ImagePacker.BicubicSurface.BasisFunction {
    DoubleOperationA(ImagePacker.BicubicSurface owner) {
        super((byte)0);
    }

    @Override
    public final double evaluate(double x, double y) {
        return ImagePacker.BicubicSurface.basisEndSlope(x, y);
    }
}
