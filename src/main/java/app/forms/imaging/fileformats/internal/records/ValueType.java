/*
 * Base for fixed-size value records read as segments: processing does nothing, and the position
 * after a record is its data size plus its header.
 */
package app.forms.imaging.fileformats.internal.records;

import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;

import java.io.IOException;

public abstract class ValueType implements SegmentReader {

    protected ValueType() {
    }

    @Override
    public void process(AbstractElement element, Metafile seg, int marker) throws ImagingException {
        // no-op
    }

    public abstract int getDataSize();

    // 6 header bytes precede the data
    @Override
    public int getPosition() {
        // e.g. a four-byte point record gives 10, an eight-byte rectangle 14, an empty record 6.
        return getDataSize() + 6;
    }

    @Override
    public abstract int getRemaining();

    public abstract void read(byte[] array, int offset, int length) throws ImagingException, IOException;
}
