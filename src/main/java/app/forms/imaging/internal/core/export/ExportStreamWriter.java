/*
 * Adapter that binds an exporter, image, export options and bounds to an output stream, so that
 * producing output later replays one export call with those stored values.
 */
package app.forms.imaging.internal.core.export;

import app.lib.core.imaging.formats.internal.streams.StreamWriter;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;

import java.io.OutputStream;

final class ExportStreamWriter extends StreamWriter {
    private ImageExporter exporter;
    /**
     * Despite its name, this holds the bounds rectangle passed to the constructor, not the export
     * options.
     */
    private Rect2 options;
    private Image2 image;
    private AbstractImageOptions exportOptions;

    ExportStreamWriter(ImageExporter appender, Image2 image, OutputStream stream, AbstractImageOptions exportOptions, Rect2 bounds) {
        super(stream);

        this.exporter = appender;
        this.options = bounds;
        this.image = image;
        this.exportOptions = exportOptions;
    }

    @Override
    public final void produce(AbstractStream charOutput) {
        this.exporter.exportWithOptions(this.image, charOutput, this.exportOptions, this.options);
    }
}
