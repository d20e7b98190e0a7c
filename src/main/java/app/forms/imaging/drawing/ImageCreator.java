package app.forms.imaging.drawing;

import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Makes new images of one format: says whether it can make one with the given options, and
 * makes an image of the given size that writes to the stream.
 */
public interface ImageCreator {
    /**
     * Looks only at the options; the size is given to createImage alone.
     */
    boolean canCreate(AbstractImageOptions options);

    Image2 createImage(PixelStreamWrapper stream, AbstractImageOptions options, int width, int height);
}
