/*
 * Abstract javax.imageio reader base that hands its service provider to ImageReader and declares
 * private per-reader state: an error stream, initialization and abort flags, a current index, and
 * lists of type specifiers keyed by integer.
 */
package app.forms.media.imaging.core.io;

import app.forms.runtime.platform.io.AbstractStream;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.spi.ImageReaderSpi;

public abstract class BaseImageReader extends ImageReader {

    private AbstractStream lastError = null;
    private boolean initialized = false;
    private int currentIndex = 0;

    private boolean aborted = false;
    private Map<Integer, List<ImageTypeSpecifier>> typeSpecifiers = new HashMap<>();

    public BaseImageReader(ImageReaderSpi originatingProvider) {
        super(originatingProvider);
    }
}
