/*
 * Turns a float size into the whole-pixel size of an image by rounding each side up.
 */
package lib.imaging.core.graphics.images;

import app.forms.core.imaging.geometry.Dimensions;
import app.forms.imaging.drawing.Image2;

/**
 * Base of the images whose size is held in floats (Dimensions); the whole-pixel size an Image2
 * reports is that size rounded up, so a width of 10.2 covers 11 pixels.
 */
public abstract class ImageBase extends Image2 implements Dimensions {
    @Override
    public int getWidth() {
        // An exact 10.0 stays 10; a value beyond the int range saturates at Integer.MAX_VALUE in
        // the cast.
        return (int) Math.ceil(this.getFloatWidth());
    }

    @Override
    public int getHeight() {
        return (int) Math.ceil(this.getFloatHeight());
    }
}
