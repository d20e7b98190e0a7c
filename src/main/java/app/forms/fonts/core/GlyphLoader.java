/*
 * Reads glyph records from a TrueType glyph data table into outline objects and re-encodes
 * outlines into byte chunks for a rebuilt table. readGlyphOutline follows the loca offsets and
 * hmtx/hhea metrics of the shared context and parses either a simple glyph (contours, flags,
 * delta-coded coordinates) or a composite glyph, recursing into its components. encodeGlyph turns
 * each outline back into bytes and appends them to the chunks list; glyphIndex maps a glyph key
 * (source hash plus glyph index) to its position in chunks, so repeated glyphs reuse one chunk. A
 * composite must be encoded after its components, because it writes each component's chunk
 * position as the glyph reference. When the table is built from a font, loadGlyph and readTable
 * work on the concatenated chunks instead of the source stream.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.Producer;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.collections.ObjectMap;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.MathUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.internal.platform.system.io.EndOfStreamException;
import java.util.Iterator;

/**
 * The Class GlyphLoader.
 */
public class GlyphLoader extends FontTable {
    /**
     * The chunks.
     */
    private ResizableList<byte[]> chunks = new ResizableList<byte[]>();
    /**
     * The glyph index.
     */
    private ObjectMap<String, Integer> glyphIndex = new ObjectMap<String,
            Integer>();

    /**
     * Instantiates a new glyph loader.
     *
     * @param source the source
     * @param offset the offset
     * @param length the length
     * @param checksum the checksum
     */
    GlyphLoader(final ParserFrame source, final long offset,
            final long length,
                final long checksum) {
        // Only hands the table location and checksum to FontTable; the chunks and glyphIndex
        // fields start empty.
        super(source, offset, length, checksum);
    }

    /**
     * Instantiates a new glyph loader.
     *
     * @param value the value
     * @param font the font
     */
    GlyphLoader(final TrueTypeFont value,
            final TrueTypeSubsetFont font) {
        // Table tied to a font and its subset; its chunks are filled by encodeGlyph and later read
        // back through buildBuffer or written out by readTable.
        super(value, font);
    }

    /**
     * Current offset.
     *
     * @return the long
     */
    private long currentOffset() {
        // Chunks concatenated by buildBuffer begin at position zero, so no base offset is added;
        // otherwise loca offsets are relative to the table's offset in the source stream.
        if (this.isFromFont()) {
            return 0;
        }
        return this.getOffset();
    }

