/*
 * Converts layers[0] into a ScaleNode that carries a rectangle, an integer level, two floats and a
 * character-array kind, and writes the same fields back in the same order. Both directions build a
 * CharArrayRecord whose base is eight bytes before the position on entry, so the character data is
 * located the same way when reading and when writing.
 */
package app.forms.document.io.binary.records;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.engine.core.io.binary.codec.CharArrayRecord;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ScaleNode;

public class MethodIdHandler extends StateHandler {

    @Override
    public boolean accept(Frame2[] layers, BinaryReader br, LayerState state) {
        long pos = br.getBaseStream().getPosition();
        long limit = pos - 8;
        ScaleNode lsd = new ScaleNode(layers[0]);
        lsd.accept(RectCodec.readRect(br));
        lsd.setLevel(br.readInt32());
        lsd.setWeight(br.readFloat());
        lsd.setScale(br.readFloat());
        // The kind is read last because its character data follows all the fixed-size fields.
        lsd.setKind(new CharArrayRecord(limit, 2).readBody(br));
        layers[0] = lsd;
        return true;
    }

    @Override
    public void process(Frame2 layer, BinaryWriter bw, Counter counter) {
        // This is taken before anything is written, so it equals the base the reader computes on
        // entry.
        long limit = bw.getBaseStream().getPosition() - 8;
        ScaleNode lsd = Conversions.castNullable(layer, ScaleNode.class);
        RectCodec.writeRect(bw, lsd.getChildren());
        bw.writeInt32(lsd.getLevel());
        bw.writeFloat(lsd.getWeight());
        bw.writeFloat(lsd.getScale());
        new CharArrayRecord(limit, 2).writeBody(bw, lsd.getKind());
    }
}
