/*
 * Creates a JpegImage from JpegEncodeParams options and the requested width and height.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.graphics.jfif.JpegImage;
import app.forms.core.shapes.JpegEncodeParams;

public class IconImageCreator implements BitmapFactory2 {
    @Override
    public Image2 createImage(PixelStreamWrapper stream, AbstractImageOptions imageOptions, int width, int height) {
        JpegEncodeParams jpegOptions = Conversions.<JpegEncodeParams>castNullable(imageOptions, JpegEncodeParams.class);
        // Options of any other type give null instead of an exception. The stream is neither read
        // nor closed here.
        return (jpegOptions != null) ? new JpegImage(jpegOptions, width, height) : null;
    }
}
