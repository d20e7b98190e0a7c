/*
 * Stores an ItemList of name/value string pairs as a count followed by each pair's name and value,
 * both written with the Registry's String codec, and rebuilds the list from that layout.
 */
package app.engine.core.internal.render.graphics.serialization;

import app.forms.core.collections.Cursor;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.engine.drawing.model.shapes.ItemList;
import app.forms.engine.drawing.model.shapes.LabelPair;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;

public class ListCodec
    implements Codec
{
    @Override
    public final void write(Object value, BinaryWriter writer)
    {
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }
        Codec stringCodec = Registry.resolveCodec(Conversions.getTypeInfo(String.class));
        // The count comes from size() while the pairs come from the cursor, and the reader trusts
        // the count, so the two must agree.
        writer.writeInt32(((ItemList)value).size());
        Cursor<LabelPair> cursor = ((ItemList)value).cursor();
        try
        {
            while (cursor.hasNext())
            {
                LabelPair pair = cursor.next();
                stringCodec.write(pair.getName(), writer);
                stringCodec.write(pair.getValue(), writer);
            }
        }
        finally
        {
            // The cursor is disposed only when it is a Disposable2 iterator, and the finally block
            // does this even if writing a pair throws.
            if (Conversions.isTypedIterator(cursor, Disposable2.class)) {
                cursor.dispose();
            }
        }
    }

    @Override
    public final Object read(BinaryReader reader)
    {
        if (!reader.readBoolean()) {
            return null;
        }
        Codec stringCodec = Registry.resolveCodec(Conversions.getTypeInfo(String.class));
        ItemList list = new ItemList(null);
        int count = reader.readInt32();
        // A count of zero or below skips the loop and yields an empty list.
        while (count-- > 0) {
            // Java evaluates arguments left to right, so the name is read before the value,
            // matching the write order.
            list.put((String)stringCodec.read(reader), (String)stringCodec.read(reader));
        }
        return list;
    }
}
