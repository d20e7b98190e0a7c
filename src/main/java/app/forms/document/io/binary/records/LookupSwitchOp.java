/*
 * Parses a record into a Hatch: a rectangle, a run of fixed fields of which only a few are kept,
 * and two blocks described by values from the header. Every field is read in stream order whether
 * or not it is kept, so the reader ends past both blocks.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.graphics.metafile.core.codec.BlockReader;
import app.forms.graphics.metafile.core.codec.ColorIo;
import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.engine.core.io.binary.codec.TupleCodec2;
import app.forms.port.system.core.io.BinaryReader;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Hatch;

public class LookupSwitchOp extends StateHandler {
    @Override
    public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
        // the record starts 8 bytes before the current stream position
        long startPosition = reader.getBaseStream().getPosition() - 8;
        Hatch hatch = new Hatch(nodes[0]);
        hatch.applyTo(RectCodec.readRect(reader));
        // These three points, four integers, the tuple and the color are read only to advance the
        // stream past them.
        PointCodec.readPoint(reader);
        PointCodec.readPoint(reader);
        PointCodec.readPoint(reader);
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        TupleCodec2.readTuple(reader);
        ColorIo.readColor(reader);
        hatch.setSize3(reader.readInt32());
        // The next four integers describe the first block and are passed to its BlockReader in
        // this order.
        int o = reader.readInt32();
        int offset = reader.readInt32();
        int i = reader.readInt32();
        int length = reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        hatch.setOffset(reader.readInt32());
        // These four, read after the offset, describe the second block in the same layout.
        int CladusBulba = reader.readInt32();
        int z = reader.readInt32();
        int id = reader.readInt32();
        int targetNode = reader.readInt32();
        // Both readers get the record start (a stream position of 108 gives 100) and consume the
        // stream, so chunk1 must read before chunk2.
        BlockReader chunk1 = new BlockReader(startPosition, hatch.getSize(), o, offset, i, length, hatch.getSize4());
        chunk1.read(reader);
        BlockReader chunk2 = new BlockReader(startPosition, hatch.getSize(), CladusBulba, z, id, targetNode, hatch.getOffset());
        chunk2.read(reader);
        nodes[0] = hatch;
        return true;
    }
}
