/*
 * Serves images through the standard ImageIO reader interface by decoding the whole input up front
 * with another registered reader and keeping the results in memory. setInput clears the cache. The
 * first call that needs an image (count, size, type or read) runs ensureInitialized, which fills
 * the list once, and image(int) then hands out entries by index. Sizes and image types are taken
 * from the decoded images themselves.
 */
package com.lanvitec.engine.internal.formats.core.imageio;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class BufferedImageReader extends ImageReader {

    /**
     * Set once decoding has been attempted for the current input, whether or not it produced any
     * images.
     */
    private boolean initialized = false;
    private List<BufferedImage> images = new ArrayList<BufferedImage>();

    public BufferedImageReader(ImageReaderSpi spi) {
        super(spi);
    }

    /**
     * Decodes every image of the input once, through the first platform reader that knows its
     * format; later calls serve them from the list. An input that is not an image stream, or that
     * no reader knows, gives no images.
     */
    private void ensureInitialized() throws IOException {
        if (initialized) {
            return;
        }
        // Set before any check, so an input that is not a stream, or that no reader knows, is not
        // probed again on each later call.
        initialized = true;
        Object source = getInput();
        if (!(source instanceof ImageInputStream)) {
            return;
        }
        ImageInputStream stream = (ImageInputStream) source;
        Iterator<ImageReader> readers = ImageIO.getImageReaders(stream);
        while (readers.hasNext()) {
            ImageReader reader = readers.next();
            // ImageIO can offer this class back for the same stream, and reading through it would
            // run ensureInitialized on itself.
            if (reader instanceof BufferedImageReader) {
                continue;
            }
            try {
                // Seeking back is allowed and metadata is skipped, since only the pixels are kept.
                reader.setInput(stream, false, true);
                int count = reader.getNumImages(true);
                for (int i = 0; i < count; i++) {
                    images.add(reader.read(i));
                }
            } finally {
                reader.dispose();
            }
            // Only the first other reader is used, even when it yields zero images.
            return;
        }
    }

    private BufferedImage image(int imageIndex) throws IOException {
        ensureInitialized();
        if (imageIndex < 0 || imageIndex >= images.size()) {
            throw new IndexOutOfBoundsException("imageIndex");
        }
        return images.get(imageIndex);
    }

    @Override
    public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
        super.setInput(input, seekForwardOnly, ignoreMetadata);
        // Makes the next request decode the new input.
        initialized = false;
        images.clear();
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IOException {
        ensureInitialized();
        return images.size();
    }

    @Override
    public int getWidth(int imageIndex) throws IOException {
        return image(imageIndex).getWidth();
    }

    @Override
    public int getHeight(int imageIndex) throws IOException {
        return image(imageIndex).getHeight();
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
        return Collections.singletonList(ImageTypeSpecifier.createFromRenderedImage(image(imageIndex))).iterator();
    }

    /** The images are kept decoded; no metadata is kept with them. */
    @Override
    public IIOMetadata getStreamMetadata() {
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) {
        return null;
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
        return image(imageIndex);
    }
}
