/*
 * Selects BmpExporter when the options are a Canvas2; the image must be a RasterImage or, failing
 * that, a non-null image whose memory estimate is exactly 16384.
 */
package app.forms.imaging.internal.core.export;

import app.forms.core.shapes.Canvas2;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.RasterImage;

public class RasterExportSupport implements ExportProvider
{
    @Override
    public ImageEncoder createExporter()
    {
        return new BmpExporter();
    }

    @Override
    public boolean canExport(Image2 imageToExport, AbstractImageOptions options)
    {
        // The null check guards getMemoryEstimate, since a null image fails the RasterImage test
        // and would otherwise reach that call.
        return options instanceof Canvas2 && (imageToExport instanceof RasterImage || imageToExport != null && imageToExport.getMemoryEstimate() == 16384L);
    }
}
