/*
 * Provider whose canExport returns false for every image and option pair, so it never reports a
 * match; createExporter still returns a new UnsupportedEpsExporter.
 */
package app.forms.imaging.internal.core.export;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.graphics.api.ExportProvider;

public class FallbackExportFactory implements ExportProvider {
    @Override
    public ImageEncoder createExporter() {
        return new UnsupportedEpsExporter();
    }

    @Override
    public boolean canExport(Image2 source, AbstractImageOptions options) {
        return false;
    }
}
