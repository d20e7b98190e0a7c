/*
 * Export provider that creates a new DocumentExporter on each call and accepts only a DjvuDocument
 * image whose options report a Pen decoder.
 */
package app.forms.imaging.internal.core.export;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.Pen;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.djvu.DjvuDocument;

public class TiffExportHandler implements ExportProvider {
    @Override
    public ImageEncoder createExporter() {
        return new DocumentExporter();
    }

    @Override
    public boolean canExport(final Image2 image, final AbstractImageOptions exportOptions) {
        // Both checks must pass. exportOptions is read first, so it must not be null even when the
        // image is a DjvuDocument.
        return Conversions.isInstance(exportOptions.getDecoder(), Pen.class) && Conversions.isInstance(image, DjvuDocument.class); // it must be DJVU document!
    }
}
