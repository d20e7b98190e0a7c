/*
 * Export provider that returns a fresh OptionsImageExporter on each call and gates it on the
 * option and image test in canExport.
 */
package app.forms.imaging.internal.core.export;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.RasterImage;
import app.forms.core.shapes.JpegEncodeParams;

/**
 * Accepts JPEG options (JpegEncodeParams) with either a RasterImage or any non-null image whose memory estimate is
 * exactly 16384.
 */
public class GraphicsExportFactory implements ExportProvider {
    @Override
    public ImageEncoder createExporter() {
        return new OptionsImageExporter();
    }

    @Override
    public boolean canExport(Image2 image, AbstractImageOptions options) {
        // The option type is tested first; the null check keeps getMemoryEstimate off a null
        // image, and a RasterImage passes with no size test.
        return Conversions.isInstanceOf(options, JpegEncodeParams.class) &&
                (Conversions.isInstanceOf(image, RasterImage.class) ||
                (image != null && image.getMemoryEstimate() == 16384L));
    }
}
