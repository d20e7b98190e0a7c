/*
 * Two-argument basis function whose evaluate forwards to BicubicSurface.basisEndStart; its
 * constructor passes a zero byte to the base constructor.
 */
package imaging.sdk.core.framework.internal.shared.processing;

final class DefaultDoubleOp extends ImagePacker.BicubicSurface.BasisFunction {
    DefaultDoubleOp(ImagePacker.BicubicSurface surface) {
        super((byte) 0);
    }

    @Override
    public final double evaluate(double t, double u) {
        return ImagePacker.BicubicSurface.basisEndStart(t, u);
    }
}
