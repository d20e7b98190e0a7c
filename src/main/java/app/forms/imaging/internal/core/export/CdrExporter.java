/*
 * Rasterizes a ContentHolder image with CdrRasterizer and passes the raster to the shared
 * exportRaster routine. Each input is checked first: the image must be a ContentHolder,
 * options.getScale() must be a Stroke2 with positive opacity and stroke width, and the bounds must
 * be empty.
 */
package app.forms.imaging.internal.core.export;

import imaging.internal.core.formats.document.ContentHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import static app.forms.imaging.internal.core.export2.ImageExporter.exportRaster;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.shapes.Stroke2;
import app.forms.core.shapes.Shape2;

public class CdrExporter extends ImageExporter
{

    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions options, Rect2 boundsRectangle)
    {
        final ContentHolder fimage = Conversions.castNullable(image, ContentHolder.class);
        if (fimage == null)
        {
            throw new ArgumentException("Export of this type is not supported.");
        }
        Shape2 settings = Conversions.castNullable(options.getScale(), Stroke2.class);
        if (settings == null)
        {
            throw new ArgumentException("options is not CdrRasterizationOptions");
        }

        // A zero or negative value in either field is refused before any rasterizing, so a stroke
        // width of 0 fails here even if opacity is 1.
        if (settings.getOpacity() <= 0.0f || settings.getStrokeWidth() <= 0.0f)
        {
            throw new ArgumentException("Page size incorrect.");
        }
        // Only an empty rectangle passes, so a request for part of the image is rejected outright
        // rather than ignored.
        if (!boundsRectangle.isEmpty())
        {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }

        Rotator raster = new CdrRasterizer(fimage, 1).applyTo(settings);
        // The last argument is true exactly when the fill color's alpha is 0, a fully transparent
        // fill.
        exportRaster(image.getTag(), raster, stream, options, settings.getFill().getAlpha() == 0);
    }
}
