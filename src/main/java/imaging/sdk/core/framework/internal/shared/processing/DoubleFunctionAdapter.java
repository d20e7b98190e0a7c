/*
 * A basis function whose evaluate returns ImagePacker.BicubicSurface.basisSlopeEnd for its two
 * arguments; super receives byte 0.
 */
package imaging.sdk.core.framework.internal.shared.processing;

final class DoubleFunctionAdapter extends ImagePacker.BicubicSurface.BasisFunction {
    DoubleFunctionAdapter(ImagePacker.BicubicSurface owner) {
        super((byte) 0);
    }

    @Override
    public final double evaluate(double d0, double d1) {
        return ImagePacker.BicubicSurface.basisSlopeEnd(d0, d1);
    }
}
