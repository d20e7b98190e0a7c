/*
 * Supplies RasterExporter when the options are a Header and the image is a MultipageImage or a
 * non-null image with a memory estimate of 16384.
 */
package app.forms.imaging.internal.core.export;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.ImageEncoder;
import imaging.lib.core.internal.model.MultipageImage;
import app.forms.core.shapes.Header;

public class MetafileExportProvider implements ExportProvider {
    @Override
    public ImageEncoder createExporter() {
        return new RasterExporter();
    }

    @Override
    public boolean canExport(Image2 image, AbstractImageOptions exportOptions) {
        // Because && binds tighter than ||, the null check guards only the memory-estimate
        // comparison; a null image fails instanceof and then the null check, giving false.
        return exportOptions instanceof Header && (image instanceof MultipageImage || image != null
                && image.getMemoryEstimate() == 16384L);
    }
}
