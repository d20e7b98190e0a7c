/*
 * Creates a GifImage of the requested size from Palette options and rejects any other options type
 * with ArgumentOutOfRangeException.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.encoder.GifImage;
import app.forms.core.shapes.Palette;

public class Jpeg2000ImageCreator implements BitmapFactory2 {
    @Override
    public Image2 createImage(PixelStreamWrapper stream, AbstractImageOptions imageOptions, int width, int height) {
        Palette jpegOptions = Conversions.<Palette>castNullable(imageOptions, Palette.class);
        if (jpegOptions == null) {
            throw new ArgumentOutOfRangeException("imageOptions", "Expected Jpeg2000Options.");
        }

        // The stream argument is neither used nor closed here, and width and height are passed
        // through without range checks.
        return new GifImage(width, height, jpegOptions);
    }
}
