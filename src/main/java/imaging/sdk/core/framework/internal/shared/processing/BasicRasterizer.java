/*
 * Basis function for ImagePacker's BicubicSurface, built with selector byte 0, whose evaluate
 * returns BicubicSurface.basisEndEnd at the point (x, y).
 */
package imaging.sdk.core.framework.internal.shared.processing;

final class BasicRasterizer extends ImagePacker.BicubicSurface.BasisFunction
{
    BasicRasterizer(final ImagePacker.BicubicSurface owner) {
        super((byte) 0);
    }

    @Override
    public final double evaluate(final double x, final double y) {
        return ImagePacker.BicubicSurface.basisEndEnd(x, y);
    }
}
