/*
 * Packs and unpacks one 32-bit word: the upper 20 bits hold the magic value and the lower 12 bits
 * the type, so encode reads a word and decode writes one.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Magic;

public final class BitFieldCodec {

    public static Magic encode(BinaryReader i) {
        Magic r = new Magic();
        int v = i.readInt32();
        // Masking with a long keeps the top bit from sign-extending, so 0x12345ABC gives magic
        // 0x12345 and type 0xABC.
        r.setMagic((int) ((v & 0xfffff000L) >> 12));
        r.setType(v & 0xfff);
        return r;
    }

    public static void decode(Magic value, BinaryWriter o) {
        int v = ((value.getMagic() & 0xfffff) << 12) | (value.getType() & 0xfff);
        o.writeInt32(v);
    }

}
