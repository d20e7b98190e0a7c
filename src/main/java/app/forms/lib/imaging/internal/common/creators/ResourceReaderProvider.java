/*
 * Each bounds call hands out a new RasterImageCreator, and canHandle is a plain type test, so
 * lookups through this provider share no state and can be repeated.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.drawing.Region2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.FrameStats;

/**
 * Routes FrameStats (WebP) options to RasterImageCreator.
 */
public class ResourceReaderProvider implements Region2
{
    @Override
    public BitmapFactory2 bounds() 
    {
        return new RasterImageCreator();
    }

    @Override
    public boolean canHandle(AbstractImageOptions options) 
    {
        return Conversions.isInstanceOf(options, FrameStats.class);
    }
}
