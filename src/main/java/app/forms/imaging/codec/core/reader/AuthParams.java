/*
 * Abstract ImageIO reader base that only passes its service provider to ImageReader.
 */
package app.forms.imaging.codec.core.reader;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;

public abstract class AuthParams extends ImageReader {

    public AuthParams(ImageReaderSpi i) {
        super(i);
    }
}
