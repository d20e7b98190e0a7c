/*
 * A ShortType record whose value is an object slot index. Processing fetches the object in that
 * slot from the tool, sets it as the clip shape, and then runs the base processing.
 */
package app.imaging.core.formats.internal.shared.records;

import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.imaging.fileformats.internal.records.ShortType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public final class PaletteRecord extends ShortType {
    public PaletteRecord() {
    }

    /** Selects the region in object slot value as the clip region. */
    public PaletteRecord(int value) {
        super(value);
    }

    @Override
    public final int getRemaining() {
        return 300;
    }

    @Override
    public final void process(AbstractElement tool, Metafile metafile, int recordTotalSize) throws ImagingException {
        tool.setClipShape(tool.getObjectAt(value));
        super.process(tool, metafile, recordTotalSize);
    }
}
