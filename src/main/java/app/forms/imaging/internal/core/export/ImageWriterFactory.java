/*
 * Export provider that creates a new MetaLayerExporter on each call, used when canExport finds the
 * required source and option types.
 */
package app.forms.imaging.internal.core.export;

import app.forms.imaging.emf.RasterLayerBase;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.core.shapes.ImageHeaderBox;

/**
 * Matches only when a RasterLayerBase source is paired with ImageHeaderBox options.
 */
public class ImageWriterFactory implements ExportProvider {
    @Override
    public ImageEncoder createExporter() {
        return new MetaLayerExporter();
    }

    @Override
    public boolean canExport(Image2 image, AbstractImageOptions options) {
        // Both type tests must hold, so a RasterLayerBase with any other option type is rejected.
        return Conversions.isInstanceOf(image, RasterLayerBase.class) && Conversions.isInstanceOf(options, ImageHeaderBox.class);
    }
}
