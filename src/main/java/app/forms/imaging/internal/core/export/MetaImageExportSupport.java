/*
 * Pairs UnsupportedShape images given MetaOptions with MetaImageExporter: canExport checks both
 * types and createExporter hands back a new exporter on each call.
 */
package app.forms.imaging.internal.core.export;

import app.forms.imaging.graphics.options.MetaOptions;
import app.forms.core.engine.common.stubs.UnsupportedShape;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.ImageEncoder;

public class MetaImageExportSupport implements ExportProvider
{
    @Override
    public ImageEncoder createExporter()
    {
        return new MetaImageExporter();
    }

    @Override
    public boolean canExport(Image2 imageToExport, AbstractImageOptions options)
    {
        // A null image or null options fails instanceof, so either yields false.
        return imageToExport instanceof UnsupportedShape && options instanceof MetaOptions;
    }
}
