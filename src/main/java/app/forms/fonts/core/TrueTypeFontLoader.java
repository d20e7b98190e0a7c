/*
 * Turns a font source into a parsed TrueType subset font by choosing one of five load paths and
 * recording the choice in state. createFont picks the path: a ttf/ttc/otf file as is, an eot or
 * fntdata file decompressed into memory first, a font program whose glyphs are copied or traced
 * from bitmaps into a new font, or a table-record source handed to FontSubsetWriter. Paths that
 * read a file go through loadTables, which reads the table directory into the shared tables object
 * and fills in names, and readTable parses one table and restores the stream position. Parse
 * failures become FontLoadException or TableFormatException, except that an end of stream under
 * error level 1 returns what was built so far.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.port.system.core.io.FileSystem;
import app.forms.core.internal.platform.system.io.EndOfStreamException;
import app.forms.core.util.base.Coercions;

import java.util.Iterator;

/**
 TrueType font loader.
*/
class TrueTypeFontLoader extends FontCreator {
    /**
     * Table set passed to the subset fonts and parser frames built here; loadTables stores the
     * directory header in it and reads each table from it.
     */
    protected TrueTypeFont tables = TrueTypeFont.create();
    /**
     * Source being loaded; the eot/fntdata path replaces it with an in-memory operation named
     * 'ttf'.
     */
    protected Operation fontSource;
    protected TrueTypeSubsetFont outputFont;
    /**
     * Parser frame whose tokens and owner position loadTables reads from.
     */
    protected ParserFrame font;
    /**
     * Load path chosen by createFont: 0 file as is, 1 decompressed eot/fntdata, 2 font program
     * with a bytes header, 3 other font program, 4 table-record source.
     */
    private int state = 0;

    public TrueTypeFontLoader() {}

