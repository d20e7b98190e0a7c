package app.forms.imaging.internal.core.export;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.emf.RasterLayer;
import app.forms.core.shapes.LayerOptions;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.svg.SvgImage;
import app.forms.imaging.drawing.RasterImage;

/**
 * Raster exporter factory
 */
public class RasterExportFactory implements ExportProvider {
    /**
     * Creates image exporter
     *
     * @return The image exporter
     */
    @Override
    public ImageEncoder createExporter() {
        // Each call returns a new ExportDispatcher, so no exporter state is shared between
        // exports.
        return new ExportDispatcher();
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
    public boolean canExport(Image2 image, AbstractImageOptions options) {
        // Options must be LayerOptions, and the image must be a RasterImage, RasterLayer or
        // SvgImage; a null image fails the instanceof checks.
        return Conversions.isInstanceOf(options, LayerOptions.class) &&
                (image instanceof RasterImage || image instanceof RasterLayer || image instanceof SvgImage);
    }
}
