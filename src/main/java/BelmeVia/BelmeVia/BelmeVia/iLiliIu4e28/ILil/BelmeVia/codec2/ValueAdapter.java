/*
 * Moves a single point between the stream and a NullRecord's reference, using readPoint on the way
 * in and writeCellRef on the way out. The header argument is unused.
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
import app.forms.core.records.RefHolder;
import app.forms.core.records.NullRecord;

public class ValueAdapter extends RecordHandler {

    public ValueAdapter() {
    }

    @Override
    public void read(BaseRecord r, RecordReader i, LongShortRecord h) {
        // The cast targets NullRecord, not RefHolder, so only NullRecord instances pass. Any other
        // RefHolder raises an ArgumentException carrying both class names.
        RefHolder cursor = Conversions.castNullable(r, NullRecord.class);
        if (cursor == null) {
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't read object ",
                    ReferenceUtil.classOf(r).getName()));
        }
        // The whole point is stored.
        cursor.setRef(i.readPoint());
    }

    @Override
    public void write(BaseRecord r, RecordWriter o) {
        RefHolder cursor = Conversions.castNullable(r, NullRecord.class);
        if (cursor == null) {
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't write object ",
                    ReferenceUtil.classOf(r).getName()));
        }
        // The stored reference goes straight to writeCellRef, without the duplicate() call that
        // MarginAdapter and StyleAdapter make before writing.
        o.writeCellRef(cursor.getRef());
    }
}
