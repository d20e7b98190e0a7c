/*
 * Transfers the tag of a ShortHolder as one short: read sets the tag from the next short in the
 * stream, and write emits the current tag. Both methods throw ArgumentException for records that
 * are not a ShortHolder, so nothing is read or written for them.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.ShortHolder;

/**
 * Record handler that reads and writes the tag value of a ShortHolder.
 */
public class RawFilter extends AbstractRecordHandler {

    /**
     * The header is not consulted, so this consumes exactly one short whatever length the record
     * declares.
     */
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord header) {
        ShortHolder sh = Conversions.castNullable(record, ShortHolder.class);
        if (sh == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                " don't read object ", ReferenceUtil.classOf(record).getName()));
        }
        sh.setTag(reader.readShort());
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer) {
        ShortHolder sh = Conversions.castNullable(record, ShortHolder.class);
        if (sh == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                " don't write object ", ReferenceUtil.classOf(record).getName()));
        }
        // Writes exactly one short, matching read, so the tag round-trips at the same width.
        writer.writeShort(sh.getTag());
    }
}
