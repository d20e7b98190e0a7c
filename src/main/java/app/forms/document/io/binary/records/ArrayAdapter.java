/*
 * Converts a record between the binary stream and a FloatBlock node. accept wraps the node in
 * holder[0] and reads a rectangle, mode, scale, bias and a counted list of ranges into it, then
 * replaces holder[0] with the block. process writes the same fields in the same order, so a record
 * it writes reads back field for field.
 */
package app.forms.document.io.binary.records;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import java.util.ArrayList;
import java.util.List;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.engine.core.io.binary.codec.CharArrayRecord;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.imaging.records.ArrayConfig;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.FloatBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

/**
 * Writes at most one range; with more, sets the counter to 2 and writes nothing.
 */
public class ArrayAdapter extends StateHandler
{
    @Override
    public boolean accept(Frame2[] holder, BinaryReader reader, LayerState state)
    {
        // Position eight bytes before the current one. process computes it the same way, so each
        // CharArrayRecord gets a matching value on both sides.
        long pos = reader.getBaseStream().getPosition() - 8;
        FloatBlock block = new FloatBlock(holder[0]);

        block.accept(RectCodec.readRect(reader));
        block.setMode(reader.readInt32());
        block.setScale(reader.readFloat());
        block.setBias(reader.readFloat());

        int length = reader.readInt32();
        // A negative count is rejected before any range is read, and a count of zero yields an
        // empty range array.
        if (length < 0)
            throw new IllegalArgumentException("Invalid range count: " + length);
        List<ArrayConfig> nodes = new ArrayList<ArrayConfig>();
        for (int x = 0; x < length; x++)
            nodes.add(new CharArrayRecord(pos, 2).readBody(reader));

        block.setRanges(nodes.toArray(new ArrayConfig[0]));

        holder[0] = block;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter writer, Counter counter)
    {
        FloatBlock block = (FloatBlock) node;
        ArrayConfig[] nodes = block.getRanges();
        // Two or more ranges, for example three, take this branch and only set the counter. Zero
        // or one range falls through to the write below.
        if (nodes.length > 1)
            counter.count = 2;
        else
        {
            long pos = writer.getBaseStream().getPosition() - 8;
            RectCodec.writeRect(writer, block.getBuffer());
            writer.writeInt32(block.getMode());
            writer.writeFloat(block.getScale());
            writer.writeFloat(block.getBias());

            writer.writeInt32(nodes.length);
            CharArrayRecord record = new CharArrayRecord(pos, 2);
            for (int x = 0; x < nodes.length; x++)
                record.writeBody(writer, nodes[x]);
        }
    }
}
