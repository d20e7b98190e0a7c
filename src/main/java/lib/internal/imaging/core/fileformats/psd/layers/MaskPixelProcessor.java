package lib.internal.imaging.core.fileformats.psd.layers;

/**
 * Applies a mask alpha value to a pixel.
 */
final class MaskPixelProcessor extends MaskedRenderer.AlphaPixelOp
{
    /**
     * Initializes a new instance.
     * @param renderer The owning renderer.
     */
     MaskPixelProcessor(final MaskedRenderer renderer) {
    }
  
    @Override
    public final String getName() {
        // The label is a fixed identifier string and does not depend on the instance.
        return "com.aspose.pdf.internal.imaging.FileFormats.Psd.Layers.LayerMaskPartialProcessor.ApplyMaskToPixel(int,byte)";
    }
    
    @Override
    public final int blendAlpha (int value, byte maskAlpha) {
        // The pixel value is combined with the mask alpha by the shared multiply helper.
        return MaskedRenderer.multiplyAlpha(value, maskAlpha);
    }
}
