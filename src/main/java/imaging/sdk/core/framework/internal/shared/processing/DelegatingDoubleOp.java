/*
 * Adapts a BicubicSurface to the two-argument evaluate form by calling the surface's four-argument
 * evaluate with its first two arguments fixed at 3 and 3.
 */
package imaging.sdk.core.framework.internal.shared.processing;

final class DelegatingDoubleOp extends ImagePacker.AuthParams {
    private ImagePacker.BicubicSurface delegate;

    DelegatingDoubleOp(ImagePacker packer, ImagePacker.BicubicSurface op) {
        this.delegate = op;
    }

    @Override
    public final double evaluate(double t, double u) {
        return this.delegate.evaluate(3, 3, t, u);
    }
}
