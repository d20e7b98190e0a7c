/*
 * Region2 pairing that accepts only ImageFormatInfo options and returns a new PsdImageWriter from
 * bounds on each call.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.drawing.Region2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.ImageFormatInfo;

public class TiffFormat implements Region2 {
    @Override
    public BitmapFactory2 bounds() {
        return new PsdImageWriter();
    }

    @Override
    public boolean canHandle(AbstractImageOptions options) {
        return Conversions.isInstanceOf(options, ImageFormatInfo.class);
    }
}
