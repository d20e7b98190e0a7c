/*
 * Renders an ImageSource to a stream using ResolutionInfo settings taken from the options' scale.
 * Input is checked first, then a RasterPageRenderer built from the source turns those settings
 * into a Rotator. The Rotator goes to one of two static export routines, chosen by whether the
 * image's resources are limited. The renderer is disposed whatever the outcome.
 */
package app.forms.imaging.internal.core.export;

import app.forms.graphics.nodes.Size;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.core.graphics.sources.ImageSource;
import app.forms.core.shapes.ResolutionInfo;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;

public class RasterImageExporter extends ImageExporter
{
    @Override
    public final void exportImage(Image2 imageToExport, AbstractStream stream, AbstractImageOptions options, Rect2 boundsRectangle)
    {
        ImageSource iterator = Conversions.castNullable(imageToExport, ImageSource.class);
        if (iterator == null)
        {
            throw new ArgumentException("Export of this type is not supported.");
        }
        else
        {
            ResolutionInfo options1 = Conversions.castNullable(options.getScale(), ResolutionInfo.class);
            if (options1 == null)
                throw new ArgumentException("options is not CmxRasterizationOptions");
            // Only an empty rectangle passes; any other bounds throw. With DPI mode 1, both
            // opacity and stroke width must also be above zero.
            if (!boundsRectangle.isEmpty())
            {
                throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
            }
            else if (options1.getDpiMode() == 1 && (options1.getOpacity() <= 0f || options1.getStrokeWidth() <= 0f))
                throw new ArgumentException("Page size incorrect.");
            RasterPageRenderer encoder = new RasterPageRenderer(iterator);
            try
            {
                Rotator encoding = encoder.applyTo(options1);
                if (imageToExport.getResources().isLimited())
                {
                    // The measure is divided twice by 1024 with truncation; for example, 3145728
                    // gives 3, and anything under 1048576 gives 0.
                    int num = (int) (imageToExport.getResources().measure(this) / 1024L / 1024L);
                    // Values of zero or below are raised by five, so a result of 0 becomes a retry
                    // count of 5.
                    options.setRetryCount(num <= 0 ? num + 5 : num);
                    // The last argument is true only when the fill colour's alpha is zero.
                    app.forms.imaging.internal.core.export2.ImageExporter.exportWithOptions(imageToExport.getTag(), encoding, stream, options, options1.getFill().getAlpha() == 0);
                    imageToExport.getResources().releaseProcessor(this);
                } else app.forms.imaging.internal.core.export2.ImageExporter.exportRaster(imageToExport.getTag(), encoding, stream, options, options1.getFill().getAlpha() == 0);
            }
            finally
            {
                // Runs even if rendering or export throws, so the renderer is released on every
                // path.
                encoder.dispose();
            }
        }
    }
}
