/*
 * Export provider that matches any RenderedVectorImage source, whatever the options, and hands out
 * a new BufferedImageExporter on each createExporter call.
 */
package app.forms.imaging.internal.core.export;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.graphics.metafile.RenderedVectorImage;

public class CanvasExportFactory implements ExportProvider {
    @Override
    public ImageEncoder createExporter() {
        return new BufferedImageExporter();
    }

    @Override
    public boolean canExport(Image2 image, AbstractImageOptions options) {
        // Options are ignored, and a null image fails instanceof and is rejected.
        return image instanceof RenderedVectorImage;
    }
}
