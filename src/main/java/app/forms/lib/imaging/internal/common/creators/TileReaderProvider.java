/*
 * Claims JpegEncodeParams options through a plain type test in canHandle, and bounds builds a new
 * IconImageCreator per call, so no creator state carries over from one use to the next.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.drawing.Region2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.JpegEncodeParams;

public class TileReaderProvider implements Region2
{
    @Override
    public BitmapFactory2 bounds() 
    {
        return new IconImageCreator();
    }

    @Override
    public boolean canHandle(AbstractImageOptions options) 
    {
        return Conversions.isInstanceOf(options, JpegEncodeParams.class);
    }
}
