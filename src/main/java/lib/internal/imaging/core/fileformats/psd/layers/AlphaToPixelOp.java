/*
 * Supplies a mask alpha operation that reports a fixed identifying name and gets its result by
 * passing the value and opacity to MaskedRenderer.multiplyAlpha.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

final class AlphaToPixelOp extends MaskedRenderer.AlphaPixelOp
{
    @Override
    public final String getName()
    {
        return "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerMaskPartialProcessor.SetAlphaToPixel(int,byte)";
    }

    @Override
    public final int blendAlpha(int value, byte opacity)
    {
        return MaskedRenderer.multiplyAlpha(value, opacity);
    }
}
