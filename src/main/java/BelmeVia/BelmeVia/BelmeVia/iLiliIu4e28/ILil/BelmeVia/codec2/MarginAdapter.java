/*
 * Reads and writes a ShortIntRecordB as an unsigned 16-bit size, two shorts and a point, in the
 * same order on both sides, so a record round-trips field by field. The header passed to read is
 * not consulted. A record of any other type is rejected with an ArgumentException naming this
 * handler and the record's class.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.ShortIntRecordB;

public class MarginAdapter extends RecordHandler {

    public MarginAdapter() {
    }

    @Override
    public void read(BaseRecord r, RecordReader i, LongShortRecord h) {
        ShortIntRecordB info = Conversions.castNullable(r, ShortIntRecordB.class);
        if (info == null) {
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't read object ",
                    ReferenceUtil.classOf(r).getName()));
        }
        // The field order here must match write. Size is read as unsigned 16 bits, so values up to
        // 65535 are kept, and write emits it with writeWord.
        info.setSize(i.readUInt16());
        info.setCode(i.readShort());
        info.setTag(i.readShort());
        // A copy of the point is kept as the record's reference; the writer emits it as a cell
        // reference.
        info.setRef(i.readPoint().duplicate());
    }

    @Override
    public void write(BaseRecord r, RecordWriter o) {
        ShortIntRecordB info = Conversions.castNullable(r, ShortIntRecordB.class);
        if (info == null) {
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't write object ",
                    ReferenceUtil.classOf(r).getName()));
        }
        o.writeWord(info.getSize());
        o.writeShort(info.getCode());
        o.writeShort(info.getTag());
        o.writeCellRef(info.getRef().duplicate());
    }
}
