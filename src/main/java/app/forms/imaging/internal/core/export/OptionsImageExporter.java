/*
 * Checks that image, stream and options are present, requires the image to be a RasterImage, and
 * writes it as JPEG through JpegImage.writeJpeg using the encoder, hints and format info from the
 * options.
 */
package app.forms.imaging.internal.core.export;

import app.core.lib.engine.exceptions.PdfException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.AbstractStream;
import imaging.sdk.core.graphics.jfif.JpegImage;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.shapes.JpegEncodeParams;

public class OptionsImageExporter extends ImageExporter
{

    @Override
    public void exportImage(Image2 image, AbstractStream stream,
                            AbstractImageOptions optionsBase, Rect2 boundsRectangle)
    {
        if (image == null)
        {
            throw new ArgumentNullException("image");
        }
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        if (optionsBase == null)
        {
            throw new ArgumentNullException("optionsBase");
        }

        RasterImage abstractRasterImage = Conversions.castNullable(image, RasterImage.class);
        if (abstractRasterImage == null)
        {
            // A non-raster image fails here with PdfException rather than an argument exception.
            throw new PdfException("Cannot export non raster images.");
        }

        // An empty rectangle selects the full image canvas as the crop area.
        Rect2 cropBounds = boundsRectangle.isEmpty() ? image.createCanvas() : boundsRectangle;
        // Options of any other type than JpegEncodeParams make this cast throw ClassCastException.
        JpegEncodeParams options = (JpegEncodeParams) optionsBase;
        JpegImage.writeJpeg(abstractRasterImage, stream, options.getEncoder(), options.getHints(), options.getFormatInfo(), options, cropBounds.copy());

    }

}
