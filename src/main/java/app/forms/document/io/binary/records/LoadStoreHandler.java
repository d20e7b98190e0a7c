/*
 * Reads and writes a jagged array of pair arrays with a rectangle header, kept in a MatrixNode.
 * The layout is the rectangle, the row count, a total count, one int32 length per row, then each
 * row's pairs. accept uses the per-row lengths to size each row. process takes every count from
 * getMatrix, so the header matches the data it writes.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.metafile.core.codec.PairArrays;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.MatrixNode;

public class LoadStoreHandler extends StateHandler
{
    @Override
    public boolean accept(Frame2[] st, BinaryReader r, LayerState layerState)
    {
        MatrixNode frame = new MatrixNode(st[0]);

        frame.accept(RectCodec.readRect(r));

        int rows = r.readInt32();
        // total pair count; not needed for reading
        r.readInt32();

        // There is one length per row. For example, 2 rows with lengths 3 and 1 means
        // readPairArrays takes three pairs and then one.
        int[] counts = StreamUtils.readInts(rows, r);

        frame.setMatrix(PairArrays.readPairArrays(counts, r));

        st[0] = frame;
        return true;
    }

    @Override
    public void process(Frame2 state, BinaryWriter bw, Counter c)
    {
        MatrixNode grid = Conversions.castNullable(state, MatrixNode.class);

        RectCodec.writeRect(bw, grid.getVisitor());

        bw.writeInt32(grid.getMatrix().length);
        // This is written only to keep the layout, because accept reads it and throws it away.
        bw.writeInt32(StreamUtils.countPairs(grid.getMatrix()));

        StreamUtils.writePairCounts(bw, grid.getMatrix());
        PairArrays.writePairArrays(bw,grid.getMatrix());
    }
}
