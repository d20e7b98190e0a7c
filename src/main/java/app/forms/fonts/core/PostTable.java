/*
 * writeTable parses the font's table into the name array, and each getter calls ensureWritten
 * first so it reads that array. readTable produces the bytes written out for the table. The
 * version starts at 3.0 and the names empty, so until a format 1 or 2 table is parsed every glyph
 * is named .notdef and getGlyphIndex returns 0.
 */
package app.forms.fonts.core;

import java.nio.charset.StandardCharsets;

/**
 * The TrueType post table, read for its glyph names: format 1 uses the 258 standard Macintosh
 * names, format 2 gives each glyph an index into those names or into the table's own Pascal
 * strings, format 3 names no glyphs. A table built for a subset is written as format 3.
 */
public class PostTable extends FontTable {
    /**
     * The 258 standard Macintosh names in their fixed order; a format 2 index below 258 picks from
     * here.
     */
    private static final String[] MAC_NAMES = {
            ".notdef", ".null", "nonmarkingreturn", "space", "exclam", "quotedbl", "numbersign", "dollar",
            "percent", "ampersand", "quotesingle", "parenleft", "parenright", "asterisk", "plus", "comma",
            "hyphen", "period", "slash", "zero", "one", "two", "three", "four", "five", "six", "seven",
            "eight", "nine", "colon", "semicolon", "less", "equal", "greater", "question", "at", "A", "B",
            "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", "bracketleft", "backslash", "bracketright", "asciicircum", "underscore",
            "grave", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q",
            "r", "s", "t", "u", "v", "w", "x", "y", "z", "braceleft", "bar", "braceright", "asciitilde",
            "Adieresis", "Aring", "Ccedilla", "Eacute", "Ntilde", "Odieresis", "Udieresis", "aacute",
            "agrave", "acircumflex", "adieresis", "atilde", "aring", "ccedilla", "eacute", "egrave",
            "ecircumflex", "edieresis", "iacute", "igrave", "icircumflex", "idieresis", "ntilde", "oacute",
            "ograve", "ocircumflex", "odieresis", "otilde", "uacute", "ugrave", "ucircumflex", "udieresis",
            "dagger", "degree", "cent", "sterling", "section", "bullet", "paragraph", "germandbls",
            "registered", "copyright", "trademark", "acute", "dieresis", "notequal", "AE", "Oslash",
            "infinity", "plusminus", "lessequal", "greaterequal", "yen", "mu", "partialdiff", "summation",
            "product", "pi", "integral", "ordfeminine", "ordmasculine", "Omega", "ae", "oslash",
            "questiondown", "exclamdown", "logicalnot", "radical", "florin", "approxequal", "Delta",
            "guillemotleft", "guillemotright", "ellipsis", "nonbreakingspace", "Agrave", "Atilde", "Otilde",
            "OE", "oe", "endash", "emdash", "quotedblleft", "quotedblright", "quoteleft", "quoteright",
            "divide", "lozenge", "ydieresis", "Ydieresis", "fraction", "currency", "guilsinglleft",
            "guilsinglright", "fi", "fl", "daggerdbl", "periodcentered", "quotesinglbase", "quotedblbase",
            "perthousand", "Acircumflex", "Ecircumflex", "Aacute", "Edieresis", "Egrave", "Iacute",
            "Icircumflex", "Idieresis", "Igrave", "Oacute", "Ocircumflex", "apple", "Ograve", "Uacute",
            "Ucircumflex", "Ugrave", "dotlessi", "circumflex", "tilde", "macron", "breve", "dotaccent",
            "ring", "cedilla", "hungarumlaut", "ogonek", "caron", "Lslash", "lslash", "Scaron", "scaron",
            "Zcaron", "zcaron", "brokenbar", "Eth", "eth", "Yacute", "yacute", "Thorn", "thorn", "minus",
            "multiply", "onesuperior", "twosuperior", "threesuperior", "onehalf", "onequarter",
            "threequarters", "franc", "Gbreve", "gbreve", "Idotaccent", "Scedilla", "scedilla", "Cacute",
            "cacute", "Ccaron", "ccaron", "dcroat"
    };

    /**
     * Glyph names by glyph index; an entry stays null when a format 2 table ends before its
     * string.
     */
    private String[] glyphNames = new String[0];
    /** The table's version as the font gives it (16.16); a table built for a subset is format 3. */
    private long version = 0x00030000L;

    PostTable(ParserFrame source, long tag, long offset, long length) {
        super(source, tag, offset, length);
    }

