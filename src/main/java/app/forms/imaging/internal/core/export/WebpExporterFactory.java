/*
 * Export provider that accepts a RasterImage, or any non-null image whose memory estimate is
 * exactly 16384, when the options are FrameStats, and supplies a WebpRasterExporter.
 */
package app.forms.imaging.internal.core.export;

import app.forms.core.shapes.FrameStats;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.RasterImage;

public class WebpExporterFactory implements ExportProvider {
    @Override
    public ImageEncoder createExporter() {
        return new WebpRasterExporter();
    }

    @Override
    public boolean canExport(Image2 image, AbstractImageOptions optionsBase) {
        // The outer parentheses make the FrameStats test apply to both image cases, and the null
        // check guards the getMemoryEstimate call.
        return (Conversions.isInstanceOf(image, RasterImage.class) || image != null && image.getMemoryEstimate() == 16384L) && Conversions.isInstanceOf(optionsBase, FrameStats.class);
    }
}
