package app.forms.core.io.format.codecs;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.drawing.records.ComposableRecord;
import app.forms.internal.psd.model.Holder;
import app.forms.internal.psd.model.Link;
import app.forms.internal.psd.model.LinkPair;
import app.forms.internal.psd.model.LinkWrapper;

public final class OperandCodec {

    public static Link encode(BinaryReader i) {
        Link r = new Link();
        r.setType(i.readInt32());
        Holder value = null;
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
            case 0x10000000:
                LinkWrapper rw = new LinkWrapper();
                rw.setValue(RectArrayCodec.readRect(i));
                value = rw;
                break;
            case 0x10000001:
                value = ComposableFont.encode(i);
                break;
        }
        r.setNode(value);

        return r;
    }

    public static void decode(Link value, BinaryWriter o) {
        o.writeInt32(value.getType());
        switch (value.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                PairCodec.write(Conversions.castTo(value.getNode(), LinkPair.class), o);
                break;
            case 0x10000000:
                RectArrayCodec.writeRect(Conversions.castTo(value.getNode(), LinkWrapper.class).getValue(), o);
                break;
            case 0x10000001:
                ComposableFont.decode(Conversions.castTo(value.getNode(), ComposableRecord.class), o);
                break;
        }
    }
}
