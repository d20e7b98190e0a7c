/*
 * Probes for EMF by trying to read a first record, and pairs a match with
 * ConfiguredDecoderFactory. matches rewinds, builds an EmfRecordReader over the stream and reports
 * whether a record is available. A RuntimeException is logged at info level and counts as no
 * match.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.core.imaging.formats.emf.writers.EmfRecordReader;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Detects an EMF stream: a stream whose first record is a recognizable EMF
 * header.
 */
public class EmfProbeDescriptor implements FormatMatcher {

    @Override
    public boolean matches(PixelStreamWrapper stream, PaintState state) {
        boolean result = false;
        try {
            stream.rewind();
            EmfRecordReader records = new EmfRecordReader(stream);
            result = records.hasNextRecord();
        } catch (RuntimeException e) {
            Logger2.logInfo(StringUtils2.concatAll(
                    "Exception on EmfLoaderDescriptor.CanLoad: ",
                    e.toString()
                    ));
        }
        // Rewinds on both the normal and the exception path, so the stream is reset even when the
        // reader threw.
        stream.rewind();
        return result;
    }

    @Override
    public Resolver getLoader() {
        return new ConfiguredDecoderFactory();
    }

    @Override
    public long currentTime() {
        return 4 * 1024L;
    }
}
