package app.forms.imaging.internal.core.export;

import app.forms.imaging.emf.RasterLayer;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.core.shapes.ImageDataBox;
import app.forms.graphics.metafile.EmfMetafile;

/**
 * Which handler this factory builds depends on the most recent accepts() call, so one instance
 * should not be shared between concurrent lookups.
 */
public class ConditionalExportFactory implements ExportProvider {
    // Set by accepts(); decides which handler createHandler() builds.
    private boolean plainMatch;
    private boolean rasterPair;

    @Override
    public ImageEncoder createExporter() {
        // The RasterLayer pairing is checked first and wins when both flags are set.
        if (rasterPair) {
            return new XmlMetadataExporter();
        }
        if (plainMatch) {
            return new EmfToRasterExporter();
        }
        // Returns null if accepts() was never called or last returned false.
        return null;
    }

    @Override
    public boolean canExport(Image2 image, AbstractImageOptions options) {
        rasterPair = Conversions.isInstanceOf(image, RasterLayer.class) &&
                Conversions.isInstanceOf(options, ImageDataBox.class);
        // Any non-EMF image with ImageDataBox options matches, so this also covers RasterLayer.
        plainMatch = Conversions.isInstanceOf(options, ImageDataBox.class) &&
                Conversions.isInstanceOf(image, Image2.class) &&
                !Conversions.isInstanceOf(image, EmfMetafile.class);
        return rasterPair || plainMatch;
    }
}
