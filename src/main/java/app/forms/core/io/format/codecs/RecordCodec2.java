/*
 * Reads and writes a counter record in a fixed order: flags through BitFieldCodec, a 32-bit field
 * read past, the count, a byte block, a check value, and a second field read past.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Counters;

public final class RecordCodec2
{
    public static Counters read(final BinaryReader reader) {
        final Counters counters = new Counters();
        counters.setFlags(BitFieldCodec.encode(reader));
        // The value is discarded, and write puts 0 in this slot and in the final one.
        reader.readInt32();
        counters.setCount(reader.readInt32());
        counters.setData(BytesCodec.read(reader));
        counters.setCheck(reader.readInt32());
        reader.readInt32();
        return counters;
    }
    
    public static void write(final Counters counters, final BinaryWriter writer) {
        BitFieldCodec.decode(counters.getFlags(), writer);
        writer.writeInt32(0);
        writer.writeInt32(counters.getCount());
        BytesCodec.write(counters.getData(), writer);
        writer.writeInt32(counters.getCheck());
        writer.writeInt32(0);
    }
}
