/*
 * Routes exports to RasterImageExporter when the options are not an ImageSession, their scale is a
 * ResolutionInfo and the image is an ImageSource; both methods are final, so subclasses keep this
 * rule.
 */
package app.forms.imaging.internal.core.export;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.core.shapes.ImageSession;
import app.forms.core.shapes.ResolutionInfo;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.core.graphics.sources.ImageSource;

public class DefaultExportProvider implements ExportProvider {
    @Override
    public final ImageEncoder createExporter() {
        return new RasterImageExporter();
    }

    @Override
    public final boolean canExport(Image2 image, AbstractImageOptions exportOptions) {
        // Requiring options that are not an ImageSession makes this provider exclusive with
        // BitmapExportProvider, which requires one.
        return !Conversions.isInstanceOf(exportOptions, ImageSession.class)
                && Conversions.isInstanceOf(exportOptions.getScale(), ResolutionInfo.class)
                && Conversions.isInstanceOf(image, ImageSource.class);
    }
}
