/*
 * Handles export of UnsupportedShape images for MetaImageExportSupport: the image is cast, any
 * other type is refused with a PdfRuntimeException, and the shape's buffer is flushed; the stream,
 * options and bounds are not read.
 */
package app.forms.imaging.internal.core.export;

import app.core.lib.engine.exceptions.PdfRuntimeException;
import app.forms.core.engine.common.stubs.UnsupportedShape;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;

final class MetaImageExporter extends ImageExporter
{
    @Override
    public final void exportImage(Image2 imageToExport, AbstractStream stream, AbstractImageOptions options, Rect2 boundsRectangle)
    {
        UnsupportedShape metaImage = Conversions.castNullable(imageToExport, UnsupportedShape.class);
        // Any input the cast does not turn into an UnsupportedShape stops here, before flushBuffer
        // is called.
        if (metaImage == null)
            throw new PdfRuntimeException("Source image is not equal MetaImage");
        metaImage.flushBuffer();
        // Always ends with a NullPointerException.
        throw null;
    }
}
