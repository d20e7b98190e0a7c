/*
 * Scales a packed pixel array by choosing one of two resamplers from ResamplerFactory according to
 * the scale ratios, then passing the same arguments to that resampler. ChannelSplitter is built
 * only to read the source width and height for the ratios. The chosen resampler does the actual
 * work, and its array is returned.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.core.lib.engine.exceptions.PdfException;

final class AdaptiveScaler implements ImageTransform
{
    @Override
    public final int[] transform(final int[] packedImage, final int imageWidth, final int scaledWidth, final int scaledHeight) {
        if (packedImage == null) {
            throw new ArgumentNullException("packedImage");
        }
        // A zero width is rejected only for a non-empty array; an empty array with width 0 still
        // goes on to the splitter.
        if (imageWidth == 0 && packedImage.length != 0) {
            throw new PdfException("Invalid image width");
        }
        final ChannelSplitter splitter = new ChannelSplitter(packedImage, imageWidth);
        final double ratioW = (double) scaledWidth / splitter.getWidth();
        final double ratioH = (double) scaledHeight / splitter.getHeight();
        ImageTransform resampler;
        // Upscaling by a factor of 3 or more in both directions uses the other resampler.
        if (ratioW < 3.0 || ratioH < 3.0) {
            // Example: 100x50 scaled to 300x100 gives ratios 3.0 and 2.0. The height ratio is
            // below 3, so type 1 is used.
            resampler = new ResamplerFactory().createResampler(1);
        }
        else {
            resampler = new ResamplerFactory().createResampler(2);
        }
        int[] result = null;
        // If the factory returns null, the method returns null instead of throwing.
        if (resampler != null) {
            result = resampler.transform(packedImage, imageWidth, scaledWidth, scaledHeight);
        }
        return result;
    }
}
