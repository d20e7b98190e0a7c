/*
 * Reads and writes a MatrixGroup record in this order: a grid-state rectangle, the number of pair
 * arrays, a total pair count, one count per array, and then the arrays themselves. process emits
 * this sequence in the same order that accept consumes it.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.PairArrays;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.MatrixGroup;

public class MatrixGroupAdapter extends StateHandler {
    @Override
    public boolean accept(Frame2[] frames, BinaryReader reader, LayerState state) {
        MatrixGroup node = new MatrixGroup(frames[0]);
        node.applyGridState(RectCodec.readRect(reader));
        // This is the number of pair arrays, and it tells StreamUtils.readInts how many per-array
        // counts follow the total.
        int value = reader.readInt32();
        // total pair count, not needed when reading
        reader.readInt32();
        // The per-array counts are read first and then passed to PairArrays, which uses them to
        // read the pairs of each array.
        node.setGrid(PairArrays.readPairArrays(StreamUtils.readInts(value, reader), reader));
        frames[0] = node;
        return true;
    }

    @Override
    public void process(Frame2 frame, BinaryWriter writer, Counter counter) {
        MatrixGroup node = Conversions.castNullable(frame, MatrixGroup.class);
        RectCodec.writeRect(writer, node.getGridState());
        writer.writeInt32(node.getGrid().length);
        // For a grid of two arrays the header is 2, then this total, then the two per-array
        // counts.
        writer.writeInt32(StreamUtils.countPairs(node.getGrid()));
        StreamUtils.writePairCounts(writer, node.getGrid());
        PairArrays.writePairArrays(writer, node.getGrid());
    }
}
