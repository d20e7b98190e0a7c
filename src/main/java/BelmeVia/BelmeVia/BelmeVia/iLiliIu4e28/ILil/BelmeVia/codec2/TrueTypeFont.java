package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.document.model.BaseComparator;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.document.model.PointRecord;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Handler for BaseComparator records, whose content is a single point stored as a cell reference.
 */
public class TrueTypeFont extends AbstractRecordHandler {
    @Override
    public void read(BaseRecord value, RecordReader reader, LongShortRecord record) {
        // The cast targets BaseComparator while the variable is typed PointRecord; any other
        // record type is rejected.
        PointRecord target = Conversions.castNullable(value, BaseComparator.class);
        if (target == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(value).getName()));
        }
        // Only the cell reference of the point read from the stream is kept on the record.
        target.setPoint(reader.readPoint().getCellRef());
    }

    @Override
    public void write(BaseRecord object, RecordWriter writer) {
        PointRecord target = Conversions.castNullable(object, BaseComparator.class);
        if (target == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(object).getName()));
        }
        // Writes only the cell reference of the stored point.
        writer.writeCellRef(target.getPoint().getCellRef());
    }
}
