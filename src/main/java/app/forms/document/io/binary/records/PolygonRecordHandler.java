/*
 * Converts a record of one rectangle followed by two points to and from a PairBlock node. accept
 * passes the rectangle and the two points to the node and installs the node in parent[0]. process
 * writes the node's buffer, first and second values back with the same codecs and in the same
 * order.
 */
package app.forms.document.io.binary.records;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.graphics.metafile.core.codec.RectCodec;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PairBlock;

public class PolygonRecordHandler extends StateHandler {

    @Override
    public boolean accept(Frame2[] parent, BinaryReader reader, LayerState state) {
        PairBlock directionNode = new PairBlock(parent[0]);
        // All three values are read before any is applied, so the whole payload (rectangle, then
        // two points) is consumed before the node changes.
        var rect = RectCodec.readRect(reader);
        var start = PointCodec.readPoint(reader);
        var end = PointCodec.readPoint(reader);
        directionNode.accept(rect);
        directionNode.copyFirstInto(start);
        directionNode.copySecondInto(end);
        parent[0] = directionNode;

        return true;
    }

    @Override
    public void process(Frame2 frame, BinaryWriter writer, Counter count) {
        var directionNode = Conversions.castNullable(frame, PairBlock.class);
        // The write order buffer, first, second mirrors the read order in accept. Changing either
        // side alone breaks round-tripping.
        RectCodec.writeRect(writer, directionNode.getBuffer());
        PointCodec.writePoint(writer, directionNode.getFirst());
        PointCodec.writePoint(writer, directionNode.getSecond());
    }
}
