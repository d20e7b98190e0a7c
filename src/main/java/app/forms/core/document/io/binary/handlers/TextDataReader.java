/*
 * Reads a font record into a Tag root and registers that tag in the page table under the record's
 * font number. The record holds a font number, a kind, 14 skipped bytes and a zero-terminated
 * name. When the kind is 0, lookupCode derives one from substrings of the name.
 */
package app.forms.core.document.io.binary.handlers;

import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.compat.runtime.system.io.ByteReader;
import app.forms.compat.runtime.system.io.DocumentLoader;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Tag;

public class TextDataReader extends RecordHandler {
    /**
     * Rebuilds the key-to-code map on every call. The first key the iterator yields that occurs in
     * the name decides the code. With no key match, a name containing "GOST" gives 204 and any
     * other name gives 0.
     */
    private static short lookupCode(String name) {
        final ObjectMap<String, Short> autoFonts = new ObjectMap<>();
        autoFonts.put("EC ", (short) 238);
        autoFonts.put("cilliryC ", (short) 204);
        autoFonts.put("ryC ", (short) 204);
        autoFonts.put("RYC ", (short) 204);
        autoFonts.put("citlaB ", (short) 186);
        autoFonts.put("keerG ", (short) 161);
        autoFonts.put("ruT ", (short) 162);
        autoFonts.put("RUT ", (short) 162);
        autoFonts.put("werbeH ", (short) 177);
        autoFonts.put("cibarA ", (short) 178);
        autoFonts.put("iahT ", (short) 222);
        final ObjectMap.MapIterator enumerator = autoFonts.iterator();
        try {
            while (enumerator.hasNext()) {
                final Entry entry = enumerator.next();
                if (StringUtils2.indexOfComparison(name, (String) entry.getKey(), (short) 4) >= 0) {
                    return (Short) entry.getValue();
                }
            }
        } finally {
            // The iterator is disposed only when it implements Disposable2, even after an early
            // return.
            if (Conversions.isInstanceOf(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }

        return StringUtils2.indexOfComparison(name, "GOST", (short) 4) < 0
                ? (short) 0
                : (short) 204;
    }

    @Override
    public void decode(ByteReader reader, DocumentLoader loader, Node2 root, int length) {
        final Tag t = Conversions.castNullable(root, Tag.class);
        if (t == null) {
            return;
        }

        final short fontnum = reader.readShort();
        short kind = reader.readShort();
        reader.getStream().seek(14, 1);
        String titles = StringUtils2.EMPTY;

        // From version 1200 the name is read as 2-byte units, and earlier versions use single
        // bytes. In both cases a zero unit ends the name and is consumed.
        if (loader.getVersion() >= 1200) {
            do {
                final short ch = reader.readShort();
                if (ch == 0) {
                    break;
                }

                // The unit is split with the low byte first, then decoded on its own and appended.
                final String s = Encoding.getUnicodeEncoding().getString(new byte[]{(byte) ch, (byte) (ch >> 8)});
                titles = StringUtils2.concat(titles, s);
            } while (true);
        } else {
            do {
                final byte ch = reader.readByte();
                if ((ch & 0xFF) == 0) {
                    break;
                }

                // Each byte is decoded alone rather than as part of a sequence.
                final String s = Encoding.getUtf8Encoding().getString(new byte[]{ch});
                titles = StringUtils2.concat(titles, s);
            } while (true);
        }

        // A nonzero kind from the record is kept, and only 0 triggers the name lookup.
        if (kind == 0) {
            kind = lookupCode(titles);
        }

        t.setName(titles);
        t.setKind(kind);
        // Both branches store the tag under fontnum, so an earlier tag with the same number is
        // replaced.
        if (loader.getPageTable().getTags().containsKey((int) fontnum)) {
            loader.getPageTable().getTags().put((int) fontnum, t);
        } else {
            loader.getPageTable().getTags().put((int) fontnum, t);
        }
    }
}
