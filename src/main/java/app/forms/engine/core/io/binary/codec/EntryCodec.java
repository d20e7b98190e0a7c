/*
 * Serializes a table entry as four 32-bit ints (size, type, flags, alignment) followed by a
 * rectangle. `readEntry` and `writeEntry` use the same field order, so a change to one must be
 * made to the other.
 */
package app.forms.engine.core.io.binary.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.imaging.records.SizeTypeRecord;

public final class EntryCodec {
    public static SizeTypeRecord readEntry(BinaryReader r) {
        SizeTypeRecord tocEntry = new SizeTypeRecord();
        tocEntry.setSize(r.readInt32());
        tocEntry.setType(r.readInt32());
        tocEntry.setFlags(r.readInt32());
        tocEntry.setAlignment(r.readInt32());
        // The rectangle goes in through `appendEntriesTo` on read and comes out of `getEntries` on
        // write.
        tocEntry.appendEntriesTo(RectCodec.readRect(r));
        return tocEntry;
    }

    public static void writeEntry(BinaryWriter w, SizeTypeRecord tocEntry) {
        w.writeInt32(tocEntry.getSize());
        w.writeInt32(tocEntry.getType());
        w.writeInt32(tocEntry.getFlags());
        w.writeInt32(tocEntry.getAlignment());
        RectCodec.writeRect(w, tocEntry.getEntries());
    }
}
