package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.eps.Resource;
import app.forms.imaging.eps.ResourceArchive;
import app.sdk.core.internal.eps.NullArgumentException;

/**
 * Picks the EPS image kind from the mode in NullArgumentException; the size and stream are not
 * used.
 */
public class ColorModeReader implements BitmapFactory2
{
    @Override
    public Image2 createImage(PixelStreamWrapper dataStream, AbstractImageOptions options, int width, int height)
    {
        NullArgumentException options_ = Conversions.castNullable(options, NullArgumentException.class);
        // Options that are not NullArgumentException make this call throw a NullPointerException;
        // mode 0 picks the basic image, any other mode the extended one.
        if (options_.getAcEobFlags() == 0)
        {
            return ResourceArchive.create(true);
        }
        
        return Resource.create(true);
    }    
}
