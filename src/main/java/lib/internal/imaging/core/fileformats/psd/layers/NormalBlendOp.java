/*
 * Pixel operation built with a zero byte that mixes each source and destination value by passing
 * them, with the mode and opacity, to BlendRenderer.blendPixel.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.imaging.psd.format.engine.blending.BlendMode;

final class NormalBlendOp extends BlendRenderer.PixelOp
{
    NormalBlendOp(BlendRenderer owner)
    {
        super((byte) 0);
    }

    @Override
    public final int mixPixel(BlendMode mode, int srcValue, int dstValue, byte opacity)
    {
        return BlendRenderer.blendPixel(mode, srcValue, dstValue, opacity);
    }
}