    /**
     * Same outline.
     *
     * @param first the first
     * @param second the second
     * @return true, if successful
     */
    private static boolean sameOutline(final ParserFrame first,
            final ParserFrame second) {
        // Two frames count as the same outline source only when both have owners with equal prefix
        // and local name, equal stream lengths, equal family names and equal glyph counts; any
        // missing owner or a stream that cannot both read and seek gives false.
        try {
            if (first != null && second != null) {
                AbstractStream stream1 = null;
                AbstractStream stream2 = null;
                try {
                    if (first.getOwner() == null || second.getOwner() == null) {
                        return false;
                    }
                    if (!ByteStream.equalsNullSafe(first.getOwner().getPrefix(),
                            second.getOwner().getPrefix())) {
                        return false;
                    }
                    if (!ByteStream.equalsNullSafe(first.getOwner().getLocalName(),
                            second.getOwner().getLocalName())) {
                        return false;
                    }
                    if ((first.getOwner().getValueType()) instanceof NamedFont) {
                        stream1 = ((NamedFont) first.getOwner().getValueType()).getFontStream();
                    } else {
                        // Non-font values are wrapped from a freshly opened input stream; the
                        // finally block below closes both streams on every exit path, including
                        // the early returns.
                        stream1 = AbstractStream.fromInputStream(first.getOwner()
                                .getValueType().openStream());
                    }
                    if (second.getOwner().getValueType() instanceof NamedFont) {
                        stream2 = ((NamedFont) second.getOwner().getValueType()).getFontStream();
                    } else {
                        stream2 = AbstractStream.fromInputStream(second.getOwner()
                                .getValueType().openStream());
                    }
                    if (!(stream1.canRead() && stream2.canRead() && stream1
                            .canSeek() && stream2.canSeek())) {
                        return false;
                    }
                    if (stream1.getLength() != stream2.getLength()) {
                        return false;
                    }
                    if (!ByteStream.equalsNullSafe(first.getContext().getFamilyName(),
                            second.getContext().getFamilyName())) {
                        return false;
                    }
                    int value1 = first.getContext().getGlyphCount();
                    int value2 = second.getContext().getGlyphCount();
                    return value1 == value2;
                } finally {
                    if (stream1 != null) {
                        stream1.closeStream();
                    }
                    if (stream2 != null) {
                        stream2.closeStream();
                    }
                }
            }
            return false;
        } catch (Throwable thrown) {
            // Rethrows checked exceptions, for example from openStream, unchanged and without
            // wrapping them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Read glyph outline.
     *
     * @param reader the reader
     * @param appliedIndex the glyph index
     * @param glyphOutline the glyph outline
     * @param glyphCount the running count of composite glyphs read
     */
    private void readGlyphOutline(final FontDataInput reader,
            final int appliedIndex, final GlyphMetrics[] glyphOutline,
            final int[] glyphCount) {
        // With a LookupResolver source the reader holds just this glyph's bytes, so the record
        // spans the whole reader; otherwise loca entries appliedIndex and appliedIndex + 1 bound
        // it, which needs loca to hold one entry past the last glyph.
        long startOffset = 0;
        long endOffset = 0;
        if ((this.getSource()) instanceof LookupResolver) {
            startOffset = 0L;
            endOffset = reader.length();
        } else {
            startOffset = this.getContext().getLoca().getOffsets()
                    .get(appliedIndex);
            endOffset = this.getContext().getLoca().getOffsets()
                    .get(appliedIndex + 1);
        }
        double xMax = 0;
        double xLeftSideBearing = 0;
        short value;
        // Horizontal metrics are chosen by where appliedIndex falls: a single metric entry serves
        // every glyph, a direct entry exists for indices inside the metrics list, and glyphs past
        // it take their bearing from the left-side-bearing array at appliedIndex minus the metrics
        // count.
        if (this.getContext().getHmtx() == null) {
            xLeftSideBearing = 0;
            xMax = 0;
        } else {
            // With one metric entry the first left side bearing is used for every glyph, or zero
            // when that array is empty.
            if (this.getContext().getHmtx().getMetrics().size() == 1) {
                xMax = (this.getContext().getHmtx().getMetrics()
                        .get(0).index) & 0xFFFF;
                if (this.getContext().getHmtx().getLeftSideBearings().length <= 0) {
                    xLeftSideBearing = 0;
                } else {
                    value = this.getContext().getHmtx()
                            .getLeftSideBearings()[0];
                    xLeftSideBearing = value;
                }
            } else if (appliedIndex <= this.getContext().getHmtx().getMetrics()
                    .size() - 1) {
                // The unsigned 16-bit index field becomes xMax, and the signed value field becomes
                // the left side bearing.
                xMax = (this.getContext().getHmtx().getMetrics()
                        .get(appliedIndex).index) & 0xFFFF;
                value = this.getContext().getHmtx().getMetrics()
                        .get(appliedIndex).value;
                xLeftSideBearing = value;
            } else if (appliedIndex < Coercions.toInt(
                    this.getContext().getMaxp().getNumGlyphs(), 8)) {
                // For example, with 10 metric entries and appliedIndex 12, the bearing is read
                // from leftSideBearings[2]; an index outside that array gives zero.
                xMax = Coercions.toDouble(
                        this.getContext().getHmtx().getStartIndex(), 8);
                long index = appliedIndex - this.getContext().getHmtx()
                        .getMetrics().size();
                if (index >= 0
                        && index < this.getContext().getHmtx()
                                .getLeftSideBearings().length) {
                    value = this.getContext().getHmtx()
                            .getLeftSideBearings()[(int) index];
                    xLeftSideBearing = value;
                } else {
                    xLeftSideBearing = 0;
                }
            } else if (this.getContext().getHhea() == null) {
                // Glyphs at or beyond the maxp glyph count with no hhea table get zero metrics.
                xLeftSideBearing = 0;
                xMax = 0;
            } else {
                // Without a maxp match, the hhea metric count stands in for xMax, and the bearing
                // lookup follows the same bounds check as above.
                xMax = (this.getContext().getHhea().getNumberOfHMetrics()) & 0xFFFF;
                long index = appliedIndex - this.getContext().getHmtx()
                        .getMetrics().size();
                if (index >= 0
                        && index < ArrayBase.asArray(this.getContext().getHmtx()
                                .getLeftSideBearings()).getTotalLength()) {
                    value = this.getContext().getHmtx()
                            .getLeftSideBearings()[(int) index];
                    xLeftSideBearing = value;
                } else {
                    xLeftSideBearing = 0;
                }
            }
        }
        // A zero-length record (equal loca offsets) marks an empty glyph and goes to the final
        // else branch; the values are masked to unsigned 32 bits before subtracting.
        double advance = 0;
        BoundingBox size = new BoundingBox();
        if ((MathUtil.abs((endOffset & 0xFFFFFFFFL) - (startOffset
                & 0xFFFFFFFFL)) > 0)) {
            // The record header is a signed contour count followed by four bounding-box words; the
            // second word is kept both as lly and as the advance.
            reader.seek((this.currentOffset() & 0xFFFFFFFFL)
                    + (startOffset & 0xFFFFFFFFL));
            int fileContours = reader.readShort();
            size = new BoundingBox();
            size.llx = reader.readFWord();
            advance = reader.readFWord();
            size.lly = advance;
            size.urx = reader.readFWord();
            size.ury = reader.readFWord();
            // A negative contour count means a composite glyph made of transformed references to
            // other glyphs.
            if (fileContours < 0) {
                GlyphCollection collection = new GlyphCollection();
                glyphOutline[0] = collection;
                // glyphCount is one array shared by the whole recursion, so nested composites add
                // to the same running total.
                glyphCount[0]++;
                int flags;
                do {
                    // Each component starts with its flags word and the referenced glyph index.
                    flags = reader.readUnsignedShort();
                    int glyphFlags = reader.readUnsignedShort() & 0xFFFF;
                    AffineTransform2 transform = new AffineTransform2();
                    long xoffset;
                    long yoffset;
                    // Flag 1 selects 16-bit arguments and otherwise signed bytes; the arguments
                    // are always read so the reader moves past them.
                    if ((flags & 0xFFFF & 1) != 0) {
                        xoffset = reader.readShort();
                        yoffset = reader.readShort();
                    } else {
                        xoffset = reader.readSignedByte();
                        yoffset = reader.readSignedByte();
                    }
                    // Only one scale form is read: 8 gives a uniform scale, 0x40 separate x and y
                    // scales, and 0x80 a full 2x2 matrix; with none set, A through D keep the
                    // AffineTransform2 defaults.
                    if ((flags & 0xFFFF & 8) != 0) {
                        transform.setA(reader.readF2Dot14());
                        transform.setD(transform.getA());
                    } else if ((flags & 0xFFFF & 0x40) != 0) {
                        transform.setA(reader.readF2Dot14());
                        transform.setD(reader.readF2Dot14());
                    } else if ((flags & 0xFFFF & 0x80) != 0) {
                        transform.setA(reader.readF2Dot14());
                        transform.setB(reader.readF2Dot14());
                        transform.setC(reader.readF2Dot14());
                        transform.setD(reader.readF2Dot14());
                    }
                    // E and F start as the larger magnitude of each matrix row pair and are
                    // doubled when the compared magnitudes are equal.
                    transform.setE(MathUtil.max(MathUtil.abs(transform.getA()),
                            MathUtil.abs(transform.getB())));
                    transform.setF(MathUtil.max(MathUtil.abs(transform.getC()),
                            MathUtil.abs(transform.getD())));
                    if ((MathUtil.abs(MathUtil.abs(transform.getA())
                            - MathUtil.abs(transform.getC())) <= 0)) {
                        transform.setE((transform.getE() * 2));
                    }
                    if ((MathUtil.abs(MathUtil.abs(transform.getC())
                            - MathUtil.abs(transform.getD())) <= 0)) {
                        transform.setF((transform.getF() * 2));
                    }
                    // Only with flag 2 are the arguments multiplied into E and F; for example A =
                    // 1, B = 0 and xoffset 100 gives E = 100.
                    if ((flags & 0xFFFF & 2) != 0) {
                        transform.setE((transform.getE() * xoffset));
                        transform.setF((transform.getF() * yoffset));
                    }
                    // The recursive call below seeks the same reader elsewhere, so the position
                    // after this component's data is saved and restored at the end of the
                    // iteration.
                    long currentPosition = reader.position();
                    // Stop following components once 50 composite glyphs have been read.
                    if (glyphCount[0] >= 50) {
                        break;
                    }
                    GlyphMetrics componentSource = null;
                    // A component that refers to the glyph being read is skipped, which stops
                    // direct self-recursion.
                    if (appliedIndex != ((glyphFlags & 0xFFFF))) {
                        // Resolver sources give each glyph its own byte source, so the component
                        // is read through a new reader instead of by seeking.
                        if (this.getSource() instanceof LookupResolver) {
                            AbstractFont sourceMap = ((LookupResolver) this
                                    .getSource())
                                    .getTokensAt((glyphFlags & 0xFFFF));
                            if (sourceMap != null) {
                                FontDataInput vReader = new FontDataInput(
                                        sourceMap);
                                GlyphMetrics[] vGlyphOutlines = new GlyphMetrics[]{null};
                                this.readGlyphOutline(vReader,
                                        (glyphFlags & 0xFFFF), vGlyphOutlines,
                                        glyphCount);
                                componentSource = vGlyphOutlines[0];
                            }
                        } else {
                            GlyphMetrics[] vGlyphOutlines2 = new GlyphMetrics[]{null};
                            this.readGlyphOutline(reader, (glyphFlags & 0xFFFF),
                                    vGlyphOutlines2, glyphCount);
                            componentSource = vGlyphOutlines2[0];
                        }
                        // Components that could not be resolved are left out, so the collection
                        // can hold fewer entries than the record lists.
                        if (componentSource != null) {
                            collection.getEntries().add(
                                    new Pair(componentSource, transform));
                        }
                    }
                    // Returns to the next component record after the nested read; the loop ends
                    // once a component's 0x20 flag is clear.
                    reader.seek(currentPosition);
                } while ((flags & 0xFFFF & 0x20) != 0);
                // After the loop, flags holds the last component's flags; 0x100 means an
                // instruction count and instruction bytes follow.
                if ((flags & 0xFFFF & 0x100) != 0) {
                    int numInstr = reader.readShort();
                    byte[] instructions = new byte[(short) numInstr];
                    for (int i = 0; i < numInstr; i++) {
                        instructions[i] = reader.readUnsignedByte();
                    }
                    ((GlyphOutline) collection.getSource()).instructions = instructions;
                    try {
                        // Hinting runs only for fixed-pitch or CFF contexts: the prep program
                        // executes first, and its interpreter state, with all four hint slots set
                        // to one OutlineRecorder, drives the glyph's own program.
                        if (this.getSource().getContext().isFixedPitchOrCff()) {
                            GlyphDataSubtable prep = this.getContext().getPrep();
                            prep.ensureWritten();
                            byte[] input = prep.extraData;
                            ParserFrame inputOutline = this.getContext()
                                    .getPrep().getSource();
                            CurveInterpreter prepInterpreter = new CurveInterpreter(
                                    input, inputOutline);
                            prepInterpreter.execute();
                            BoundsTracker prepInterlacer = prepInterpreter.state;
                            OutlineRecorder hintter = new OutlineRecorder(
                                    (GlyphOutline) collection.getSource());
                            prepInterlacer.blueValues = hintter;
                            prepInterlacer.otherBlues = hintter;
                            prepInterlacer.hintFlags = hintter;
                            prepInterlacer.targetZone = hintter;
                            new CurveInterpreter(collection, this.getSource(),
                                    prepInterlacer).execute();
                        }
                    } catch (RuntimeException e) {
                        // At error level 1 a failed hint run is only logged and the glyph is kept;
                        // any other level rethrows the exception.
                        if (ErrorPolicy.getInstance().getLevel() == 1) {
                            ParserRegistry.getInstance().getTokenizer()
                                    .getLogger().logException(e);
                        } else {
                            throw e;
                        }
                    }
                }
                // The composite stores no raw bytes, so encodeGlyph always rebuilds it instead of
                // copying.
                collection.setGlyphData(new GlyphMetrics.GlyphData(this.getSource(),
                        new NumberValue(appliedIndex), null));
                // Reaching the 50-composite limit marks the outermost outline with depth 1, which
                // shows that some components were not followed.
                if (glyphCount[0] >= 50) {
                    glyphOutline[0].setDepth(1);
                }
            } else {
                // A contour count of zero has no point data and becomes an empty outline.
                glyphOutline[0] = new GlyphMetrics();
                GlyphMetrics outline = glyphOutline[0];
                if (fileContours != 0) {
                    GlyphOutline o = GlyphOutline.allocate();
                    outline.setSource(o);
                    o.contourCount = fileContours;
                    o.contourEnds = new int[fileContours];
                    for (int i = 0; i < fileContours; i++) {
                        o.contourEnds[i] = reader.readUnsignedShort();
                    }
                    // The instruction length is read as unsigned, so any count from 0 to 65535 is
                    // accepted.
                    int instrCnt = reader.readUnsignedShort() & 0xffff;
                    byte[] instr = new byte[instrCnt & 0xFFFF];
                    for (int i = 0; i < instr.length; i++) {
                        instr[i] = reader.readUnsignedByte();
                    }
                    o.instructions = instr;

                    // The point count is one more than the largest contour end index; for example,
                    // ends 3 and 7 give eight points.
                    o.pointCount = 0;
                    for (final int end : o.contourEnds) {
                        if (o.pointCount < (end & 0xffff)) {
                            o.pointCount = end & 0xffff;
                        }
                    }
                    o.pointCount += 1;
                    o.selected = new boolean[o.pointCount];
                    o.touched = new boolean[o.pointCount];
                    o.flags = new byte[o.pointCount];
                    // Flag bit 8 means the next byte is a repeat count for this flag; the repeat
                    // loop stops at pointCount, so a count that runs too far cannot write past the
                    // arrays.
                    int i = 0;
                    while (i < o.pointCount) {
                        byte flag = reader.readUnsignedByte();
                        o.flags[i] = flag;
                        if ((flag & 0xFF & 8) != 0) {
                            int rcnt = reader.readUnsignedByte() & 0xFF;
                            for (int off = 0; off < rcnt
                                    && i + 1 < o.pointCount; off++) {
                                i++;
                                o.flags[i] = flag;
                            }
                        }
                        i++;
                    }

                    {
                        // X coordinates are delta-coded: with bit 2 set a byte follows and bit 16
                        // gives its sign, while with bit 2 clear bit 16 means a zero delta and
                        // otherwise a signed short follows.
                        short[] xDeltas = new short[o.pointCount];

                        o.xs = new double[o.pointCount];
                        for (i = 0; i < o.pointCount; i++) {
                            if ((o.flags[i] & 0xFF & 2) != 0) {
                                if ((o.flags[i] & 0xFF & 16) != 0) {
                                    xDeltas[i] = (short) (reader
                                            .readUnsignedByte() & 0xFF);
                                } else {
                                    xDeltas[i] = (short) -(reader
                                            .readUnsignedByte() & 0xFF);
                                }
                            } else {
                                if ((o.flags[i] & 0xFF & 16) != 0) {
                                    xDeltas[i] = 0;
                                } else {
                                    xDeltas[i] = reader.readShort();
                                }
                            }
                            // Deltas are summed into absolute positions; deltas 10, -3 and 0 give
                            // xs of 10, 7 and 7.
                            if (i == 0) {
                                o.xs[i] = xDeltas[i];
                            } else {
                                o.xs[i] = xDeltas[i] + o.xs[i - 1];
                            }
                        }
                    }
                    {
                        // Y coordinates use the same scheme with bit 4 for a byte delta and bit 32
                        // for the sign or a zero delta.
                        short[] yDeltas = new short[o.pointCount];

                        o.ys = new double[o.pointCount];
                        for (i = 0; i < o.pointCount; i++) {
                            if ((o.flags[i] & 0xFF & 4) != 0) {
                                if ((o.flags[i] & 0xFF & 32) != 0) {
                                    yDeltas[i] = (short) (reader
                                            .readUnsignedByte() & 0xFF);
                                } else {
                                    yDeltas[i] = (short) -(reader
                                            .readUnsignedByte() & 0xFF);
                                }
                            } else {
                                if ((o.flags[i] & 0xFF & 32) != 0) {
                                    yDeltas[i] = 0;
                                } else {
                                    yDeltas[i] = reader.readShort();
                                }
                            }
                            if (i == 0) {
                                o.ys[i] = yDeltas[i];
                            } else {
                                o.ys[i] = yDeltas[i] + o.ys[i - 1];
                            }
                        }
                    }
                    // The reader rewinds to the record start and copies the bytes up to the end of
                    // the y coordinates, so encodeGlyph can reuse the original record unchanged.
                    long end = reader.position();
                    reader.seek((this.currentOffset() & 0xFFFFFFFFL)
                            + (startOffset & 0xFFFFFFFFL));
                    outline.setGlyphData(new GlyphMetrics.GlyphData(this.getSource(),
                            new NumberValue(appliedIndex), reader
                                    .readBytes((int) ((end & 0xFFFFFFFFL) - ((this.currentOffset() & 0xFFFFFFFFL)
                                            + (startOffset & 0xFFFFFFFFL))))));
                } else {
                    outline.setSource(GlyphOutline.empty());
                }
            }
        } else {
            // Empty glyphs carry an empty byte array instead of GlyphData.EMPTY, so glyphKey still
            // gives them a key and they can be cached.
            glyphOutline[0] = new GlyphMetrics();
            glyphOutline[0].setGlyphData(new GlyphMetrics.GlyphData(this.getSource(),
                    new NumberValue(appliedIndex), new byte[0]));
            GlyphOutline o = GlyphOutline.empty();
            glyphOutline[0].setSource(o);
        }
        // Every branch ends here, so any outline this method produces carries the bearing, scale,
        // advance and bounds worked out above; YMax is always zero.
        glyphOutline[0].setXMin(xLeftSideBearing);
        glyphOutline[0].setYMax(0);
        glyphOutline[0].setScale(xMax);
        glyphOutline[0].setAdvance(advance);
        glyphOutline[0].setBoundsCache(size);
    }

    /**
     * Load glyph.
     *
     * @param index the index
     * @return the glyph metrics
     */
    private GlyphMetrics loadGlyph(final int index) {
        // Parsed tables read the glyph's bytes from the source; font-built tables read from the
        // concatenated chunks, where currentOffset is zero.
        AbstractFont entry = null;
        if (!this.isFromFont()) {
            entry = (this.getSource()).getTokensAt(index);
        } else {
            entry = this.buildBuffer();
        }
        FontDataInput rdr = new FontDataInput(entry);
        try {
            GlyphMetrics result = null;
            GlyphMetrics[] outline = {null};
            // A fresh counter starts at zero for each top-level glyph, so the 50-composite limit
            // applies per loaded glyph.
            this.readGlyphOutline(rdr, index, outline, new int[]{0});
            result = outline[0];
            // The index field takes the head table's unitsPerEm value.
            result.setIndex((int) this.getContext().getHead().getUnitsPerEm());
            return result;
        } catch (final EndOfStreamException e) {
            StringUtils2.format("parsing of glyph#{0} failed. exception: {1}",
                    index, e.toString());
            GlyphMetrics blank = new GlyphMetrics();
            blank.setIndex((int) this.getContext().getHead().getUnitsPerEm());
            blank.setDepth(1);
            return blank;
        } finally {
            // The reader is disposed on every path, including after a recursive read has moved it.
            rdr.dispose();
        }
    }

    /**
     * Adds the point.
     *
     * @param contours the contours
     * @param x the x
     * @param y the y
     * @param flag the flag
     * @param plx the plx
     * @param ply the ply
     */
    private static void addPoint(final ContourList contours,
            final int x, final int y, final byte flag, final int[] plx,
            final int[] ply) {
        // Stores the point relative to the previous point and then moves the previous position to
        // it through the one-element arrays, so the caller sees the update.
        ContourPoint glyphPoint = new ContourPoint();
        // The flag is ORed into the new point's default flags.
        glyphPoint.flags = (byte) (flag | glyphPoint.flags);
        glyphPoint.xDelta = x - plx[0];
        glyphPoint.yDelta = y - ply[0];
        // A copy is stored, so the list owns its points.
        contours.add(glyphPoint.copy());
        plx[0] = x;
        ply[0] = y;
    }

    /**
     * Builds the buffer.
     *
     * @return the source entry
     */
    private AbstractFont buildBuffer() {
        // Joins all encoded chunks in order into one in-memory source, so chunk positions line up
        // with the order of encodeGlyph calls.
        ByteBuffer2 stream = new ByteBuffer2();
        byte[] buffer;
        try {
            BinaryWriter fd = new BinaryWriter(stream, true);
            try {
                for (final byte[] next : this.chunks) {
                    fd.writeAll(next);
                }
            } finally {
                fd.dispose();
            }
            buffer = stream.getBuffer();
        } finally {
            stream.dispose();
        }
        // Later loca offsets are read against this buffer from position zero.
        return new ByteArraySource(buffer);
    }

    /**
     * Glyph key.
     *
     * @param glyph the glyph
     * @return the string
     */
    private static String glyphKey(final GlyphMetrics glyph) {
        // The key joins the source's hash code and the glyph's index as "hash-index"; glyphs with
        // EMPTY data have no key and are never cached.
        if (glyph.getGlyphData() != GlyphMetrics.GlyphData.EMPTY) {
            int hashCode = glyph.getGlyphData().getSource().hashCode();
            int i = ((NumberValue) glyph.getGlyphData().getMetrics())
                    .getValue();
            return StringUtils2.format(
                    "{0}-{1}", hashCode, i);
        }
        return null;
    }

    /**
     * Gets the cache index.
     *
     * @param glyph the glyph
     * @return the cache index
     */
    final int getCacheIndex(final GlyphMetrics glyph) {
        // Works only for glyphs already encoded, because the key must be present in glyphIndex.
        String glyphKey = glyphKey(glyph);
        return this.glyphIndex.getItem(glyphKey);
    }

    /**
     * Gets the glyph.
     *
     * @param index the index
     * @return the glyph
     */
    public GlyphMetrics getGlyph(final int index) {
        // A new outline is parsed on each call; glyph reads do not consult the chunk cache.
        return this.loadGlyph(index);
    }

    /**
     * Collects the glyph indices referenced by a composite glyph.
     *
     * @param glyphIndex the glyph index
     * @param references the references
     */
    final void collectComponentPoints(final int glyphIndex,
            final GlyphList references) {
        // Adds to references the glyph indices a composite glyph points to, skipping duplicates,
        // by stepping through the component records without decoding transforms.
        FontDataInput rdr = new FontDataInput(
                (this.getSource()).getTokensAt(glyphIndex));
        try {
            // Both loca offsets are treated as unsigned 32-bit values; equal offsets mean an empty
            // glyph, which has no components.
            long start = (this.getContext().getLoca().getOffsets()
                    .get(glyphIndex) & 0xFFFFFFFFL)
                    & 0xFFFFFFFFL;
            long end = (this.getContext().getLoca().getOffsets()
                    .get(glyphIndex + 1) & 0xFFFFFFFFL)
                    & 0xFFFFFFFFL;
            if (MathUtil.abs(end - start) <= 0) {
                return;
            }
            long szGlyph = this.currentOffset()
                    & 0xFFFFFFFFL;
            rdr.seek(szGlyph
                    + (start & 0xFFFFFFFFL));
            // A contour count of zero or more marks a simple glyph, which has no component
            // references.
            int fileContours = rdr.readShort();
            if (fileContours >= 0) {
                return; // simple glyph
            }
            // skip the bounding box
            rdr.seek(rdr.position()
                    + 8);
            int flags;
            do {
                // The glyph index follows the flags word and is added before the more-components
                // test, so the last component is included too.
                flags = rdr.readUnsignedShort();
                NumberValue op = new NumberValue(rdr.readUnsignedShort() & 0xFFFF);
                if (!references.containsItem(op)) {
                    references.add(op);
                }
                // Clear 0x20 means this was the last component, so the walk stops before skipping
                // its arguments.
                if ((flags & 0xFFFF & 0x20) == 0) {
                    return;
                }
                // The bytes to skip are the argument size plus any scale data; for example, flags
                // 0x21 skip 4 bytes, and flags 0x22 plus 0x40 skip 2 + 4 = 6.
                int vOffset = 0;
                if ((flags & 0xFFFF & 1) != 0) {
                    vOffset = 4;
                } else {
                    vOffset = 2;
                }
                if ((flags & 0xFFFF & 8) != 0) {
                    vOffset += 2;
                } else if ((flags & 0xFFFF & 0x40) != 0) {
                    vOffset += 4;
                }
                // The 2x2 matrix size is added on its own, not as an alternative to the scale
                // forms above.
                if ((flags & 0xFFFF & 0x80) != 0) {
                    vOffset += 8;
                }
                rdr.seek(rdr.position()
                        + vOffset);
                flags &= 0xffff;
            } while ((flags & 0x20) != 0);
        } finally {
            rdr.dispose();
        }
    }

    /**
     * Encode glyph.
     *
     * @param outline the outline
     * @param buffers the buffers
     * @param newBuffer the new buffer
     */
    final void encodeGlyph(final GlyphMetrics outline,
            final byte[][] buffers, final boolean[] newBuffer) {
        // A glyph already encoded is given its existing chunk and newBuffer is false, so the
        // caller can share one record.
        String glyphKey = glyphKey(outline);
        if (glyphKey != null && this.glyphIndex.containsKey(glyphKey)) {
            int cacheIndex = this.glyphIndex.getItem(glyphKey);
            buffers[0] = this.chunks.get((cacheIndex & 0xFFFF));
            newBuffer[0] = false;
            return;
        }
        // An outline whose index is 1 becomes an empty chunk, which still takes a position in
        // chunks.
        if (outline.getIndex() == 1) {
            buffers[0] = new byte[0];
            this.chunks.add(buffers[0]);
            newBuffer[0] = true;
            if (glyphKey != null) {
                this.glyphIndex.put(glyphKey, this.chunks.size() - 1);
            }
            return;
        }
        GlyphOutline glyphData = null;
        if ((outline.getSource()) instanceof GlyphOutline) {
            glyphData = (GlyphOutline) outline.getSource();
        }
        boolean hasInstr = false;
        byte[] sooi = null;
        // sooi keeps the instructions only when there is at least one byte, so hasInstr and sooi
        // are set or cleared together.
        if (glyphData != null && (sooi = glyphData.instructions) != null
                && (sooi.length > 0)) {
            hasInstr = true;
        } else {
            sooi = null;
        }
        GlyphCollection compound = Coercions.castOrNull(outline,
                GlyphCollection.class);
        // A simple glyph read from a source that sameOutline matches with this table's parent has
        // its original record bytes copied unchanged.
        if (compound == null
                && this.getSource().getParent() != null
                && outline.getGlyphData() != GlyphMetrics.GlyphData.EMPTY
                && sameOutline(this.getSource().getParent(), outline
                        .getGlyphData().getSource())) {
            buffers[0] = outline.getGlyphData().getBytes();
            this.chunks.add(buffers[0]);
            newBuffer[0] = true;
            if (glyphKey != null) {
                this.glyphIndex.put(glyphKey, this.chunks.size() - 1);
            }
            return;
        }
        // Composites are rebuilt: a contour count of -1, the bounds, then each component with its
        // flags, reference, E and F as 16-bit values, and four F2Dot14 matrix entries.
        if (compound != null && compound.getEntries().size() > 0) {
            ByteBuffer2 cstream = new ByteBuffer2();
            try {
                BinaryWriter cstram = new BinaryWriter(cstream);
                try {
                    cstram.writeShort((short) -1);
                    cstram.writeShort((short) outline.getBounds().llx);
                    cstram.writeShort((short) outline.getBounds().lly);
                    cstram.writeShort((short) outline.getBounds().urx);
                    cstram.writeShort((short) outline.getBounds().ury);
                    for (int i = 0; i < compound.getEntries().size(); i++) {
                        Pair itm = compound.getEntries().get(i);
                        // word arguments, xy values and a 2x2 transform; 0x20 marks
                        // more components, 0x100 trailing instructions
                        int componentFlags = 131;
                        if (i < compound.getEntries().size() - 1) {
                            componentFlags = 163;
                        } else {
                            if (hasInstr) {
                                componentFlags = 387;
                            }
                        }
                        cstram.writeUint16(componentFlags);
                        // The reference written is the component's chunk position from glyphIndex,
                        // so each component must already have been encoded.
                        String ki = glyphKey((compound
                                .getEntries().get(i)).getFirst());
                        cstram.writeUint16(this.glyphIndex.getItem(ki));
                        // E and F are cut to int and then to short, so values outside the 16-bit
                        // range wrap around.
                        int he = (int) itm.getSecond().getE();
                        int f = (int) itm.getSecond().getF();
                        cstram.writeShort((short) he);
                        cstram.writeShort((short) f);
                        cstram.writeF2Dot14(itm.getSecond().getA());
                        cstram.writeF2Dot14(itm.getSecond().getB());
                        cstram.writeF2Dot14(itm.getSecond().getC());
                        cstram.writeF2Dot14(itm.getSecond().getD());
                    }
                    // Instructions follow the last component only when its flags carry 0x100,
                    // which is set above only for that last entry.
                    if (hasInstr) {
                        cstram.writeUint16(Coercions.toInt(
                                sooi.length, 9));
                        for (int s = 0; s < sooi.length; s++) {
                            cstram.putByte(sooi[s]);
                        }
                    }
                } finally {
                    cstram.dispose();
                }
                cstream.flush();
                buffers[0] = cstream.toByteArray();
                this.chunks.add(buffers[0]);
                newBuffer[0] = true;
                if (glyphKey != null) {
                    this.glyphIndex.put(glyphKey, this.chunks.size() - 1);
                }
                return;
            } finally {
                cstream.dispose();
            }
        }
        // Simple outlines are rebuilt from path commands as contours of relative points.
        ResizableList<ContourList> contours = new ResizableList<ContourList>();
        ContourList itmp = null;
        int lx = 0;
        int ly = 0;
        // lx and ly carry over between contours, so each contour's first delta is relative to the
        // last point of the contour before it.
        Iterator commands = outline.getPath().getGlyphSet().iterator();
        while (commands.hasNext()) {
            MutablePoint itm = (MutablePoint) commands.next();
            if (itm instanceof Point2) {
                // starts a new contour
                itmp = null;
                continue;
            } else if (itmp == null) {
                itmp = new ContourList();
                contours.add(itmp);
            }
            // Line and move points are added as on-curve points, with flag 1.
            DoublePoint2 l = Coercions.castOrNull(itm, DoublePoint2.class);
            if (l != null) {
                int[] plx = {lx};
                int[] ply = {ly};
                addPoint(itmp, (int) l.getX(), (int) l.getY(), (byte) 1,
                        plx, ply);
                lx = plx[0];
                ly = ply[0];
                continue;
            }
            MutablePoint2 m = Coercions.castOrNull(itm, MutablePoint2.class);
            if (m != null) {
                int[] plx = {lx};
                int[] ply = {ly};
                addPoint(itmp, (int) m.getX(), (int) m.getY(), (byte) 1,
                        plx, ply);
                lx = plx[0];
                ly = ply[0];
                continue;
            }
            BoundingBox2 q = Coercions.castOrNull(itm,
                    BoundingBox2.class);
            // Each curve segment becomes two off-curve points followed by the on-curve end point;
            // for example, from lx = 0 with x1 = 40 the first off-curve x is (40 * 3 + 0) / 4 =
            // 30.
            if (q != null) {
                int[] plx = {lx};
                int[] ply = {ly};
                addPoint(
                        itmp,
                        (int) ((q.getX1() * 3.0 + lx) / 4.0),
                        (int) ((q.getY1() * 3.0 + ly) / 4.0),
                        (byte) 0, plx, ply);
                addPoint(
                        itmp,
                        (int) ((q.getX2() * 3.0 + q.getX3()) / 4.0),
                        (int) ((q.getY2() * 3.0 + q.getY3()) / 4.0),
                        (byte) 0, plx, ply);
                addPoint(itmp, (int) q.getX3(),
                        (int) q.getY3(), (byte) 1, plx, ply);
                lx = plx[0];
                ly = ply[0];
            }
        }
        ByteBuffer2 ms = new ByteBuffer2();
        try {
            BinaryWriter mw = new BinaryWriter(ms);
            try {
                // An outline with no contours produces a zero-length chunk.
                if (contours.size() > 0) {
                    mw.writeShort((short) contours.size());
                    mw.writeShort((short) outline.getBounds().llx);
                    mw.writeShort((short) outline.getBounds().lly);
                    mw.writeShort((short) outline.getBounds().urx);
                    mw.writeShort((short) outline.getBounds().ury);
                    // End point indices run across all contours; for example, contours of 4 and 3
                    // points give 3 and 6.
                    int endPt = 0;
                    for (final ContourList itm : contours) {
                        endPt += itm.size();
                        mw.writeUint16(endPt - 1);
                    }
                    // An instruction length of zero is written when there are no instructions, as
                    // the record layout needs the length field.
                    if (!hasInstr) {
                        mw.writeUint16(0);
                    } else {
                        mw.writeUint16(Coercions.toInt(
                                sooi.length, 9));
                        for (int s = 0; s < sooi.length; s++) {
                            mw.putByte(sooi[s]);
                        }
                    }
                    // Flags, x deltas and y deltas are written as three separate passes in point
                    // order; only bit 1 is ever set, so every delta is stored as a full signed
                    // short.
                    for (final ContourList m : contours) {
                        for (int j = 0; j < m.size(); j++) {
                            mw.putByte(m.get(j).copy().flags);
                        }
                    }
                    for (final ContourList m : contours) {
                        for (int j = 0; j < (m.size()); j++) {
                            mw.writeShort((short) m.get(j).copy().xDelta);
                        }
                    }
                    for (final ContourList m : contours) {
                        for (int j = 0; j < (m.size()); j++) {
                            mw.writeShort((short) m.get(j).copy().yDelta);
                        }
                    }
                }
            } finally {
                mw.dispose();
            }
            ms.flush();
            buffers[0] = ms.toByteArray();
            this.chunks.add(buffers[0]);
            newBuffer[0] = true;
            if (glyphKey != null) {
                this.glyphIndex.put(glyphKey, this.chunks.size() - 1);
            }
            return;
        } finally {
            ms.dispose();
        }
    }

    /**
     * Checks if is cached.
     *
     * @param glyph the glyph
     * @return true, if is cached
     */
    final boolean isCached(final GlyphMetrics glyph) {
        // Glyphs with EMPTY data are never treated as cached, just as glyphKey gives them no key.
        if (glyph.getGlyphData() != GlyphMetrics.GlyphData.EMPTY) {
            String glyphKey = glyphKey(glyph);
            return this.glyphIndex.containsKey(glyphKey);
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    void readTable(final byte[][] output, final long[] checksum,
            final long[] offset) {
        // Tables parsed from a source write their original bytes through FontTable.
        if (!this.isFromFont()) {
            super.readTable(output, checksum, offset);
            return;
        }
        // Font-built tables write the chunks in order, so a glyph's position in chunks is its
        // position in the output table.
        ByteBuffer2 destination = new ByteBuffer2();
        try {
            BinaryWriter binaryWriter = new BinaryWriter(destination, true);
            try {
                for (final byte[] next : this.chunks) {
                    binaryWriter.writeAll(next);
                }
                // Padding, checksum and offset are worked out by FontTable and returned through
                // the one-element output arrays.
                FontTable.padAndChecksum(binaryWriter, destination, output, checksum,
                        offset);
            } finally {
                binaryWriter.dispose();
            }
        } finally {
            destination.dispose();
        }
    }

    /**
     * Rethrows checked exceptions without declaring them.
     *
     * @param thrown the thrown exception
     * @return never returns normally
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast lets a checked exception pass out of a method that does not declare
        // it; the return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * The Class ContourPoint.
     */
    static final class ContourPoint extends Producer<ContourPoint> {

        /**
         * The y delta.
         */
        public int yDelta;

        /**
         * The flags.
         */
        public byte flags;

        /**
         * The x delta.
         */
        public int xDelta;

        /**
         * Instantiates a new contour point.
         */
        public ContourPoint() {
        }

        /**
         * Copy to.
         *
         * @param value the value
         */
        private void copyTo(final ContourPoint value) {
            // Copies every field, so a copy compares equal to its original.
            ContourPoint t = value;
            t.flags = this.flags;
            t.xDelta = this.xDelta;
            t.yDelta = this.yDelta;
        }

        /**
         * Copy.
         *
         * @return the contour point
         */
        public final ContourPoint copy() {
            // copy, clone and produce all give a new, separate instance with the same flags and
            // deltas.
            ContourPoint result = new ContourPoint();
            this.copyTo(result);
            return result;
        }

        /** {@inheritDoc} */
        @Override
        public final Object clone() {
            return this.copy();
        }

        /** {@inheritDoc} */
        @Override
        public final boolean equals(final Object other) {
            // Two points are equal when they are the same reference or when flags and both deltas
            // match; null is never equal.
            return !ByteStream.isSameReference(null, other)
                    && (ByteStream.isSameReference(this, other)
                            || ((other instanceof ContourPoint)
                                    && ((ContourPoint) other).flags == this.flags
                                    && ((ContourPoint) other).xDelta == this.xDelta
                                    && ((ContourPoint) other).yDelta == this.yDelta));
        }

        /** {@inheritDoc} */
        @Override
        public final Object produce() {
            // Returns a copy, so produced points do not share state with this one.
            return this.copy();
        }

    }

    /**
     * The Class ContourList.
     */
    static final class ContourList extends ResizableList<GlyphLoader.ContourPoint> {
        /**
         * Instantiates a new contour list.
         */
        private ContourList() {
        }
    }

}
