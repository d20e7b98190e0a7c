/*
 * Reads a rectangle, then one count, then that many points and that many bytes into a
 * BytePointsRecord, and writes them back in the same order. On write, the count comes from the
 * points array alone.
 */
package app.forms.document.io.binary.records;

import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.graphics.metafile.core.codec.RectCodec;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.BytePointsRecord;

public class IincWrapRewriter extends StateHandler {
    @Override
    public boolean accept(Frame2[] nodes, BinaryReader br, LayerState state) {
        BytePointsRecord con = new BytePointsRecord(nodes[0]);
        // The rectangle comes first in the stream, ahead of the count.
        con.setRect(RectCodec.readRect(br));

        // the same count sizes both the points and the bytes
        int size = br.readInt32();
        con.setPoints(PointCodec.readPoints(size, br));
        con.setBytes(NewArrayOp.readBytes(size, br));
        nodes[0] = con;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter bw, Counter c) {
        BytePointsRecord con = Conversions.castNullable(node, BytePointsRecord.class);
        RectCodec.writeRect(bw, con.getRect());

        // Only the points length is written. The bytes follow with no prefix of their own, so a
        // reader of the output takes their number from the points count.
        bw.writeInt32(con.getPoints().length);
        PointCodec.writePoints(bw, con.getPoints());
        // The bytes are written without a length, right after the points.
        bw.writeBytes(con.getBytes());
    }
}
