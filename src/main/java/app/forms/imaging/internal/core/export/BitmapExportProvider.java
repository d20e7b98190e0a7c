/*
 * Offers export through ExportDispatcher2 for images whose options are an ImageSession and whose
 * memory estimate is one of a fixed set of values; canExport decides whether the provider applies,
 * and createExporter supplies the encoder.
 */
package app.forms.imaging.internal.core.export;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.core.shapes.ImageSession;
import app.forms.core.common.lang.base.types.Conversions;

public class BitmapExportProvider implements ExportProvider {
    @Override
    public ImageEncoder createExporter() {
        // A new dispatcher is returned on each call, so exports share no exporter state.
        return new ExportDispatcher2();
    }

    @Override
    public boolean canExport(Image2 image, AbstractImageOptions exportOptions) {
        // The image null check runs before any memory-estimate comparison, so a null image gives
        // false; only the thirteen listed estimate values are accepted, and any other value
        // rejects the image.
        return Conversions.isInstanceOf(exportOptions, ImageSession.class) && image != null && (
                image.getMemoryEstimate() == 1024L || image.getMemoryEstimate() == 4096L
                        || image.getMemoryEstimate() == 16384L
                        || image.getMemoryEstimate() == 64L || image.getMemoryEstimate() == 16L
                        || image.getMemoryEstimate() == 8L
                        || image.getMemoryEstimate() == 512L || image.getMemoryEstimate() == 2L
                        || image.getMemoryEstimate() == 4L
                        || image.getMemoryEstimate() == 32L || image.getMemoryEstimate() == 2048L
                        || image.getMemoryEstimate() == 8192L
                        || image.getMemoryEstimate() == 65536L);
    }
}