    /**
     Creates font.
     @param source Font source.
     @return Created font.
    */
    @Override
    public Font2 createFont(Operation source) {
        // The inner try maps parse failures to font exceptions; the outer one passes anything
        // else, checked or not, out through rethrow unchanged.
        try {
            try {
                fontSource = source;
                if (source == null) {
                    throw new NamedEntry(
                            "Font creation error. Could not find the font.");
                }

                QualifiedName fontFile = null;
                AbstractStream fontStream = null;
                // state is a field, so it is cleared on every call before a path is chosen.
                state = 0;
                if (source instanceof FontProgram2) {
                    if (((FontProgram2) source)
                                    .getHeader() instanceof FontProgram2.BytesRecord) {
                        outputFont = new TrueTypeSubsetFont(fontSource, tables);
                        font = new LookupResolver((FontProgram2) fontSource,
                                                  outputFont, tables);
                        state = 2;
                    } else {
                        outputFont = new TrueTypeSubsetFont();
                        state = 3;
                    }
                } else {
                    String fontType = null;
                    // A single unnamed operand takes its type from the extension of its name,
                    // lowercased with leading dots trimmed; if the value is not a NamedFont the
                    // type stays null and defaults to ttf below.
                    if (source.getOperands().length == 1 && fontSource
                            .getOperands()[0].getLocalName() == null) {
                        NamedFont fontent =
                                (Coercions.castOrNull(
                                        fontSource.getOperands()[0].getValueType(),
                                        NamedFont.class));
                        if (fontent != null) {
                            fontType =
                                    StringUtils2.trimStartChars(StringUtils2
                                                           .toLowerInvariant(
                                                                   FileSystem
                                                                           .getExtension(fontent
                                                                                   .getName())),
                                                           '.');
                        }

                        fontFile = fontSource.getOperands()[0];
                    } else {
                        // Scanning from the last operand to the first lets earlier matches
                        // overwrite later ones, so with 'otf' at index 0 and 'ttf' at index 2 the
                        // font loads from index 0.
                        for (int i = fontSource.getOperands().length - 1;
                                i >= 0; i--) {
                            if (StringUtils2.equalsSafe(fontSource
                                    .getOperands()[i]
                                    .getLocalName(), "ttf") ||
                                StringUtils2.equalsSafe(fontSource
                                    .getOperands()[i]
                                    .getLocalName(), "ttc") ||
                                StringUtils2.equalsSafe(fontSource
                                    .getOperands()[i]
                                    .getLocalName(), "otf") ||
                                StringUtils2.equalsSafe(fontSource
                                    .getOperands()[i]
                                    .getLocalName(), "eot") ||
                                StringUtils2.equalsSafe(fontSource
                                    .getOperands()[i]
                                    .getLocalName(), "fntdata")) {
                                fontType =
                                        fontSource.getOperands()[i].getLocalName();
                                fontFile = fontSource.getOperands()[i];
                            }
                        }
                    }

                    if (fontType == null || StringUtils2.equalsSafe(fontType, StringUtils2.EMPTY)) {
                        fontType = "ttf";
                    }

                    // ttf, ttc and otf keep the file as is, eot and fntdata are decompressed, and
                    // any other type drops the file so the check below throws; a null file also
                    // reaches that throw.
                    if (fontFile == null) {} else if (StringUtils2.equalsSafe(fontType, "ttf") ||
                            StringUtils2.equalsSafe(fontType, "ttc") ||
                            StringUtils2.equalsSafe(fontType, "otf")) {} else if (
                            StringUtils2.equalsSafe(fontType, "eot") ||
                            StringUtils2.equalsSafe(fontType, "fntdata")) {
                        state = 1;
                        fontStream = AbstractStream.fromInputStream(fontFile.getValueType().openStream());
                        try {
                            ByteBuffer2 bb = new ByteBuffer2();
                            try {
                                new CompressedBlock(fontStream).writeTo(bb);
                                bb.flush();
                                // The decompressed bytes become a new one-operand source named
                                // 'ttf', and both fontSource and fontFile now point at it, so
                                // later steps read only the decompressed bytes.
                                fontFile = (fontSource =
                                                new Operation(0, "ttf",
                                                              new ByteArraySource(
                                                                      bb.toByteArray()))).getOperands()[0];
                            } finally {
                                bb.dispose();
                            }
                        } finally {
                            if (fontStream != null) {
                                fontStream.dispose();
                            }
                        }

                    } else {
                        fontFile = null;
                    }

                    if (fontFile == null) {
                        throw new InvalidFontException("could not load font");
                    }

                    // A table-record source switches to state 4 even after the decompression path
                    // has set state 1.
                    if (fontSource instanceof TableRecord2) {
                        state = 4;
                    }

                    outputFont = new TrueTypeSubsetFont(fontSource, tables);
                    font = new ParserFrame(fontFile, outputFont,
                                            tables);
                }

                // States 0 and 1 only need the table directory and the tables read from the file.
                if (state == 0 || state == 1) {
                    loadTables();
                } else if (state == 2) {
                    // State 2 first reads the tables, then rebuilds the font from the font
                    // program's glyph table.
                    loadTables();
                    FontProgram2 tt =
                            (Coercions.<FontProgram2>castOrNull(fontSource,
                                                                FontProgram2.class));
                    if (tt == null) {
                        return outputFont;
                    }

                    outputFont
                            .setFullName(tt.getHeader().getFontName());
                    outputFont
                            .setFullNames(new FontNames(tt.getFamilyName()));
                    outputFont
                            .setPostScriptName(tt.getHeader().getFontName());
                    outputFont.getTables3()
                            .setGlyf(new GlyphLoader(font, 0L, 0L, 0L));
                    // copy starts from outputFont via Font2.fromFont and then receives one glyph
                    // for each glyph-table entry.
                    TrueTypeSubsetFont copy =
                            (TrueTypeSubsetFont) Font2.fromFont(0, outputFont,
                                                                new Flag(false));
                    copy.setFullName(tt.getHeader().getFontName());
                    copy.setFullNames(new FontNames(tt.getHeader().getFontName()));
                    Iterator iterator = tt.getGlyphTable().keySet().iterator();
                    while (iterator.hasNext()) {
                        // Keys must be Integer and are used as glyph indexes into outputFont; any
                        // other key type throws ClassCastException, which the RuntimeException
                        // catch below wraps in FontLoadException.
                        int code = (Integer) iterator.next();
                        FontProgram2.CharMetric metric =
                                (FontProgram2.CharMetric) tt
                                        .getGlyphTable().get(code);
                        GlyphMetrics glyph = outputFont.getGlyphByIndex(code);
                        // A reference glyph is replaced by its target so the copy receives the
                        // glyph itself.
                        if (glyph instanceof GlyphReference) {
                            glyph = ((GlyphReference) glyph).getTarget();
                        }

                        // Without an hmtx table the widths come from the font program.
                        if (outputFont.getTables3().getHmtx() == null) {
                            glyph.setScale(metric.getWidth());
                        }

                        int id = copy.addGlyph(glyph);
                        // The cast keeps only the low 16 bits of the character code.
                        copy.getGlyphPen().setChar(id, (char)
                                metric.getCharCode());
                    }
                    // Saving and reloading through a byte buffer turns the edited copy into a
                    // parsed font; the buffer is disposed even if saving fails.
                    ByteBuffer2 bb = new ByteBuffer2();
                    try {
                        FontSaver.create(copy, bb).save();
                        bb.flush();
                        outputFont =
                                (TrueTypeSubsetFont) Font2.fromStream(0, new ByteArraySource
                                (bb.toByteArray
                                        ()));
                    } finally {
                        bb.dispose();
                    }
                } else if (state == 3) {

                    FontProgram2 tt =
                            (Coercions.<FontProgram2>castOrNull(fontSource,
                                                                FontProgram2.class));
                    if (tt == null) {
                        return outputFont;
                    }

                    // Build a TrueType font from the glyphs of the font program
                    // and load it back.
                    outputFont
                            .setFullName(tt.getHeader().getFontName());
                    outputFont
                            .setFullNames(new FontNames(tt.getFamilyName()));
                    outputFont
                            .setPostScriptName(tt.getHeader().getFontName());
                    outputFont.setSubfamily("Regular");
                    // A header that is not an IntRecord throws ClassCastException here, which is
                    // wrapped like any other parse failure.
                    int unitSize =
                            ((FontProgram2.IntRecord) tt.getHeader())
                                    .getSize();
                    // unitsPerEm is read as unsigned 32-bit and divided by size times resolution
                    // over 72: with 2048 units, size 16 and resolution 144 the divisor is 32 and
                    // the scale 64.0. A zero size or resolution makes the divisor 0.0 and the
                    // scale infinite or NaN instead of throwing.
                    double scalingSize =
                            ((double) (outputFont.getMetrics().getUnitsPerEm() &
                                       4294967295L)) /
                                    (unitSize *
                                     tt.getHeader()
                                             .getResolution() /
                                     72.0);
                    Iterator iterator = tt.getGlyphTable().keySet().iterator();
                    while (iterator.hasNext()) {
                        int i = (Integer) iterator.next();
                        FontProgram2.FontBounds glyph =
                                (FontProgram2.FontBounds) tt
                                        .getGlyphTable().get
                                        (i);
                        GlyphMetrics table = new GlyphMetrics();
                        BitmapContourTracer borders =
                                new BitmapContourTracer(table,
                                                              scalingSize);
                        // Each bitmap glyph is traced into contours on a fresh GlyphMetrics, using
                        // the same scale.
                        borders.trace(glyph);
                        // Width 40 at scale 64.0 gives 40 / 4.0 * 64.0 = 640.
                        table.setScale((glyph.getWidth() / 4.0) *
                                           scalingSize);
                        int id = outputFont.addGlyph(table);
                        outputFont.getGlyphPen().setChar(id, (char)
                                glyph.getCharCode());
                    }
                    // As in state 2, the built font is saved and parsed back so the returned font
                    // comes from the saved bytes.
                    ByteBuffer2 bb = new ByteBuffer2();
                    try {
                        FontSaver.create(outputFont, bb).save();
                        bb.flush();
                        outputFont =
                                (TrueTypeSubsetFont) Font2.fromStream(0, new ByteArraySource
                                (bb.toByteArray
                                        ()));
                    } finally {
                        bb.dispose();
                    }
                } else if (state == 4) {
                    // State 4 passes the original source argument, the output font and the frame
                    // to FontSubsetWriter instead of calling loadTables.
                    new FontSubsetWriter(source, outputFont, font).loadTables();
                }

                return outputFont;
            } catch (EndOfStreamException e) {
                // Under error level 1 a truncated stream returns the font built so far, possibly
                // with tables unread; other levels wrap the error.
                if (ErrorPolicy.getInstance().getLevel()
                                == 1) {
                    return outputFont;
                }

                throw new FontLoadException(
                        "Unexpected font parsing exception", e);
            } catch (FontException fe) {
                // Font exceptions pass on unchanged instead of being wrapped again.
                throw fe;
            } catch (RuntimeException rte) {
                throw new FontLoadException(
                        "Unexpected font parsing exception", rte);
            }
        } catch (Throwable thrown) {
            // rethrow never returns; writing throw tells the compiler that this path ends here.
            throw rethrow(thrown);
        }
    }

