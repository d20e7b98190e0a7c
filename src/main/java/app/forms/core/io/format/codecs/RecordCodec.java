/*
 * Reads and writes a FrameState as two Int32 fields, a rectangle, two BytesCodec arrays, two
 * reserved Int32 slots and a trailing optional pair.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.FrameState;

public final class RecordCodec {

    public static FrameState encode(BinaryReader i) {
        FrameState r = new FrameState();
        r.setFirst(i.readInt32());
        r.setSecond(i.readInt32());
        r.copyBoundsTo(RectArrayCodec.readRect(i));
        r.setOffsets(BytesCodec.read(i));
        r.setCoords(BytesCodec.read(i));
        // Two Int32 values are consumed and dropped here; decode writes zeros in their place.
        i.readInt32();
        i.readInt32();
        // The first field selects how the trailing data is parsed.
        r.setResourceHolder(OptionalPairCodec.read(r.getFirst(), i));
        return r;
    }

    public static void decode(FrameState value, BinaryWriter o) {
        o.writeInt32(value.getFirst());
        o.writeInt32(value.getSecond());
        RectArrayCodec.writeRect(value.getBounds(), o);
        BytesCodec.write(value.getOffsets(), o);
        BytesCodec.write(value.getCoords(), o);
        o.writeInt32(0);
        o.writeInt32(0);
        OptionalPairCodec.write(value.getData(), value.getFirst(), o);
    }

}
