/*
 * Selects MetafileExporter for ImageSession exports: canExport checks the options and image types,
 * and createExporter returns a new encoder on each call, so callers check canExport before asking
 * for an exporter.
 */
package app.forms.imaging.internal.core.export;

import app.forms.imaging.composite.CompositeShape;
import app.forms.core.formats.reader.BaseReader.DrawPageView;
import app.forms.media.internal.formats.opendocument.MetafileExporter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.ImageSession;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.ImageEncoder;

public class ElementExportSupport implements ExportProvider
{
    @Override
    public final ImageEncoder createExporter()
    {
        // Each call creates a new MetafileExporter instance.
        return new MetafileExporter();
    }

    @Override
    public final boolean canExport(Image2 imageToExport, AbstractImageOptions options)
    {
        // The options test comes first; an ImageSession paired with any image that is neither a
        // CompositeShape nor a DrawPageView yields false.
        return Conversions.isInstanceOf(options, ImageSession.class) && (Conversions.isInstanceOf(imageToExport, CompositeShape.class) || Conversions.isInstanceOf(imageToExport, DrawPageView.class));
    }
}
