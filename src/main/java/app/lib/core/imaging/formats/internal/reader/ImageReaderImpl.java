package app.lib.core.imaging.formats.internal.reader;

import app.lib.core.imaging.formats.internal.errors.NullArgumentException;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;

/**
 * Only stores the provider; the state fields start as not initialized, no input, not closed.
 */
public class ImageReaderImpl extends ImageReader {
    private boolean initialized = false;
    private NullArgumentException input = null;
    private boolean closed = false;

    public ImageReaderImpl(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }
}