    /**
     Reads the table directory and the known tables of the font.
    */
    protected void loadTables() {
        // The stream comes from the frame's tokens and is moved to the owner's position, so the
        // directory is read from where this font begins.
        FontDataInput input = new FontDataInput(font.getTokens());
        try {
            input.seek(font.getOwner().getPosition());
            tables.setDeviceTable(input.readHeader());

            // numTables is masked to its low 16 bits and read unsigned, so a stored 0xFFFF counts
            // as 65535 entries rather than a negative number.
            for (int i = 0; i < (tables.getDeviceTable().getNumTables() &
                                         65535); i++) {
                // Each directory entry is a 4-byte tag followed by checksum, offset and length as
                // unsigned 32-bit values, and is registered on outputFont together with the frame.
                String tag = input.readTag(4);
                long checksum = input.readUnsignedInt();
                long offset = input.readUnsignedInt();
                long length = input.readUnsignedInt();
                outputFont.addTableEntry(tag, font, checksum, offset, length);
            }

            // Tables are parsed in this fixed order; only head and maxp are required, and any
            // other table may be missing.
            readTable("head", tables.getHead(), input, true);
            readTable("name", tables.getName(), input, false);
            readTable("maxp", tables.getMaxp(), input, true);
            readTable("loca", tables.getLoca(), input, false);
            readTable("cmap", tables.getCmap(), input, false);
            readTable("hhea", tables.getHhea(), input, false);
            readTable("hmtx", tables.getHmtx(), input, false);
            readTable("post", tables.getPost(), input, false);

            readTable("glyf", tables.getGlyf(), input, false);
            readTable("kern", tables.getKern(), input, false);

            readTable("cff", tables.getCff(), input, false);
            readTable("cvt", tables.getCvt(), input, false);
            readTable("fpgm", tables.getFpgm(), input, false);
            readTable("prep", tables.getPrep(), input, false);
            readTable("OS/2", tables.getOs2(), input, false);
            readTable("GDEF", tables.getGdef(), input, false);
            readTable("GSUB", tables.getGsub(), input, false);
            readTable("GPOS", tables.getGpos(), input, false);

            // With a name table, the full names, PostScript names and subfamily come from name IDs
            // 4, 6 and 2, and the PostScript name from ID 1.
            if (outputFont.getTables3().getName() != null) {
                outputFont.setFullName(outputFont.getTables3().getName()
                        .getName(4));
                outputFont
                        .setFullNames(outputFont.getTables3().getName().getLocalizedNames(4));
                outputFont.setPostScriptNames(outputFont.getTables3().getName()
                        .getLocalizedNames(6));
                outputFont.setPostScriptName(outputFont.getTables3().getName()
                        .getName(1));
                outputFont.setSubfamily(outputFont.getTables3().getName()
                        .getName(2));
            }
        } finally {
            // The input is disposed even when a required table throws.
            input.dispose();
        }

    }

