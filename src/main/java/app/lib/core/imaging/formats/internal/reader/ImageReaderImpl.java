/*
 * Abstract javax.imageio ImageReader base that passes its originating service provider to the
 * superclass; concrete subclasses must supply the reader's decoding methods.
 */
package app.lib.core.imaging.formats.internal.reader;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public abstract class ImageReaderImpl extends ImageReader {
    private boolean initialized = false;
    private ImageInputStream input = null;
    private boolean closed = false;

    public ImageReaderImpl(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }
}
