/*
 * Reads and writes a record of one rectangle followed by two points. accept wraps the current
 * frame in a TripleGroup and stores it in cur[0], and process writes a TripleGroup's fields back.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TripleGroup;

public class BaseMultiOp extends StateHandler {
    @Override
    public boolean accept(Frame2[] cur, BinaryReader r, LayerState s) {
        TripleGroup wr = new TripleGroup(cur[0]);
        wr.applyTripleState(RectCodec.readRect(r));
        // The start point is read before the end point, and process writes them in the same order,
        // so swapping the order on either side would exchange the two points.
        wr.applyTripleStart(PointCodec.readPoint(r));
        wr.applyTripleEnd(PointCodec.readPoint(r));
        cur[0] = wr;
        return true;
    }

    @Override
    public void process(Frame2 item, BinaryWriter w, Counter ctr) {
        TripleGroup wr = Conversions.castNullable(item, TripleGroup.class);
        RectCodec.writeRect(w, wr.getTripleState());
        PointCodec.writePoint(w, wr.getTripleStart());
        PointCodec.writePoint(w, wr.getTripleEnd());
    }
}
