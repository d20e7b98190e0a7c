/*
 * Export provider that accepts an export only when the options are an ImageSession and the image
 * is a ShapeProvider, and supplies a MetafileExporter for it.
 */
package app.forms.imaging.internal.core.export;

import app.forms.media.internal.formats.opendocument.MetafileExporter;
import app.forms.core.formats.reader.BaseReader.ShapeProvider;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.ImageSession;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.graphics.api.ExportProvider;

public class RasterExporterFactory implements ExportProvider {
    @Override
    public ImageEncoder createExporter() {
        // A fresh exporter is created on every call, so no exporter state is shared between
        // exports.
        return new MetafileExporter();
    }

    @Override
    public boolean canExport(Image2 image, AbstractImageOptions optionsBase) {
        return Conversions.isInstanceOf(optionsBase, ImageSession.class) &&
                Conversions.isInstanceOf(image, ShapeProvider.class);
    }
}
