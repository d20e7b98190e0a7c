/*
 * Abstract javax.imageio writer base that passes its service provider to ImageWriter and holds
 * private compression settings, a size-known flag and an offsets array.
 */
package app.forms.media.imaging.core.io;

import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;

public abstract class BaseImageWriter extends ImageWriter {

    private boolean compressed = false;
    private int compressionLevel = 0;

    private boolean sizeKnown = false;
    private long[] offsets = null;

    public BaseImageWriter(ImageWriterSpi originatingProvider) {
        super(originatingProvider);
    }

}
