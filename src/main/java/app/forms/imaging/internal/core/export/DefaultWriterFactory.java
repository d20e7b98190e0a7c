/*
 * Export provider that pairs the canExport test below with a MetafileRasterExporter; both methods
 * are final, so subclasses cannot change which inputs match or which encoder is produced.
 */
package app.forms.imaging.internal.core.export;

import app.forms.imaging.composite.CompositeShape;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.media.internal.formats.opendocument.MetafileRasterExporter;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.core.shapes.ImageLayer;
import app.forms.core.shapes.ImageSession;
import app.forms.core.shapes.LayerOptions;

/**
 * Matches CompositeShape sources with an ImageLayer scale, unless the options are an ImageSession or
 * LayerOptions.
 */
public class DefaultWriterFactory implements ExportProvider {
    @Override
    public final ImageEncoder createExporter() {
        return new MetafileRasterExporter();
    }

    @Override
    public final boolean canExport(Image2 image, AbstractImageOptions options) {
        // The two option-type exclusions run first and short-circuit, so getScale is read only for
        // other option types; options itself must be non-null because getScale is called on it.
        return !Conversions.isInstanceOf(options, ImageSession.class) &&
                !Conversions.isInstanceOf(options, LayerOptions.class) &&
                Conversions.isInstanceOf(options.getScale(), ImageLayer.class) &&
                Conversions.isInstanceOf(image, CompositeShape.class);
    }
}
