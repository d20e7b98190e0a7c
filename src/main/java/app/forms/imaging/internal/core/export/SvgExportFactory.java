package app.forms.imaging.internal.core.export;

import app.forms.imaging.emf.RasterLayerBase;
import app.forms.core.shapes.LayerOptions;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.graphics.api.ExportProvider;

/**
 * Svg exporter factory
 */
public class SvgExportFactory implements ExportProvider {
    /**
     * Creates image exporter
     *
     * @return The image exporter
     */
    @Override
    public ImageEncoder createExporter() {
        // Each call returns a new SvgExporter2, so no exporter state is shared between exports.
        return new SvgExporter2();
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
        // This check lets SvgExporter2 cast options to LayerOptions without failing.
        return options instanceof LayerOptions && image instanceof RasterLayerBase;
    }
}
