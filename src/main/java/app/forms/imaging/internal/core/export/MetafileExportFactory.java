package app.forms.imaging.internal.core.export;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.ImageSource;
import app.forms.core.shapes.ImageSession;
import app.forms.core.shapes.LayerOptions;
import lib.imaging.core.graphics.painters.SizedLayer;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.graphics.api.ExportProvider;

/**
 * Metafile exporter factory
 */
public class MetafileExportFactory implements ExportProvider {
    /**
     * Creates image exporter
     *
     * @return The image exporter
     */
    @Override
    public ImageEncoder createExporter() {
        // Each call returns a new exporter, so no exporter state is shared between exports.
        return new MetafileRasterExporter();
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
        // All four conditions must hold: options must not be an ImageSession, must not carry key
        // 16384, must have an ImageSource scale, and the image must be a SizedLayer.
        return !Conversions.isInstanceOf(options, ImageSession.class) && !Conversions.isInstanceOf(options, LayerOptions.class) &&
                Conversions.isInstanceOf(options.getScale(), ImageSource.class) &&
                Conversions.isInstanceOf(image, SizedLayer.class);
    }
}
