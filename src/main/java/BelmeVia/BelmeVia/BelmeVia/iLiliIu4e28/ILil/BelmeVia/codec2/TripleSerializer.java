/*
 * Reads and writes a PairHolder record as two points, front then back, followed by a rectangle.
 * Write pairs each readPoint with writeCellRef and readRectFlipped with writeRectTransposed, in
 * the same field order.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.PairHolder;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class TripleSerializer extends RecordHandler {
    @Override
    public void read(BaseRecord entry, RecordReader stream, app.forms.core.records.LongShortRecord table) {
        PairHolder nd = Conversions.castNullable(entry, PairHolder.class);
        // A record of another type is rejected before any bytes are consumed.
        if(nd == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(entry).getName()));
        }
        // The order is fixed as front, back, inner, and both points are read the same way, so
        // swapping these two reads would silently exchange them.
        nd.setFront(stream.readPoint());
        nd.setBack(stream.readPoint());
        nd.setInner(stream.readRectFlipped());
    }
    @Override
    public void write(BaseRecord entry, RecordWriter stream) {
        PairHolder nd = Conversions.castNullable(entry, PairHolder.class);
        if(nd == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(entry).getName()));
        }
        // Writing follows the same order as reading, so the fields line up when read back.
        stream.writeCellRef(nd.getFront());
        stream.writeCellRef(nd.getBack());
        stream.writeRectTransposed(nd.getInner());
    }
}
