/*
 * Round-trips a record holding one point through a Pointer node. accept reads the point and
 * applies it to a new node, and process writes the node's target point.
 */
package app.forms.document.io.binary.records;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.graphics.metafile.core.codec.PointCodec;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Pointer;

public class TransformRecordHandler extends StateHandler {

    @Override
    public boolean accept(Frame2[] parent, BinaryReader reader, LayerState state) {
        Pointer frame2 = new Pointer(parent[0]);
        // The point is applied before the node replaces parent[0], so the caller gets a fully
        // populated node.
        frame2.applyTo(PointCodec.readPoint(reader));

        parent[0] = frame2;
        return true;
    }

    @Override
    public void process(Frame2 frame, BinaryWriter writer, Counter count) {
        // frame is expected to be the Pointer built by accept. Its target is written with the same
        // PointCodec layout that accept reads.
        PointCodec.writePoint(writer, Conversions.castNullable(frame, Pointer.class).getTarget());
    }
}
