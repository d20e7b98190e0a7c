/*
 * Lets a caller pick an image factory by options type: canHandle accepts only LayerOptions
 * instances, and bounds returns a new ImageTileDecoder on every call.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.drawing.Region2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.LayerOptions;

public class BmpFormat implements Region2 {
    @Override
    public BitmapFactory2 bounds() {
        return new ImageTileDecoder();
    }

    @Override
    public boolean canHandle(AbstractImageOptions options) {
        return Conversions.isInstanceOf(options, LayerOptions.class);
    }
}
