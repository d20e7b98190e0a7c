package app.forms.imaging.internal.core.export;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.ImageComponent;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.svg.SvgImage;

/**
 * BMP exporter factory
 */
public class BmpExportFactory implements ExportProvider {
    /**
     * Creates image exporter
     *
     * @return The image exporter
     */
    @Override
    public final ImageEncoder createExporter() {
        // Each call returns a new SvgExporter, so no exporter state is shared between exports.
        return new SvgExporter();
    }

    /**
     * Gets a value indicating whether this exporter can export the specified image with specified
     * options
     *
     * @param image   The image to export
     * @param options The options
     * @return true if this instance can export the image with specified options; false otherwise
     */
    @Override
    public final boolean canExport(Image2 image, AbstractImageOptions options) {
        // Both the image and the options types must match; either one being null gives false.
        return Conversions.isInstanceOf(image, SvgImage.class) && Conversions.isInstanceOf(options, ImageComponent.class);
    }
}
