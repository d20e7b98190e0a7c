/*
 * Parses a record that carries two embedded bitmaps, a source and a mask, into a CounterNode. The
 * fixed fields are read in stream order, and only the bounds and a delay value are kept on the
 * node. Each bitmap's header and bits offsets and sizes are then handed to a BlockReader, and the
 * node is placed in parent[0] for the caller.
 */
package app.forms.document.io.binary.records;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.metafile.core.codec.BlockReader;
import app.forms.graphics.metafile.core.codec.ColorIo;
import app.forms.graphics.metafile.core.codec.RectCodec;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.engine.core.io.binary.codec.TupleCodec2;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.CounterNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Seed;

public class StretchDibHandler extends StateHandler {

    @Override
    public boolean accept(Frame2[] parent, BinaryReader reader, LayerState state) {
        // Base position for the block offsets: 8 bytes before the current position, taken before
        // any field of this record is read.
        long count1 = reader.getBaseStream().getPosition() - 8;
        CounterNode segment = new CounterNode(parent[0]);
        segment.copyEffectTo(RectCodec.readRect(reader));
        // fields that are read but not kept on the node
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        new Seed(reader.readInt32());
        reader.readInt32();
        reader.readInt32();
        TupleCodec2.readTuple(reader);
        ColorIo.readColor(reader);
        segment.setDelay(reader.readInt32());
        int sourceHeaderOffset = reader.readInt32();
        int sourceHeaderSize = reader.readInt32();
        int sourceBitsOffset = reader.readInt32();
        int sourceBitsSize = reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        // This second setDelay overwrites the first, so the node keeps the later value, and the
        // mask BlockReader receives it through getDelay.
        segment.setDelay(reader.readInt32());
        int maskHeaderOffset = reader.readInt32();
        int maskHeaderSize = reader.readInt32();
        int maskBitsOffset = reader.readInt32();
        int maskBitsSize = reader.readInt32();
        // Both blocks are read only after the whole fixed part, with offsets measured from count1.
        // The source block gets 0 in the last argument, where the mask block gets the node's
        // delay.
        new BlockReader(count1, segment.getSize(), sourceHeaderOffset, sourceHeaderSize, sourceBitsOffset,
                sourceBitsSize, 0).read(reader);
        new BlockReader(count1, segment.getSize(), maskHeaderOffset, maskHeaderSize, maskBitsOffset, maskBitsSize,
                segment.getDelay()).read(reader);
        parent[0] = segment;

        return true;
    }
}
