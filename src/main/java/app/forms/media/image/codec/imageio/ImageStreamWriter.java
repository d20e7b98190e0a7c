/*
 * Abstract base for Image I/O writers that keeps an output stream, a byte buffer, a header flag
 * and a bit depth. The constructor hands the provider to ImageWriter and starts with no stream, no
 * buffer, no header written and depth zero.
 */
package app.forms.media.image.codec.imageio;

import java.io.ByteArrayOutputStream;

import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;

public abstract class ImageStreamWriter extends ImageWriter {
    private ImageOutputStream output;
    private ByteArrayOutputStream buffer;
    private boolean headerWritten;
    private int bitDepth;

    public ImageStreamWriter(ImageWriterSpi spi) {
        super(spi);
        this.output = null;
        this.buffer = null;
        this.headerWritten = false;
        this.bitDepth = 0;
    }
}
