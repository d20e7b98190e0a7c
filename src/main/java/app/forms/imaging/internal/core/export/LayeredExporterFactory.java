/*
 * Export provider that matches only when the image is an UnsupportedShape and the options are
 * LayerOptions, and then supplies a RasterBoundsExporter, whose exportImage expects that same
 * image type.
 */
package app.forms.imaging.internal.core.export;

import app.forms.core.shapes.LayerOptions;
import app.forms.core.engine.common.stubs.UnsupportedShape;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.Image2;

public class LayeredExporterFactory implements ExportProvider {
    @Override
    public ImageEncoder createExporter() { return new RasterBoundsExporter(); }

    @Override
    public boolean canExport(Image2 image, AbstractImageOptions optionsBase) { return image instanceof UnsupportedShape && optionsBase instanceof LayerOptions; }
}
