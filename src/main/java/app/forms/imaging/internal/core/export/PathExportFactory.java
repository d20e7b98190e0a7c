/*
 * Export provider that yields a new AbstractRecordHandler and accepts ImageFormatInfo options with
 * a RasterImage source or with any non-null image whose memory estimate equals 16384.
 */
package app.forms.imaging.internal.core.export;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.RasterImage;
import app.forms.core.shapes.ImageFormatInfo;

public class PathExportFactory implements ExportProvider {
    @Override
    public ImageEncoder createExporter() {
        return new AbstractRecordHandler();
    }

    @Override
    public boolean canExport(Image2 image, AbstractImageOptions exportOptions) {
        // A RasterImage matches regardless of its estimate; the null check stops getMemoryEstimate
        // from being called on a null image.
        return Conversions.isInstanceOf(exportOptions, ImageFormatInfo.class) &&
                (Conversions.isInstanceOf(image, RasterImage.class) ||
                (image != null && image.getMemoryEstimate() == 16384L));
    }
}