    PostTable(TrueTypeFont font, TrueTypeSubsetFont subset) {
        super(font, subset);
    }

    @Override
    final void writeTable(FontDataInput input) {
        super.writeTable(input);
        // Without input there is nothing to parse, and the table keeps format 3 with no names.
        if (input == null)
            return;
        // The offset is taken as an unsigned 32-bit value.
        long start = getOffset() & 0xFFFFFFFFL;
        input.seek(start);
        version = input.readUnsignedInt();
        // italicAngle, underline position and thickness, isFixedPitch and the four memory fields
        input.seek(start + 32);
        // Formats other than 1.0 and 2.0, such as 2.5 and 3.0, leave the names as they were.
        if (version == 0x00010000L) {
            // A copy, so the table's array never shares the constant array.
            glyphNames = MAC_NAMES.clone();
        } else if (version == 0x00020000L) {
            int count = input.readUnsignedShort();
            int[] indexes = new int[count];
            // The count of the table's own strings the indexes need: the highest index minus 257.
            // For example, indexes 258 and 260 need three strings.
            int ownNames = 0;
            for (int i = 0; i < count; i++) {
                indexes[i] = input.readUnsignedShort();
                if (indexes[i] >= MAC_NAMES.length)
                    ownNames = Math.max(ownNames, indexes[i] - MAC_NAMES.length + 1);
            }
            String[] own = new String[ownNames];
            long end = start + getLength();
            // Reading stops at the table's end, so the strings past it stay null.
            for (int i = 0; i < ownNames && input.position() < end; i++) {
                // Each string is a length byte followed by that many bytes, decoded as ISO-8859-1.
                int len = input.readUnsignedByte() & 0xFF;
                own[i] = new String(input.readBytes(len), StandardCharsets.ISO_8859_1);
            }
            glyphNames = new String[count];
            for (int i = 0; i < count; i++) {
                // An index of 258 or more picks string number index - 258 from the table's own
                // list.
                glyphNames[i] = indexes[i] < MAC_NAMES.length ? MAC_NAMES[indexes[i]] : own[indexes[i] - MAC_NAMES.length];
            }
        }
    }

    /**
     * The table's format: 1.0, 2.0, 2.5 or 3.0 (3.0 names no glyphs). The minor part is read as
     * the spec writes it, 0x00025000 for 2.5.
     */
    public float getTableVersion() {
        ensureWritten();
        // Worked: 0x00025000 gives 2 + 5/10 = 2.5. Only the top nibble of the minor part counts.
        return (version >>> 16) + ((version >>> 12) & 0xF) / 10f;
    }

    /** The glyph's name, ".notdef" for a glyph the table does not name. */
    public String getGlyphName(int glyphIndex) {
        ensureWritten();
        String name = glyphIndex >= 0 && glyphIndex < glyphNames.length ? glyphNames[glyphIndex] : null;
        // An index out of range and a null entry both fall back to .notdef.
        return name != null ? name : ".notdef";
    }

    /** The first glyph with the name, 0 (.notdef) when no glyph has it. */
    public int getGlyphIndex(String name) {
        ensureWritten();
        // A linear scan, so when names repeat the lowest index wins.
        for (int i = 0; i < glyphNames.length; i++) {
            if (name.equals(glyphNames[i]))
                return i;
        }
        return 0;
    }

    @Override
    final void readTable(byte[][] outBuffer, long[] outOffset, long[] outLength) {
        // When isFromFont() is false the base class writes the table; otherwise a new format 3
        // table is built here.
        if (!isFromFont()) {
            super.readTable(outBuffer, outOffset, outLength);
            return;
        }
        app.forms.core.internal.platform.system.io.ByteBuffer2 ms = new app.forms.core.internal.platform.system.io.ByteBuffer2();
        try {
            BinaryWriter writer = new BinaryWriter(ms, true);
            try {
                writer.writeUint32(0x00030000L);
                // The 28 zero bytes fill the rest of the 32-byte header (italic angle, underline
                // fields, isFixedPitch and the memory fields), with no glyph names after them.
                writer.writeAll(new byte[28]);
                // padAndChecksum takes the written bytes and fills outBuffer, outOffset and
                // outLength.
                FontTable.padAndChecksum(writer, ms, outBuffer, outOffset, outLength);
            } finally {
                // The writer is disposed before the buffer it writes into.
                writer.dispose();
            }
        } finally {
            ms.dispose();
        }
    }
}
