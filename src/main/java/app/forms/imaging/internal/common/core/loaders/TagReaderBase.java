/*
 * Subclass of PixelLoaderBase that passes the image, the directory and the result of bounds.copy()
 * to the base constructor and adds nothing else.
 */
package app.forms.imaging.internal.common.core.loaders;

import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

public class TagReaderBase extends PixelLoaderBase {

    public TagReaderBase(RasterImage image, TiffDirectory directory,
                         Rect2 bounds) {
        super(image, directory, bounds.copy());
    }
}