    protected static void readTable(String tag, FontTable table,
                                    FontDataInput input, boolean required) {
        // A table counts as absent when it is null or when its offset, read unsigned, is at or
        // past the end: with length 1000 and offset 1200 the difference is -200. Absent optional
        // tables are skipped silently, while absent required ones throw, with a message that tells
        // not-found from out-of-file.
        if (table == null || (input.length() - (table.getOffset() &
                                                           4294967295L) <= 0)) {
            if (required) {
                if (table == null) {
                    throw new TableFormatException(StringUtils2.format(
                                    "The required table '{0}' was not found.",
                                    tag));
                }

                throw new TableFormatException(StringUtils2.format(
                                    "The required table '{0}' is out of file. The font file is broken.",
                                    tag));
            }

            return;
        }

        try {
            // The position is saved and restored around prepare so the caller's stream sits at the
            // same place for the next table.
            long position = input.position();
            table.prepare(input);
            input.seek(position);
        } catch (EndOfStreamException e) {
            // Under error level 1 a truncated table is skipped and the remaining tables are still
            // read.
            if (ErrorPolicy.getInstance().getLevel()
                            == 1) {
                return;
            }

            throw new FontLoadException(
                    "Unexpected font parsing exception", e);
        } catch (RuntimeException rte) {
            // Any other failure is wrapped with the table tag, naming the table that failed to
            // parse.
            throw new TableFormatException(StringUtils2.format(
                            "Parsing of table '{0}' has failed.", tag), rte);
        }

    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as is; T is inferred
        // as RuntimeException at the call site, so callers need no throws clause.
        throw (T) thrown;
    }

}
