/*
 * Base for exporters: every entry point funnels into exportWithOptions, which calls the subclass's
 * exportImage. Calls made without a rectangle pass Rect2.empty(), which BmpExporter treats as the
 * whole image.
 */
package app.forms.imaging.internal.core.export;

import app.forms.core.internal.shared.util.io.ByteOutputAdapter;
import app.lib.core.imaging.formats.internal.streams.StreamUtils;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.ImageEncoder;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;

import java.io.OutputStream;

/**
 * Image exporter class
 */
public abstract class ImageExporter implements ImageEncoder {
    public abstract void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions options, Rect2 boundsRectangle);

    public void export(Image2 image, AbstractStream stream, AbstractImageOptions options) {
        exportWithOptions(image, stream, options, Rect2.empty());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void encode(Image2 image, OutputStream stream, AbstractImageOptions options) {
        encodeWithOptions(image, stream, options, Rect2.empty());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void encodeWithOptions(Image2 image, OutputStream stream, AbstractImageOptions options, Rect2 boundsRectangle) {
        // A ByteOutputAdapter already wraps an AbstractStream, so the export goes to that stream
        // directly; any other OutputStream is bridged through an ExportStreamWriter run by
        // StreamUtils.writeWith.
        if (stream instanceof ByteOutputAdapter) {
            exportWithOptions(image, ((ByteOutputAdapter) stream).getStream(), options, boundsRectangle);
        } else {
            StreamUtils.writeWith(new ExportStreamWriter(this, image, stream, options, boundsRectangle));
        }
    }

    /**
     * Single overridable point between the public entry points and exportImage.
     */
    public void exportWithOptions(Image2 image, AbstractStream stream, AbstractImageOptions options, Rect2 boundsRectangle) {
        exportImage(image, stream, options, boundsRectangle);
    }
}
