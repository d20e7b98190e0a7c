/*
 * Reads and writes a sprite record as a point, an int mode and two floats, in that fixed order.
 * accept wraps the node in slots[0] in a SpriteNode filled from the reader and stores it back in
 * the slot. process writes the same fields in the same order, so both layouts must stay in step.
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
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.SpriteNode;

public class FieldDefRewriter extends StateHandler {
    @Override
    public boolean accept(Frame2[] slots, BinaryReader reader, LayerState state) {
        SpriteNode instance = new SpriteNode(slots[0]);
        // The point read here is handed to copyMatrixTo, while process writes back whatever
        // getMatrix returns.
        instance.copyMatrixTo(PointCodec.readPoint(reader));
        instance.setMode(reader.readInt32());
        // Read as floats; process writes scaleX and opacity with writeFloat, which is
        // also four bytes each, so the record keeps its length.
        instance.setScaleX(reader.readFloat());
        instance.setOpacity(reader.readFloat());

        slots[0] = instance;
        return true;
    }

    @Override
    public void process(Frame2 object, BinaryWriter writer, 
			Counter offsets) {
        SpriteNode node = Conversions.castNullable(object, SpriteNode.class);
        PointCodec.writePoint(writer, node.getMatrix());
        writer.writeInt32(node.getMode());
        writer.writeFloat(node.getScaleX());
        writer.writeFloat(node.getOpacity());
    }
}
