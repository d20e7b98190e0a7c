package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.RefHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Handler for single-point records (RefHolder), whose content is one point stored as a cell reference.
 */
public class TrueTypeFont extends AbstractRecordHandler {
    @Override
    public void read(BaseRecord value, RecordReader reader, LongShortRecord record) {
        // Any RefHolder record is accepted; any other record type is rejected.
        RefHolder target = Conversions.castNullable(value, RefHolder.class);
        if (target == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(value).getName()));
        }
        // A copy of the point read from the stream is kept on the record.
        target.setRef(reader.readPoint().duplicate());
    }

    @Override
    public void write(BaseRecord object, RecordWriter writer) {
        RefHolder target = Conversions.castNullable(object, RefHolder.class);
        if (target == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(object).getName()));
        }
        // Writes the stored point as a cell reference.
        writer.writeCellRef(target.getRef().duplicate());
    }
}
