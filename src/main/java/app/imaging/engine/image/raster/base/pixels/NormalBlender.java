/*
 * Blend operation that replaces a pixel's alpha with the mask byte and keeps its colour.
 */
package app.imaging.engine.image.raster.base.pixels;

final class NormalBlender extends RasterOps.BlendOp {
    @Override
    public final int blend(int source, byte modifier) {
        return RasterOps.setAlpha(source, modifier);
    }
}
