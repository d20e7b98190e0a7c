/*
 * A ShortType record whose processing passes its stored value to the tool's applyStyleIndex, then
 * runs the base processing; the value is set through the int constructor or the ShortType base.
 */
package app.imaging.core.formats.internal.shared.records;

import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.imaging.fileformats.internal.records.ShortType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public final class RegionRecord extends ShortType {
    @Override
    public final int getRemaining() {
        return 301;
    }

    public RegionRecord() {}
    public RegionRecord(int value) {
        super(value);
    }

    @Override
    public final void process(AbstractElement tool, Metafile metafile, int recordTotalSize) throws ImagingException {
        tool.applyStyleIndex(value);
        super.process(tool, metafile, recordTotalSize);
    }
}
