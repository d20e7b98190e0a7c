/*
 * Encodes a raster image to the stream through AnimatedImage.encode after checking the arguments
 * and the image and options types. Missing arguments raise ArgumentNullException, a non-raster
 * image raises PdfException, and options that are not FrameStats raise ArgumentException.
 */
package app.forms.imaging.internal.core.export;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.lang.base.types.Conversions;
import app.core.lib.engine.exceptions.PdfException;
import app.forms.core.shapes.FrameStats;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import lib.imaging.engine.core.animation.AnimatedImage;

public class WebpRasterExporter extends ImageExporter {
    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions optionsBase, Rect2 boundsRectangle) {
        if (image == null) throw new ArgumentNullException("image");
        if (stream == null) throw new ArgumentNullException("stream");
        if (optionsBase == null) throw new ArgumentNullException("optionsBase");

        RasterImage rasterImage = Conversions.castNullable(image, RasterImage.class);
        // castNullable returns null for other image types, and that null is checked here instead
        // of casting directly.
        if (rasterImage == null) throw new PdfException("Cannot export non raster images.");

        FrameStats webPOptions = Conversions.castNullable(optionsBase, FrameStats.class);
        if (webPOptions == null) throw new ArgumentException("Expected WebPOptions.", "optionsBase");
        // An empty bounds rectangle selects the whole image via createCanvas; otherwise the given
        // rectangle is encoded as is.
        Rect2 sourceRect = boundsRectangle.isEmpty() ? image.createCanvas() : boundsRectangle;

        AnimatedImage.encode(rasterImage, stream, sourceRect, webPOptions);
    }
}
