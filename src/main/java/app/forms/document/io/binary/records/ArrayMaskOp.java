/*
 * Reads and writes a record made of a bounds rectangle and rows of points. accept wraps the
 * current frame in a Grid and puts it back in cur[0]. process writes a Grid's cells in the layout
 * accept expects.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.imaging.drawing.Point2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Grid;

public class ArrayMaskOp extends StateHandler {
    @Override
    public boolean accept(Frame2[] cur, BinaryReader r, LayerState s) {
        Grid wr = new Grid(cur[0]);
        wr.applyTo(RectCodec.readRect(r));
        int rows = r.readInt32();
        // total count written by process; not needed when reading
        r.readInt32();
        // One point count per row is read before any point, so readPointGroups knows how to split
        // the points that follow into rows.
        int[] counts = StreamUtils.readInts(rows, r);
        wr.setCells(PointCodec.readPointGroups(counts, r));
        cur[0] = wr;
        return true;
    }

    @Override
    public void process(Frame2 item, BinaryWriter w, Counter ctr) {
        Grid wr = Conversions.castNullable(item, Grid.class);
        RectCodec.writeRect(w, wr.getBounds());
        Point2[][] rows = wr.getCells();
        w.writeInt32(rows.length);
        w.writeInt32(StreamUtils.countPairs(wr.getCells()));
        // Per-row counts go out before the points, matching the order in which accept reads them.
        StreamUtils.writePairCounts(w, wr.getCells());
        PointCodec.writePointGroups(w, rows);
    }
}
