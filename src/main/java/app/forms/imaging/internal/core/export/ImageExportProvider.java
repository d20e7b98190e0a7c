/*
 * Hands out MultiPageTiffExporter when the options are a TiffDirectory and the image is either a
 * MultipageImage or has a memory estimate of 16384.
 */
package app.forms.imaging.internal.core.export;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.ImageEncoder;
import imaging.lib.core.internal.model.MultipageImage;
import app.forms.core.shapes.TiffDirectory;
import app.forms.core.common.lang.base.types.Conversions;

public class ImageExportProvider implements ExportProvider {
    @Override
    public ImageEncoder createExporter() {
        return new MultiPageTiffExporter();
    }

    @Override
    public boolean canExport(Image2 image, AbstractImageOptions exportOptions) {
        // The options test runs first, so the image is only inspected when the options are a
        // TiffDirectory.
        return Conversions.isInstanceOf(exportOptions, TiffDirectory.class)
                && (Conversions.isInstanceOf(image, MultipageImage.class)
                || image.getMemoryEstimate() == 16384L);
    }
}
