/*
 * Encodes an image to an output stream with options; the second form also takes a Rect2.
 */
package app.forms.imaging.drawing;

import java.io.OutputStream;

public interface ImageEncoder {
    void encode(Image2 image, OutputStream outputStream, AbstractImageOptions abstractImageOptions);

    void encodeWithOptions(Image2 image, OutputStream outputStream, AbstractImageOptions abstractImageOptions, Rect2 rect);
}
