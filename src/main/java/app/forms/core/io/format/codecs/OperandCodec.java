/*
 * Reads and writes a Link as an Int32 type tag followed by a node whose layout the tag selects: a
 * pair, a rectangle wrapped in BoundsWrapper, or a shape. encode reads from a BinaryReader, and
 * decode writes the same layout to a BinaryWriter.
 */
package app.forms.core.io.format.codecs;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Holder2;
import app.forms.internal.psd.model.PsdNode;
import app.forms.internal.psd.model.Link;
import app.forms.internal.psd.model.LinkPair;
import app.forms.internal.psd.model.BoundsWrapper;

public final class OperandCodec {

    public static Link encode(BinaryReader i) {
        Link r = new Link();
        r.setType(i.readInt32());
        PsdNode value = null;
        // Tags 1 to 5 map to PairCodec selectors 0 to 4, so tag 3 reads with selector 2; an
        // unrecognised tag reads nothing more and leaves the node null.
        switch (r.getType()) {
            case 1:
                value = PairCodec.read(0, i);
                break;
            case 2:
                value = PairCodec.read(1, i);
                break;
            case 3:
                value = PairCodec.read(2, i);
                break;
            case 4:
                value = PairCodec.read(3, i);
                break;
            case 5:
                value = PairCodec.read(4, i);
                break;
            // The two high tags carry non-pair nodes: 0x10000000 a single rectangle, 0x10000001 a
            // shape.
            case 0x10000000:
                BoundsWrapper rw = new BoundsWrapper();
                rw.setBounds(RectArrayCodec.readRect(i));
                value = rw;
                break;
            case 0x10000001:
                value = ShapeCodec2.read(i);
                break;
        }
        r.setNode(value);

        return r;
    }

    public static void decode(Link value, BinaryWriter o) {
        o.writeInt32(value.getType());
        // Tags 1 to 5 share one PairCodec write, which takes no selector; an unlisted tag writes
        // only the tag.
        switch (value.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                PairCodec.write(Conversions.cast(value.getNode(), LinkPair.class), o);
                break;
            case 0x10000000:
                RectArrayCodec.writeRect(Conversions.cast(value.getNode(), BoundsWrapper.class).getBounds(), o);
                break;
            case 0x10000001:
                ShapeCodec2.write(Conversions.cast(value.getNode(), Holder2.class), o);
                break;
        }
    }
}
