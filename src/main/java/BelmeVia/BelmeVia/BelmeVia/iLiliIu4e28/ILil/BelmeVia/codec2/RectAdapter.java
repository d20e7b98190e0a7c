/*
 * Converts between four edge coordinates in the stream and the Rect2 held by a CursorHolder. Read
 * builds an origin-plus-size rectangle from the edges, and write hands that Rect2 to
 * writeRectTransposed. A record of any other type raises an ArgumentException.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.CursorHolder;
import app.forms.core.records.LongShortRecord;

public class RectAdapter extends RecordHandler {


    public RectAdapter() {
    }

    @Override
    public void read(BaseRecord r, RecordReader i, LongShortRecord h) {
        CursorHolder cursor = Conversions.castNullable(r, CursorHolder.class);
        if (cursor == null) {
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't read object ",
                    ReferenceUtil.classOf(r).getName()));
        }
        // Edges arrive as bottom, right, top, left, and width and height are differences of edges.
        // For example, bottom 10, right 20, top 2, left 5 gives Rect2(5, 2, 15, 8). A right edge
        // below the left edge gives a negative width.
        short bottom = i.readShort();
        short right = i.readShort();
        short top = i.readShort();
        short left = i.readShort();
        cursor.setCursor(new Rect2(left, top, (right - left), (bottom - top)));
    }

    @Override
    public void write(BaseRecord r, RecordWriter o) {
        CursorHolder cursor = Conversions.castNullable(r, CursorHolder.class);
        if (cursor == null) {
            throw new ArgumentException(StringUtils2.concat(ReferenceUtil.classOf(this).getName(), " don't write object ",
                    ReferenceUtil.classOf(r).getName()));
        }
        o.writeRectTransposed(cursor.getCursor());
    }
}
