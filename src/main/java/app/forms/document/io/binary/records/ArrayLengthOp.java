/*
 * Reads and writes a record holding a rectangle and then a count-prefixed pair array. accept wraps
 * the current frame in a RowNode and stores it back into cur[0]. process writes the same fields
 * from a RowNode in the same order.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.PairArrays;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.RowNode;

public class ArrayLengthOp extends StateHandler {
    @Override
    public boolean accept(Frame2[] cur, BinaryReader r, LayerState s) {
        RowNode wr = new RowNode(cur[0]);
        wr.accept(RectCodec.readRect(r));
        // The count read first must match the getTable().length that process writes ahead of the
        // pairs.
        wr.setTable(PairArrays.readPairArray(r.readInt32(), r));
        cur[0] = wr;
        return true;
    }

    @Override
    public void process(Frame2 item, BinaryWriter w, Counter ctr) {
        RowNode wr = Conversions.castNullable(item, RowNode.class);
        RectCodec.writeRect(w, wr.getVisitor());
        w.writeInt32(wr.getTable().length);
        PairArrays.writePairs(w, wr.getTable());
    }
}
