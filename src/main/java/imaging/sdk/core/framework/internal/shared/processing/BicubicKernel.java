/*
 * Adapts a bicubic surface to the evaluate contract by sampling the surface's (3,3) term with both
 * coordinates shifted down by one.
 */
package imaging.sdk.core.framework.internal.shared.processing;

final class BicubicKernel extends ImagePacker.AuthParams {
    private ImagePacker.BicubicSurface surface;

    BicubicKernel(ImagePacker owner, ImagePacker.BicubicSurface surface) {
        this.surface = surface;
    }

    @Override
    public double evaluate(double x, double y) {
        return this.surface.evaluate(3, 3, x - 1.0, y - 1.0);
    }
}
