/*
 * Builds an SvgImage from LayerOptions and the requested width and height; the data stream is not
 * read.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.LayerOptions;
import app.forms.imaging.svg.SvgImage;

final class ImageTileDecoder implements BitmapFactory2
{    
    @Override
    public final Image2 createImage(PixelStreamWrapper dataStream, AbstractImageOptions options, int width, int height)
    {
        // When the cast yields null, the method returns null instead of throwing, so callers must
        // handle a missing image.
        LayerOptions o =
                Conversions.castNullable(options, LayerOptions.class);
        return null == o ? null : new SvgImage(o, width, height);
    }
}
