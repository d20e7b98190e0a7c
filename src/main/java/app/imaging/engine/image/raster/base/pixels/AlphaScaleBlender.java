/*
 * Blend operation that scales a pixel's alpha by the mask byte and keeps its colour.
 */
package app.imaging.engine.image.raster.base.pixels;

final class AlphaScaleBlender extends RasterOps.BlendOp {
    @Override
    public final int blend(int source, byte multiplier) {
        return RasterOps.scaleAlpha(source, multiplier);
    }
}
