/*
 * Reads and writes a record made of a single point stored as a Margin's offset. accept wraps the
 * current frame in a Margin and puts it in cur[0], and process writes that offset back.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Margin;

public class ValueWrapOp extends StateHandler {
    @Override
    public boolean accept(Frame2[] cur, BinaryReader r, LayerState s) {
        Margin wr = new Margin(cur[0]);
        wr.setOffset(PointCodec.readPoint(r));
        cur[0] = wr;
        return true;
    }

    @Override
    public void process(Frame2 item, BinaryWriter w, Counter ctr) {
        // The point goes out through PointCodec, the same codec accept reads it with, so both
        // sides share one encoding.
        PointCodec.writePoint(w, Conversions.castNullable(item, Margin.class).getOffset());
    }
}
