package app.forms.imaging.internal.core.export;

import app.forms.imaging.graphics.GraphicsImage;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.core.shapes.ImageSession;
import app.forms.imaging.options.VectorScale;

/**
 * Accepts GraphicsImage sources whose options carry a VectorScale scale, unless the options are an
 * ImageSession.
 */
public class PlainImageExportFactory implements ExportProvider {
    @Override
    public ImageEncoder createExporter() {
        return new PlainImageExporter();
    }

    @Override
    public boolean canExport(Image2 source, AbstractImageOptions options) {
        // options must be non-null; getScale() is called on it unless it is an ImageSession.
        return !Conversions.isInstanceOf(options, ImageSession.class) &&
                Conversions.isInstanceOf(options.getScale(), VectorScale.class) &&
                Conversions.isInstanceOf(source, GraphicsImage.class);
    }
}
