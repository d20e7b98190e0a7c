/*
 * Translates a record made of one rectangle and two points into a BrushGroup node and back. accept
 * applies the rectangle, the start point and the end point in stream order. process writes the
 * path state, start point and end point in that same order, so a record that is read and then
 * written keeps its field layout.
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
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.BrushGroup;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class PenRecordHandler extends StateHandler {
    @Override
    public boolean accept(Frame2[] parent, BinaryReader reader, LayerState state) {
        BrushGroup pathTransform = new BrushGroup(parent[0]);
        // This read order (rectangle, start, end) must match process. Swapping the two point reads
        // would exchange start and end.
        pathTransform.applyState(RectCodec.readRect(reader));
        pathTransform.applyStart(PointCodec.readPoint(reader));
        pathTransform.applyEnd(PointCodec.readPoint(reader));
        parent[0] = pathTransform;

        return true;
    }

    @Override
    public void process(Frame2 frame, BinaryWriter writer, Counter count) {
        // castNullable expects frame to be a BrushGroup, the type that accept creates.
        var design = Conversions.castNullable(frame, BrushGroup.class);
        RectCodec.writeRect(writer, design.getPathState());
        PointCodec.writePoint(writer, design.getStartPoint());
        PointCodec.writePoint(writer, design.getEndPoint());
    }
}
