/*
 * EPS exporter that rejects every call: exportImage throws NotImplementedException without using
 * the image, stream, options or rectangle.
 */
package app.forms.imaging.internal.core.export;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;

public class UnsupportedEpsExporter extends ImageExporter {
    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions exportOptions, final Rect2 rectangle) {
        // Nothing is written to the stream before the exception is thrown.
        throw new NotImplementedException("EPS format is currently not supported for export to");
    }
}
