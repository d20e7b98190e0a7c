/*
 * Collects pixel rectangles into an in-memory bitmap sized to the given bounds, and on dispose
 * saves that bitmap as PNG bytes into the wrapped frame image. encodeInto can be called any number
 * of times first; dispose then writes the image data and releases both the stream and the bitmap,
 * so no encoding can follow it.
 */
package imaging.internal.core.runtime.formats.codecs.graphics;

import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.graphics.drawing.engine.bitmap.CatalogChangeListener;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.common.runtime.interop.system.core.Disposable2;

public class ChannelEncoder implements Disposable2 {
    private final FrameImage buffer6bit;
    private final BufferedBitmap frame;

    public ChannelEncoder(Dimension bounds, FrameImage image) {
        this.buffer6bit = image;
        this.frame = new BufferedBitmap(bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Each call draws into the same bitmap, so later rectangles overwrite earlier ones where they
     * overlap.
     */
    public final void encodeInto(int[] pixels, IntRectangle area) {
        FrameImage.drawPixels(this.frame, pixels, area);
    }

    @Override
    public final void dispose() {
        ImageFormat format = ImageFormat.getPng();
        // State 0 lets the PDF writer choose the filter from the image data set below.
        this.buffer6bit.setState(0);
        ByteArraySource stream = new ByteArraySource();
        try {
            this.frame.save(stream, format);
            this.buffer6bit.setImageData(stream.toByteArray());
            // For the encoded save format, the saved bytes are passed once more through prepareImageData
            // and stored in that form.
            if (format.equals(ImageFormat.getPng())) {
                this.buffer6bit.setImageData(CatalogChangeListener.prepareImageData(this.buffer6bit.getImageData()));
            }
        } finally {
            // The stream is released in the finally block even if saving throws, while the bitmap
            // is released only after a successful save.
            stream.dispose();
        }
        this.frame.dispose();
    }
}
