/*
 * Reads and writes a ChildList record made of a child-state rectangle, then a count, then that
 * many points handled by PointCodec. process writes the count from the array length just before
 * the points, so the reader knows how many points to expect.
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
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ChildList;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class RasterFactory extends StateHandler {
    @Override
    public boolean accept(Frame2[] frames, BinaryReader reader, LayerState state) {
        ChildList node = new ChildList(frames[0]);
        node.applyChildState(RectCodec.readRect(reader));
        // The count comes before the points and is read inline, so it is consumed before
        // PointCodec starts.
        node.setChildren(PointCodec.readPoints(reader.readInt32(), reader));
        frames[0] = node;
        return true;
    }

    @Override
    public void process(Frame2 frame, BinaryWriter writer, Counter counter) {
        ChildList node = Conversions.castNullable(frame, ChildList.class);
        RectCodec.writeRect(writer, node.getChildState());
        // An empty child array is written as a count of 0.
        writer.writeInt32(node.getChildren().length);
        PointCodec.writePoints(writer, node.getChildren());
    }
}
