package imaging.internal.core.runtime.formats.codecs.graphics;

import imaging.internal.core.runtime.io.MemoryBuffer;
import imaging.internal.core.runtime.formats.codecs.drawing.EmbeddedImage;
import imaging.internal.core.runtime.formats.codecs.encoding.ByteCodec;
import app.forms.imaging.drawing.core.image.ImageFormat;
import imaging.internal.core.runtime.formats.codecs.raster.PixelArea;
import imaging.internal.core.runtime.formats.codecs.raster.RasterBounds;
import imaging.internal.core.runtime.formats.codecs.raster.RasterFrame;
import app.forms.common.runtime.interop.system.core.Disposable2;

/**
 * Collects pixels into an in-memory frame and serialises the frame into the embedded image only on
 * dispose.
 */
public class ChannelEncoder implements Disposable2 {
    private final EmbeddedImage buffer6bit;
    private final RasterFrame frame;

    public ChannelEncoder(RasterBounds bounds, EmbeddedImage image) {
        this.buffer6bit = image;
        this.frame = new RasterFrame(bounds.getWidth(), bounds.getHeight());
    }

    public final void encodeInto(int[] pixels, PixelArea area) {
        EmbeddedImage.writePixels(this.frame, pixels, area);
    }

    @Override
    public final void dispose() {
        ImageFormat format = ImageFormat.getSaveFormat();
        // Position is reset before the data is replaced so later readers start at the beginning.
        this.buffer6bit.setPosition(0);
        MemoryBuffer stream = new MemoryBuffer();
        try {
            this.frame.save(stream, format);
            this.buffer6bit.setData(stream.toByteArray());
            // For the encoded save format, the saved bytes are passed once more through ByteCodec
            // and stored in that form.
            if (format.equals(ImageFormat.getEncodedFormat())) {
                this.buffer6bit.setData(ByteCodec.encode(this.buffer6bit.getData()));
            }
        } finally {
            // The stream is released even if saving fails. The frame itself is disposed only on
            // success.
            stream.dispose();
        }
        this.frame.dispose();
    }
}
