/*
 * Exports a raster image through GifExporter.export after null checks on every argument and a
 * check that the image is a RasterImage. The output bounds default to the image canvas, and a flag
 * from settings built for this image is passed along.
 */
package app.forms.imaging.internal.core.export;

import app.core.lib.engine.exceptions.PdfException;
import app.forms.core.shapes.Header;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.imaging.internal.core.HandshakeMonitor.GifExporter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.AbstractStream;

final class RasterExporter extends ImageExporter {

    @Override
    public final void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions optionsBase, Rect2 boundsRectangle) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        if (optionsBase == null) {
            throw new ArgumentNullException("optionsBase");
        }

        RasterImage rasterImage = Conversions.castNullable(image, RasterImage.class);

        if (rasterImage == null) {
            throw new PdfException("Cannot export non-raster images.");
        }

        Rect2 bounds = boundsRectangle.isEmpty() ? image.createCanvas() : boundsRectangle;

        // No check follows, so options that are not a Header reach the exporter as null.
        Header options = Conversions.castNullable(optionsBase, Header.class);

        // isEnabled is read from settings that are created fresh for this image on each call.
        GifExporter.export(stream, rasterImage, options, bounds,
                SettingsFactory.createSettings(rasterImage).isEnabled(), null);
    }
}
