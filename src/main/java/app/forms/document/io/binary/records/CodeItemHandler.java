/*
 * Serializes a node made of a rectangle followed by a counted list of points. accept reads the
 * rectangle into a new GroupNode, then the count and that many points, and stores the node in
 * layers[0]. process writes them back in the same order.
 */
package app.forms.document.io.binary.records;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.GroupNode;
import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

public class CodeItemHandler extends StateHandler {

    @Override
    public boolean accept(Frame2[] layers, BinaryReader br, LayerState state) {
        GroupNode layer = new GroupNode(layers[0]);
        layer.renderTo(RectCodec.readRect(br));
        int count = br.readInt32();
        // The count read just before is PointCodec's only length guide, so the two fields must
        // stay adjacent and in this order.
        layer.setCells(PointCodec.readPoints(count, br));
        layers[0] = layer;
        return true;
    }

    @Override
    public void process(Frame2 layer, BinaryWriter bw, Counter counter) {
        GroupNode sl = Conversions.castNullable(layer, GroupNode.class);
        RectCodec.writeRect(bw, sl.getGrid());
        // The count comes from the array length, so a reader gets exactly the points written next.
        bw.writeInt32(sl.getCells().length);
        PointCodec.writePoints(bw, sl.getCells());
    }
}
