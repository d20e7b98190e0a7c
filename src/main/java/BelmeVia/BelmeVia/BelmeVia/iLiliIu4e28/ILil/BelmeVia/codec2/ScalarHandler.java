/*
 * Reads and writes a RecordMarker whose only payload is one point reference: read fills it with
 * readPoint and write emits it with writeCellRef. Both methods throw ArgumentException, naming
 * this handler's class and the record's, when the record is not a RecordMarker, so a handler
 * paired with the wrong record type fails before consuming or producing any bytes.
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
import app.forms.core.records.RecordMarker;

public class ScalarHandler extends RecordHandler {
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord lsRecord) {
        RecordMarker recordMarker = Conversions.castNullable(record, RecordMarker.class);
        if (recordMarker == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                ReferenceUtil.classOf(this).getName(), " don't read object ",
                ReferenceUtil.classOf(record).getName()));
        } else {
            // Nothing else is consumed, so the stream advances by exactly one point.
            recordMarker.setRef(reader.readPoint());
        }
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer) {
        RecordMarker recordMarker = Conversions.castNullable(record, RecordMarker.class);
        if (recordMarker == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                ReferenceUtil.classOf(this).getName(), " don't write object ",
                ReferenceUtil.classOf(record).getName()));
        } else {
            // Must stay the only write, matching the single readPoint on the read side.
            writer.writeCellRef(recordMarker.getRef());
        }
    }
}
