/*
 * Abstract base for Image I/O readers that keeps an input stream reference and three state flags.
 * The constructor hands the provider to ImageReader, then starts with no input, not initialized,
 * seekable and not disposed.
 */
package app.forms.media.image.codec.imageio;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public abstract class ImageStreamReader extends ImageReader {
   private ImageInputStream input;
   private boolean initialized;
   private boolean seekable;
   private boolean disposed;

   public ImageStreamReader(ImageReaderSpi spi) {
      super(spi);
      this.input = null;
      this.initialized = false;
      this.seekable = true;
      this.disposed = false;
   }
}
