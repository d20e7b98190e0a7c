package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.imaging.drawing.Image2;

/**
 * Interface for processing pixel data.
 */
public interface PixelProcessor {
    /**
     * Function for pixels processing.
     *
     * @param bmp
     *            Bitmap image.
     * @param bufAccessor
     *            Buffered access to image pixels.
     * @param context
     *            Render context.
     */
    void process(Image2 bmp, BufferedBitmap bufAccessor, RenderContext context);
}
