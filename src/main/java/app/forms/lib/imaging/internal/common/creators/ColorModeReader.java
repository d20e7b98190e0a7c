package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import psdlib.internal.engine.imaging.raster.BasicRasterImage;
import psdlib.internal.engine.imaging.raster.ExtendedRasterImage;
import psdlib.internal.engine.imaging.raster.RasterImageOptions;

/**
 * Picks the raster image kind from the mode in RasterImageOptions; the size and stream are not
 * used.
 */
public class ColorModeReader implements BitmapFactory2
{
    @Override
    public Image2 createImage(PixelStreamWrapper dataStream, AbstractImageOptions options, int width, int height)
    {
        RasterImageOptions options_ = Conversions.castNullable(options, RasterImageOptions.class);
        // Options that are not RasterImageOptions make this call throw a NullPointerException;
        // mode 0 picks the basic image, any other mode the extended one.
        if (options_.getMode() == 0)
        {
            return BasicRasterImage.create(true);
        }
        
        return ExtendedRasterImage.create(true);
    }    
}
