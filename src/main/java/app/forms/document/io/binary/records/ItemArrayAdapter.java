/*
 * Maps a counted list of tuples to a ListBlock. accept reads an int count, that many tuples
 * through TupleCodec and then eight trailing bytes it steps over, and stores the list in
 * holder[0]. process writes the count, the tuples in order and eight zero bytes, giving the same
 * layout. For two items the record is a 4-byte count, two tuples and 8 zero bytes.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import java.util.ArrayList;
import java.util.List;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.core.io.binary.codec.TupleCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.imaging.records.Dimensions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ListBlock;

public class ItemArrayAdapter extends StateHandler
{
    @Override
    public boolean accept(Frame2[] holder, BinaryReader reader, LayerState state)
    {
        ListBlock list = new ListBlock(holder[0]);

        int length = reader.readInt32();
        // Negative counts are rejected, while a count of zero reads no tuples and leaves an empty
        // item array.
        if (length < 0)
            throw new IllegalArgumentException("Invalid item count: " + length);
        List<Dimensions> items = new ArrayList<Dimensions>();
        for (int i = 0; i < length; i++)
            items.add(TupleCodec.readTuple(reader));
        list.setItems(items.toArray(new Dimensions[0]));

        // skip 8 bytes from the current position
        reader.getBaseStream().seek(8L, 1);
        holder[0] = list;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter writer, Counter counter)
    {
        ListBlock list = Conversions.castNullable(node, ListBlock.class);

        // This count must equal the number of tuples written after it, because accept reads
        // exactly that many.
        writer.writeInt32(list.getItems().length);
        Dimensions[] items = list.getItems();
        for (int x = 0; x < items.length; x++)
            TupleCodec.writeTuple(writer, items[x]);

        // 8 zero bytes, skipped again on read
        writer.writeBytes(new byte[8]);
    }
}
