/*
 * Reads and writes an IntArrayNode record holding a value count, an offset to the values, and a
 * trailing count. Reading jumps to the values when there are any, realigns to four bytes, and then
 * reads the trailing count. Writing supports only nodes that have no values.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.forms.engine.core.io.binary.codec.IntArrayCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IntArrayNode;

public class TileConfig extends StateHandler {
    @Override
    public boolean accept(Frame2[] frames, BinaryReader reader, LayerState state) {
        // This is the record start, 8 bytes before the current position; for example, position 108
        // with a valueOffset of 16 sends the reader to 116.
        long lval = reader.getBaseStream().getPosition() - 8;
        IntArrayNode node = new IntArrayNode(frames[0]);
        int valueCount = reader.readInt32();
        int valueOffset = reader.readInt32();
        // With a count of zero or less no seek happens, and the values stay as the constructor
        // left them.
        if (valueCount > 0) {
            // the values lie at an offset counted from lval
            reader.getBaseStream().seek(lval + valueOffset, 0);
            node.setValues(IntArrayCodec.readInts(reader, valueCount));
        }
        // Alignment happens before the trailing count, so that count is read from a four-byte
        // boundary.
        StreamUtils.alignReader(reader, 4);
        node.setCount(reader.readInt32());
        frames[0] = node;
        return true;
    }

    @Override
    public void process(Frame2 frame, BinaryWriter writer, Counter counter) {
        IntArrayNode node = Conversions.castNullable(frame, IntArrayNode.class);
        if(node.getValues() != null)throw new NotImplementedException();
        // A zero count and zero offset are written, so reading the record back takes no seek.
        writer.writeInt32(0);
        writer.writeInt32(0);
        writer.writeInt32(node.getCount());
    }
}
