/*
 * Export provider that builds a new PdfExporter on each createExporter call, offered when
 * canExport accepts the source and options.
 */
package app.forms.imaging.internal.core.export;

import app.forms.imaging.emf.RasterLayer;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.core.shapes.ImageSession;
import app.forms.core.shapes.ImageSegment;

/**
 * Accepts RasterLayer sources whose options carry an ImageSegment scale, unless the options are an
 * ImageSession.
 */
public class PlainImageExportFactory implements ExportProvider {
    @Override
    public ImageEncoder createExporter() {
        return new PdfExporter();
    }

    @Override
    public boolean canExport(Image2 source, AbstractImageOptions options) {
        // The ImageSession exclusion short-circuits, so getScale is read only for other option
        // types; options must be non-null because getScale is called on it directly.
        return !Conversions.isInstanceOf(options, ImageSession.class) &&
                Conversions.isInstanceOf(options.getScale(), ImageSegment.class) &&
                Conversions.isInstanceOf(source, RasterLayer.class);
    }
}
