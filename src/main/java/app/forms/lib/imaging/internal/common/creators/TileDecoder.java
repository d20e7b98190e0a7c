/*
 * Builds a PngImage from Header options and the requested width and height; the data stream is not
 * read.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.Header;
import app.forms.imaging.png.PngImage;

final class TileDecoder implements BitmapFactory2
{    
    @Override
    public final Image2 createImage(PixelStreamWrapper dataStream, AbstractImageOptions options, int width, int height)
    {
        // Other option types make the cast yield null and the method return null;
        // ImageReaderProvider's canHandle accepts only Header options, which matches this cast.
        Header o =
                Conversions.castNullable(options, Header.class);
        return null == o ? null : new PngImage(o, width, height);
    }
}
