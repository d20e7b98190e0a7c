/*
 * Registers an export path. canExport accepts only when the image is a ContentHolder, the options
 * are not an ImageSession and the options' getScale value is a Stroke2. createExporter supplies a
 * new CdrExporter on each call.
 */
package app.forms.imaging.internal.core.export;

import imaging.internal.core.formats.document.ContentHolder;
import app.forms.core.shapes.ImageSession;
import app.forms.core.shapes.Stroke2;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.core.common.lang.base.types.Conversions;

/**
 * Provider of Raster engine.
 */
public class RasterExporterProvider implements ExportProvider {

    @Override
    public final ImageEncoder createExporter() {
        // Each call gets a fresh exporter, so no exporter state is shared between exports.
        return new CdrExporter();
    }

    @Override
    public final boolean canExport(Image2 image, AbstractImageOptions options) {
        return !Conversions.isInstanceOf(options, ImageSession.class)
                && Conversions.isInstanceOf(options.getScale(), Stroke2.class)
                && Conversions.isInstanceOf(image, ContentHolder.class);
    }
}
