/*
 * Reads a record that carries only an index: the record must be an IntValue, and its value is set
 * from the reader's allocateIndex call rather than from stream bytes. GlyphNames and PdfWriter
 * call this read first, so the index is assigned before their own fields are read.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.IntValue;
import app.forms.core.records.LongShortRecord;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class AbstractBitmapRecordHandler extends AbstractRecordHandler {
    @Override
    public void read(BaseRecord value, RecordReader reader, LongShortRecord record) {
        IntValue holder = Conversions.castNullable(value, IntValue.class);
        if (holder == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(value).getName()));
        }
        holder.setValue(reader.allocateIndex());
    }
}
