package app.forms.graphics.metafile.core.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.records.TripleKey;
import app.forms.core.records.TripleStateHolder;

/**
 * Reads and writes a TripleStateHolder as nine 32-bit integers, three per TripleKey, stored in
 * first, second, last order within each key. The stream holds the holder's third slot first and
 * its first slot last, and both methods keep that reversed order.
 */
public final class TransformCodec {

    // Reads three triples of integers into a new holder.
    public static TripleStateHolder readTransform(BinaryReader reader) {
        TripleKey key1 = new TripleKey();
        key1.setFirst(reader.readInt32());
        key1.setSecond(reader.readInt32());
        key1.setLast(reader.readInt32());

        TripleKey key2 = new TripleKey();
        key2.setFirst(reader.readInt32());
        key2.setSecond(reader.readInt32());
        key2.setLast(reader.readInt32());

        TripleKey key3 = new TripleKey();
        key3.setFirst(reader.readInt32());
        key3.setSecond(reader.readInt32());
        key3.setLast(reader.readInt32());

        TripleStateHolder holder = new TripleStateHolder();
        // The first triple read goes into the third slot and the last triple into the first slot,
        // which matches writeTransform emitting getThird before getFirst.
        holder.copyThirdTo(key1.copy());
        holder.copySecondTo(key2.copy());
        holder.copyFirstTo(key3.copy());
        return holder;
    }

    // Writes the provided triple holder values in a fixed order.
    public static void writeTransform(BinaryWriter writer, TripleStateHolder holder) {
        // This write order must mirror readTransform's slot mapping; otherwise reading back would
        // swap the first and third keys.
        writer.writeInt32(holder.getThird().getFirst());
        writer.writeInt32(holder.getThird().getSecond());
        writer.writeInt32(holder.getThird().getLast());

        writer.writeInt32(holder.getSecond().getFirst());
        writer.writeInt32(holder.getSecond().getSecond());
        writer.writeInt32(holder.getSecond().getLast());

        writer.writeInt32(holder.getFirst().getFirst());
        writer.writeInt32(holder.getFirst().getSecond());
        writer.writeInt32(holder.getFirst().getLast());
    }
}
