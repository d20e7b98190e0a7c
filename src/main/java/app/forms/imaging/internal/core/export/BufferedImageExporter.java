package app.forms.imaging.internal.core.export;

import app.forms.graphics.metafile.RenderedVectorImage;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.FactoryRegistry;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.PointD;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.shapes.Header;
import app.forms.imaging.png.PngImage;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.Conversions;

import java.awt.image.BufferedImage;

/**
 * Represents an image exporter.
 */
public class BufferedImageExporter extends ImageExporter {
    /**
     * Rasterizes a rendered vector image and encodes it with the encoder found for the export options.
     *
     * @param image         The image to save.
     * @param stream        The target stream.
     * @param exportOptions The export options.
     * @param bounds        The bounds.
     */
    @Override
    public void exportImage(Image2 image, AbstractStream stream,
                            AbstractImageOptions exportOptions, Rect2 bounds) {
        // Only rendered vector images can be rasterized; the exception names "optionsBase" as the
        // argument at fault.
        RenderedVectorImage rasterImage = Conversions.castNullable(image, RenderedVectorImage.class);
        if (rasterImage == null) {
            throw new ArgumentException(
                    "Cannot save to the specified format as it is not supported at the moment", "optionsBase");
        }

        // This changes the caller's Header options, so the change stays after the call.
        if (exportOptions instanceof Header) {
            Header bmpOptions =
                    (Header) exportOptions;
            // color type 2 is written as color type 6
            if (bmpOptions.getColorType() == 2) {
                bmpOptions.setColorType(6);
            }
        }

        BufferedImage rasterized;
        PointD dims = exportOptions.getDimensions();
        // Dimensions are read as resolution over 72; for example a 100 by 50 image at 144 by 144
        // renders at 200 by 100. A null or non-positive dimension falls back to a fitted render.
        if (dims != null && dims.getX() > 0 && dims.getY() > 0) {
            // The cast assumes the renderer returns a BufferedImage; anything else throws
            // ClassCastException.
            rasterized = (BufferedImage) rasterImage.renderScaled((int) (image.getWidth() * dims.getX() / 72),
                    (int) (image.getHeight() * dims.getY() / 72), rasterImage.getHints());
        } else {
            rasterized = (BufferedImage) rasterImage.renderFit();
        }

        Rect2 newBounds = new Rect2(0, 0, rasterized.getWidth(), rasterized.getHeight());

        // A non-empty bounds crops the render to the part of the bounds that lies inside the
        // rendered image (intersectWith keeps the overlap), so pixels are only read from within it.
        if (!bounds.isEmpty()) {
            newBounds.intersectWith(bounds);
        }


        // Color type 6 here matches the type that color type 2 is turned into above.
        final PngImage rasterImage2 = new PngImage(newBounds.getWidth(), newBounds.getHeight(), 6);
        try {

            // The PNG is disposed in the finally block whether or not encoding succeeds.
            rasterImage2.getCore().setFinished(true);
            rasterImage2.getCore().writePrimaryTo(Color2.fromPresetA());

            int[] pixels = rasterized.getRGB(newBounds.getLeft(), newBounds.getY(), newBounds.getWidth(),
                    newBounds.getHeight(),
                    (int[]) null,
                    0, newBounds.getWidth());

            rasterImage2.process(new Rect2(0, 0, newBounds.getWidth(), newBounds.getHeight()), pixels);

            // The encoder is chosen from the export options; without one the same not-supported
            // error is thrown as for a wrong source image.
            final ImageEncoder exporter = FactoryRegistry.create(rasterImage2, exportOptions);
            if (exporter == null) {
                throw new ArgumentException(
                        "Cannot save to the specified format as it is not supported at the moment",
                        "optionsBase");
            }

            exporter.encode(rasterImage2, stream.asOutputStream(), exportOptions);
        } finally {
            rasterImage2.dispose();
        }
    }
}
