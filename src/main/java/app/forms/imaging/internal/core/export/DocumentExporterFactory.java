/*
 * Export provider that accepts an export whenever the options are an ImageFlags instance and
 * supplies a new GifExporter for it.
 */
package app.forms.imaging.internal.core.export;

import app.forms.core.shapes.ImageFlags;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.Image2;

public class DocumentExporterFactory implements ExportProvider {
    @Override
    public ImageEncoder createExporter() {
        return new GifExporter();
    }

    @Override
    public boolean canExport(Image2 image, AbstractImageOptions optionsBase) {
        // The image argument plays no part in this decision; only the options type is tested.
        return  Conversions.isInstanceOf(optionsBase, ImageFlags.class);
    }
}
