/*
 * Rebuilds a glyph table and its offset table from three byte streams: a glyph stream with
 * per-glyph headers, contour counts, point flags and packed coordinate bits; a push stream with
 * packed instruction operands; and an instruction stream with the remaining instruction bytes.
 * buildFont walks the glyphs in order and reads from all three streams through the shared readers.
 * It decodes each glyph into a SimpleGlyph or CompositeGlyph and calls decodeInstructions to
 * rebuild push instructions ahead of each glyph's raw code. It then checks that every stream was
 * consumed exactly, lays the glyphs out with 4-byte padding, chooses 2- or 4-byte offsets, and
 * gathers font-wide bounds and metrics into a BuiltFont.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.TypedCollection;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.MemoryCopier;
import app.forms.runtime.core.system.ByteStream;

class GlyphDecoder {
    /**
     * Kept beside glyphReader so composite component records can be copied straight out of the
     * source array by position.
     */
    private byte[] glyphData;
    /**
     * Used to peek at the next push code before deciding how many bytes readPackedValue should
     * consume.
     */
    private byte[] pushData;
    /**
     * Each reader keeps its own position, and decoding advances all three in the order the glyphs
     * are visited, so the streams must be consumed glyph by glyph and never out of step.
     */
    private ByteReader glyphReader;
    private ByteReader pushReader;
    private ByteReader instructionReader;

    /**
     * Wraps each array in its own reader starting at position 0; instructionData is only read
     * through its reader.
     */
    public GlyphDecoder(byte[] glyphData, byte[] pushData, byte[] instructionData) {
        this.glyphData = glyphData;
        this.pushData = pushData;
        this.glyphReader = new ByteReader(glyphData);
        this.pushReader = new ByteReader(pushData);
        this.instructionReader = new ByteReader(instructionData);
    }

    /**
     * Reads the push count and code size from the glyph stream, decodes the push operands from the
     * push stream, re-encodes them as push instructions, then appends codeSize raw bytes from the
     * instruction stream; the result replaces glyph.instructions.
     */
    private void decodeInstructions(Glyph glyph) {
        int pushCount = readPackedCount(this.glyphReader);
        int codeSize = readPackedCount(this.glyphReader);
        // Masking keeps the count unsigned in 0..65535; readPackedCount can return up to 65535 or
        // 761, so this has no effect on valid values.
        int count = pushCount & '\uffff';
        int position = 0;
        byte[] instructions;
        if (count > 0) {
            short[] values = new short[count];
            int next;

            // -5 and -4 repeat the value two slots back around one or two new values
            for (int index = 0; index < count; index = next) {
                // Only the code byte is checked here; readPackedValue may read further bytes
                // beyond it.
                if (this.pushReader.getPosition() >= this.pushData.length) {
                    throw new InvalidOperationException("Invalid length of glyph push data array");
                }

                byte code = this.pushData[this.pushReader.getPosition()];
                if (code == -5) {
                    // A code needs two earlier values to repeat and enough free slots: -5 fills 3
                    // slots and -4 fills 5, so at index 4 of count 7, -4 is rejected because only
                    // 3 slots remain.
                    if (index < 2 || count - index < 3) {
                        throw new InvalidOperationException("Invalid glyph push data");
                    }

                    short repeated = values[index - 2];
                    this.pushReader.seek(this.pushReader.getPosition() + 1);
                    values[index] = repeated;
                    values[index + 1] = readPackedValue(this.pushReader);
                    values[index + 2] = repeated;
                    next = index + 3;
                } else if (code == -4) {
                    if (index < 2 || count - index < 5) {
                        throw new InvalidOperationException("Invalid glyph push data");
                    }

                    short repeated = values[index - 2];
                    this.pushReader.seek(this.pushReader.getPosition() + 1);
                    values[index] = repeated;
                    values[index + 1] = readPackedValue(this.pushReader);
                    values[index + 2] = repeated;
                    values[index + 3] = readPackedValue(this.pushReader);
                    values[index + 4] = repeated;
                    next = index + 5;
                } else {
                    values[index] = readPackedValue(this.pushReader);
                    next = index + 1;
                }
            }

            // Collects the encoded push instructions of every run in order.
            ResizableList<Byte> result = new ResizableList<>();
            int[] cursor;

            // Group the values into runs of bytes or words, each prefixed with a push instruction
            for (int start = 0; start < count; start = cursor[0]) {
                cursor = new int[]{start};
                int begin = cursor[0];
                ResizableList<Byte> chunk = new ResizableList<>(count << 1);
                boolean words = false;

                // A run is ended by the 255-value cap, by the end of the values, or by a change
                // between byte-sized and word-sized values.
                while (cursor[0] < count && cursor[0] - begin < 255) {
                    if (!words) {
                        // Values in 0..255 fit in one byte; a run that starts with such a value
                        // stays a byte run.
                        if (values[cursor[0]] >= 0 && values[cursor[0]] <= 255) {
                            chunk.add4((byte) values[cursor[0]]);
                        } else {
                            // A word-sized value ends a byte run that already holds values, so it
                            // starts the next run instead.
                            if (begin != cursor[0]) {
                                break;
                            }

                            // The first value of the run is outside 0..255, so the whole run
                            // becomes a word run stored high byte first.
                            words = true;
                            writeShort(chunk, values[cursor[0]]);
                        }
                    } else {
                        // A word run ends at the first value that fits in a byte, so that value
                        // starts a new byte run.
                        if (values[cursor[0]] >= 0 && values[cursor[0]] <= 255) {
                            break;
                        }

                        writeShort(chunk, values[cursor[0]]);
                    }

                    ++cursor[0];
                }

                // The count is kept as a byte, and the opcode choice masks it with 255. Runs are
                // capped at 255 values above, so the count never wraps here.
                byte length = (byte) (cursor[0] - begin);
                byte opcode;
                // Runs of 1..8 values get a single opcode holding the count: bytes use 176+n-1 and
                // words 184+n-1, so 3 words give 186. Longer runs use 64 for bytes or 65 for words
                // followed by an explicit count byte.
                if (words) {
                    if ((length & 255) > 8) {
                        opcode = 65;
                    } else {
                        opcode = (byte) ((length & 255) + 184 - 1);
                    }
                } else if ((length & 255) > 8) {
                    opcode = 64;
                } else {
                    opcode = (byte) ((length & 255) + 176 - 1);
                }

                // The opcode is placed in front of the operand bytes, and the count byte, when
                // present, goes right after it.
                chunk.insertAt(0, opcode);
                if ((length & 255) > 8) {
                    chunk.insertAt(1, length);
                }

                result.addArray(chunk.toArray(new Byte[0]));
            }

            // For values [1, 2, 300, 5] the runs are bytes [1,2] as 177 01 02, word [300] as 184
            // 01 2C, and bytes [5] as 176 05, eight bytes in all.
            Byte[] pushBytes = result.toArray(new Byte[0]);
            // The rebuilt push bytes come first and the code bytes follow them, so the instruction
            // array is their combined length.
            int total = pushBytes.length + (codeSize & '\uffff');
            instructions = new byte[total];

            for (; position < pushBytes.length; ++position) {
                instructions[position] = pushBytes[position];
            }

            for (; position < total; ++position) {
                instructions[position] = this.instructionReader.readByte();
            }
        } else {
            // With no push values the instructions are just codeSize bytes from the instruction
            // stream.
            int total = codeSize & '\uffff';
            instructions = new byte[total];

            for (; position < total; ++position) {
                instructions[position] = this.instructionReader.readByte();
            }
        }

        glyph.instructions = instructions;
    }

    /**
     * Reads an unsigned count: code -3 takes the next two bytes big-endian, -1 adds 253 to the
     * next byte, -2 adds 506, and any other byte is its own value; bytes FF 10 give 253 + 16 =
     * 269.
     */
    private static int readPackedCount(ByteReader reader) {
        byte code = reader.readByte();
        int value;
        if (code == -3) {
            value = (reader.readByte() & 255) << 8;
            value |= reader.readByte() & 255;
        } else if (code == -1) {
            value = 253 + (reader.readByte() & 255);
        } else if (code == -2) {
            value = 506 + (reader.readByte() & 255);
        } else {
            value = code & 255;
        }

        return value;
    }

    /**
     * Reads a signed 16-bit value: -3 takes the next two bytes big-endian as is, -6 negates the
     * value encoded after it, -1 adds 250 to the next byte, -2 adds 500, and other bytes stand for
     * themselves; FA FE 05 give -(500 + 5) = -505.
     */
    private static short readPackedValue(ByteReader reader) {
        int sign = 1;
        byte code = reader.readByte();
        int value;
        if (code == -3) {
            value = (reader.readByte() & 255) << 8;
            value |= reader.readByte() & 255;
        } else {
            if (code == -6) {
                sign = -1;
                code = reader.readByte();
            }

            int magnitude;
            if (code == -1) {
                magnitude = 250 + (reader.readByte() & 255);
            } else if (code == -2) {
                magnitude = 500 + (reader.readByte() & 255);
            } else {
                magnitude = code & 255;
            }

            // The sign is applied to the whole magnitude before narrowing, so -(500 + 255) = -755
            // fits in a short.
            value = (short) magnitude * sign;
        }

        return (short) value;
    }

    /**
     * Writes the value big-endian, high byte first, as word push operands need.
     */
    private static void writeShort(ResizableList<Byte> list, short value) {
        list.add4((byte) (value >> 8));
        list.add4((byte) value);
    }

    /**
     * glyphCount must be at least 1, since the first glyph seeds the font-wide values; hmtx
     * supplies the bearing and advance per glyph index for the metric scan.
     */
    public final GlyphDecoder.BuiltFont buildFont(int glyphCount, HmtxTable hmtx) {
        GlyphDecoder.Glyph[] glyphs = new GlyphDecoder.Glyph[glyphCount];
        int bytesRead = 0;

        for (int index = 0; index < glyphCount; ++index) {
            // A negative contour count marks a composite glyph; any other value starts a simple
            // glyph.
            short contours = this.glyphReader.readShort();
            GlyphDecoder.Glyph glyph;
            if (contours < 0) {
                GlyphDecoder.CompositeGlyph composite = new GlyphDecoder.CompositeGlyph();
                glyph = composite;
                glyph.xMin = this.glyphReader.readShort();
                glyph.yMin = this.glyphReader.readShort();
                glyph.xMax = this.glyphReader.readShort();
                glyph.yMax = this.glyphReader.readShort();
                // The component records are copied from here as raw bytes, so their length is
                // measured by walking them.
                int start = this.glyphReader.getPosition();

                int flags;
                int componentFlags;
                // Each pass skips one component record: its 2-byte glyph index, 4 or 2 bytes of
                // arguments depending on flag bit 1, then 2, 4 or 8 bytes of transform for bits 8,
                // 64 or 128. Bit 32 on a component means another follows.
                do {
                    ++composite.componentCount;
                    flags = this.glyphReader.readUShort();
                    this.glyphReader.seek(this.glyphReader.getPosition() + 2);
                    componentFlags = flags & '\uffff';
                    if ((componentFlags & 1) == 1) {
                        this.glyphReader.seek(this.glyphReader.getPosition() + 4);
                    } else {
                        this.glyphReader.seek(this.glyphReader.getPosition() + 2);
                    }

                    if ((componentFlags & 8) == 8) {
                        this.glyphReader.seek(this.glyphReader.getPosition() + 2);
                    } else if ((componentFlags & 64) == 64) {
                        this.glyphReader.seek(this.glyphReader.getPosition() + 4);
                    } else if ((componentFlags & 128) == 128) {
                        this.glyphReader.seek(this.glyphReader.getPosition() + 8);
                    }
                } while ((componentFlags & 32) == 32);

                // flags now holds the last component's flags, which decide whether instructions
                // follow.
                glyph.data = new byte[this.glyphReader.getPosition() - start];
                MemoryCopier.copy(ArrayBase.asArray(this.glyphData), start, ArrayBase.asArray(glyph.data), 0, ArrayBase.asArray(glyph.data).getTotalLength());
                if ((flags & 256) == 256) {
                    this.decodeInstructions(glyph);
                }
            } else {
                // The bounds start inverted so the first point sets both; a glyph without points
                // keeps them inverted.
                GlyphDecoder.Point2 min = new GlyphDecoder.Point2();
                min.xCoord = 32767;
                min.yCoord = 32767;
                GlyphDecoder.Point2 max = new GlyphDecoder.Point2();
                max.xCoord = -32768;
                max.yCoord = -32768;
                boolean hasBounds;
                // 32767 is an escape: the real contour count and an explicit bounding box follow,
                // and the box is then used as given instead of being computed from the points.
                if (contours == 32767) {
                    contours = this.glyphReader.readShort();
                    min.xCoord = this.glyphReader.readShort();
                    min.yCoord = this.glyphReader.readShort();
                    max.xCoord = this.glyphReader.readShort();
                    max.yCoord = this.glyphReader.readShort();
                    hasBounds = true;
                } else {
                    hasBounds = false;
                }

                GlyphDecoder.SimpleGlyph simple = new GlyphDecoder.SimpleGlyph();
                simple.contourCount = contours;
                simple.endPtsOfContours = new int[contours];
                int pointCount = 0;

                // Each packed count is added to a running total, so the first is the end index of
                // the first contour and each later one is the step to the next end index; counts 3
                // and 4 give end points 3 and 7.
                for (int contour = 0; contour < contours; ++contour) {
                    pointCount = (pointCount & '\uffff') + (readPackedCount(this.glyphReader) & '\uffff');
                    simple.endPtsOfContours[contour] = pointCount;
                }

                // The last end index plus one is the point count, so end points 3 and 7 give 8
                // points; zero contours give zero points.
                if ((pointCount & '\uffff') > 0 || contours > 0) {
                    ++pointCount;
                }

                int size = pointCount & '\uffff';
                simple.data = new byte[size];
                simple.xCoords = new short[size];
                simple.yCoords = new short[size];
                // All point flags come first in the stream, ahead of any coordinate bits, so they
                // are read in one pass.
                byte[] flags = new byte[size];

                for (int point = 0; point < size; ++point) {
                    flags[point] = this.glyphReader.readByte();
                }

                // Tracks the absolute position, since the stored coordinates are deltas and only
                // the bounds need absolute values.
                GlyphDecoder.Point2 current = new GlyphDecoder.Point2();
                int point = 0;

                while (point < size) {
                    byte[] flag = new byte[]{0};
                    byte packed = flags[point];
                    flag[0] = 0;
                    int code = packed & 255;
                    // A clear high bit marks an on-curve point
                    if ((code & 128) == 0) {
                        flag[0] |= 1;
                    }

                    // The low 7 bits of the flag choose a table entry that gives the byte count,
                    // bit widths, base offsets and signs for this point's deltas.
                    IndexTable.IndexEntry entry = IndexTable.forIndex(code & 127).produce();
                    // The entry's kind is one more than the number of coordinate bytes that
                    // follow.
                    byte byteCount = (byte) ((entry.kind & 255) - 1);
                    int bits = 0;
                    int limit;
                    // Reads the coordinate bytes big-endian into bits; bytesRead is reset after
                    // every point so each point starts at zero.
                    while (true) {
                        limit = byteCount & 255;
                        if (bytesRead >= limit) {
                            break;
                        }

                        bits = bits << 8 | this.glyphReader.readByte() & 255;
                        ++bytesRead;
                    }

                    int shift = limit << 3;
                    byte xBits = entry.dataSize;
                    byte yBits = entry.dimension;
                    // The X delta is the top xBits of the bytes read and the Y delta the next
                    // yBits. With one byte 0x35 and widths 4 and 4, X = 3 + baseY and Y = 5 +
                    // baseX before the signs are applied.
                    int deltaX = ((1 << (xBits & 255)) - 1 & bits >> shift - (xBits & 255)) + (entry.baseY & '\uffff');
                    int deltaY = (bits >> shift - (xBits & 255) - (yBits & 255) & (1 << (yBits & 255)) - 1) + (entry.baseX & '\uffff');
                    if (entry.isEven) {
                        deltaX = -deltaX;
                    }

                    if (entry.flipped) {
                        deltaY = -deltaY;
                    }

                    GlyphDecoder.Point2 delta = (new GlyphDecoder.Point2((short) deltaX, (short) deltaY)).copy();
                    byte flagValue = flag[0];
                    simple.data[point] = flagValue;
                    // Deltas are stored as is, and write later emits each as a full 16-bit value.
                    short stepX = simple.xCoords[point] = delta.xCoord;
                    short stepY = simple.yCoords[point] = delta.yCoord;
                    short x = (short) (current.xCoord + stepX);
                    current.xCoord = x;
                    short y = (short) (current.yCoord + stepY);
                    current.yCoord = y;
                    // With an explicit box the computed bounds are skipped, so the given box is
                    // kept even if points fall outside it.
                    if (!hasBounds) {
                        if (min.xCoord > x) {
                            min.xCoord = x;
                        }

                        if (min.yCoord > y) {
                            min.yCoord = y;
                        }

                        if (max.xCoord < current.xCoord) {
                            max.xCoord = current.xCoord;
                        }

                        if (max.yCoord < current.yCoord) {
                            max.yCoord = current.yCoord;
                        }
                    }

                    ++point;
                    bytesRead = 0;
                }

                simple.xMin = min.xCoord;
                simple.yMin = min.yCoord;
                simple.xMax = max.xCoord;
                simple.yMax = max.yCoord;
                // Only glyphs with contours carry instruction data, matching SimpleGlyph.write,
                // which emits nothing for empty glyphs.
                if (contours > 0) {
                    this.decodeInstructions(simple);
                }

                glyph = simple;
            }

            glyphs[index] = glyph;
            // Resets the coordinate byte counter so the next glyph starts at zero.
            bytesRead = 0;
        }

        // Every stream must be consumed exactly; leftover bytes in any of them mean the glyph
        // count or the streams do not match.
        if (this.glyphReader.getPosition() != this.glyphReader.getLength()) {
            throw new InvalidOperationException("Invalid length of glyph data array");
        } else if (this.pushReader.getPosition() != this.pushReader.getLength()) {
            throw new InvalidOperationException("Invalid length of glyph push data array");
        } else if (this.instructionReader.getPosition() != this.instructionReader.getLength()) {
            throw new InvalidOperationException("Invalid length of glyph instructions array");
        } else {
            // All three readers are rewound to the start once decoding has succeeded.
            this.glyphReader.seek(0);
            this.pushReader.seek(0);
            this.instructionReader.seek(0);

            // Short offsets store half the offset and must stay within 16 bits
            int glyphIndex = 0;
            long offset = 0L;
            boolean longOffsets;
            while (true) {
                if (glyphIndex >= glyphCount) {
                    longOffsets = (offset & 4294967295L) / 2L > 65535L;
                    break;
                }

                long currentOffset = offset & 4294967295L;
                if (currentOffset / 2L > 65535L) {
                    longOffsets = true;
                    break;
                }

                // Each glyph is padded to a multiple of 4. Short offsets are used only while every
                // offset halved, including the end offset, fits in 16 bits.
                offset = currentOffset + (glyphs[glyphIndex].getSize() + 4 - 1 & ~3 & 4294967295L);
                ++glyphIndex;
            }

            // The first glyph seeds every font-wide extreme, and the loop further down compares
            // the others against it.
            GlyphDecoder.Glyph first = glyphs[0];
            GlyphDecoder.BuiltFont font = new GlyphDecoder.BuiltFont();
            int tableSize = 0;

            // Each glyph takes its size rounded up to a multiple of 4, so a 13-byte glyph uses 16.
            for (int i = 0; i < glyphCount; ++i) {
                tableSize += glyphs[i].getSize() + 4 - 1 & ~3;
            }

            byte[] glyphTable = new byte[tableSize];
            BufferWriter glyphWriter = new BufferWriter(glyphTable);

            // Each glyph is written, then the writer skips the padding, leaving those bytes zero
            // from the new array.
            for (int i = 0; i < glyphCount; ++i) {
                GlyphDecoder.Glyph current = glyphs[i];
                current.write(glyphWriter);
                int padding = (current.getSize() + 4 - 1 & ~3) - current.getSize();
                glyphWriter.seek(glyphWriter.getPosition() + padding);
            }

            font.glyphTable = glyphTable;
            font.longOffsets = longOffsets;
            // One entry per glyph plus a final one holding the end of the table.
            byte[] offsetTable = new byte[(glyphCount + 1) * (longOffsets ? 4 : 2)];
            BufferWriter offsetWriter = new BufferWriter(offsetTable);
            long position = 0L;

            // Entry i is the start of glyph i, written before the glyph's padded size is added;
            // with sizes 12 and 20 the entries are 0, 12, 32.
            for (int i = 0; i <= glyphCount; ++i) {
                if (longOffsets) {
                    offsetWriter.writeUInt(position);
                } else {
                    // Short entries hold half the offset, which is exact because every offset is a
                    // multiple of 4.
                    offsetWriter.writeUShort((int) ((position & 4294967295L) / 2L));
                }

                position = (position & 4294967295L) + (i < glyphCount ? glyphs[i].getSize() + 4 - 1 & ~3 & 4294967295L : 0L);
            }

            font.offsetTable = offsetTable;
            font.maxX = first.xMax;
            font.maxY = first.yMax;
            font.minX = first.xMin;
            font.minY = first.yMin;
            // Instruction lengths are compared as plain array lengths; the first glyph's length
            // seeds the maximum.
            font.maxInstructionSize = ArrayBase.asArray(first.instructions).getTotalLength();
            if (first instanceof GlyphDecoder.CompositeGlyph) {
                font.maxComponents = ((GlyphDecoder.CompositeGlyph) first).componentCount;
            }

            short leftSideBearing = hmtx.getLeftSideBearing(0);
            int advanceWidth = hmtx.getAdvanceWidth(0);
            short xMax = first.xMax;
            short xMin = first.xMin;
            font.minLeftSideBearing = leftSideBearing;
            font.maxAdvanceWidth = advanceWidth;
            // Right side bearing is advance minus left bearing minus width: advance 600, bearing
            // 50, xMin 50, xMax 550 give 600 - 50 - 500 = 50, and extent 50 + 500 = 550.
            font.minRightSideBearing = (short) ((advanceWidth & '\uffff') - leftSideBearing - (xMax - xMin));
            font.maxExtent = (short) (xMax - xMin + leftSideBearing);

            // Empty simple glyphs keep inverted bounds, so they never raise a maximum or lower a
            // minimum here.
            for (int i = 1; i < glyphCount; ++i) {
                GlyphDecoder.Glyph current = glyphs[i];
                if (current.xMax > font.maxX) {
                    font.maxX = current.xMax;
                }

                if (current.yMax > font.maxY) {
                    font.maxY = current.yMax;
                }

                if (current.xMin < font.minX) {
                    font.minX = current.xMin;
                }

                if (current.yMin < font.minY) {
                    font.minY = current.yMin;
                }

                if ((font.maxInstructionSize & '\uffff') < ArrayBase.asArray(current.instructions).getTotalLength()) {
                    font.maxInstructionSize = ArrayBase.asArray(current.instructions).getTotalLength();
                }

                if (current instanceof GlyphDecoder.CompositeGlyph) {
                    // Each composite glyph assigns its count, so after the loop this holds the
                    // count of the last composite glyph in index order.
                    font.maxComponents = ((GlyphDecoder.CompositeGlyph) current).componentCount;
                }

                short bearing = hmtx.getLeftSideBearing(i);
                int advance = hmtx.getAdvanceWidth(i);
                int advanceValue = advance & '\uffff';
                short glyphXMax = current.xMax;
                short glyphXMin = current.xMin;
                short rightSideBearing = (short) (advanceValue - bearing - (glyphXMax - glyphXMin));
                short extent = (short) (glyphXMax - glyphXMin + bearing);
                if (bearing < font.minLeftSideBearing) {
                    font.minLeftSideBearing = bearing;
                }

                if (rightSideBearing < font.minRightSideBearing) {
                    font.minRightSideBearing = rightSideBearing;
                }

                // Advance widths are compared as unsigned 16-bit values.
                if (advanceValue > (font.maxAdvanceWidth & '\uffff')) {
                    font.maxAdvanceWidth = advance;
                }

                if (extent > font.maxExtent) {
                    font.maxExtent = extent;
                }
            }

            return font;
        }
    }

    /**
     * A mutable pair of 16-bit coordinates used for bounds, the running position and per-point
     * deltas.
     */
    static final class Point2 extends TypedCollection<GlyphDecoder.Point2> {
        public short xCoord;
        public short yCoord;

        public Point2() {
        }

        public Point2(short xCoord, short yCoord) {
            this.xCoord = xCoord;
            this.yCoord = yCoord;
        }

        private void copyTo(GlyphDecoder.Point2 target) {
            target.xCoord = this.xCoord;
            target.yCoord = this.yCoord;
        }

        /**
         * Returns a new instance holding the same coordinates, so later changes to either one do
         * not affect the other.
         */
        public final GlyphDecoder.Point2 copy() {
            GlyphDecoder.Point2 result = new GlyphDecoder.Point2();
            this.copyTo(result);
            return result;
        }

        @Override
        public final Object clone() {
            return this.copy();
        }

        /**
         * Two points are equal when both coordinates match; a non-point argument gives false.
         */
        @Override
        public final boolean equals(Object other) {
            if (ByteStream.isSameReference((Object) null, other)) {
                return false;
            } else if (ByteStream.isSameReference(this, other)) {
                return true;
            } else if (!(other instanceof GlyphDecoder.Point2)) {
                return false;
            } else {
                GlyphDecoder.Point2 point = (GlyphDecoder.Point2) other;
                return point.xCoord == this.xCoord && point.yCoord == this.yCoord;
            }
        }

        /**
         * Hands out a fresh copy, as clone does.
         */
        @Override
        public final Object produce() {
            return this.copy();
        }
    }

    /**
     * Shared state for both glyph kinds: header fields, decoded instructions and a raw data array
     * whose meaning depends on the subclass.
     */
    abstract static class Glyph {
        /**
         * Shared empty array, so a glyph without decoded instructions still reports and writes a
         * zero instruction length.
         */
        private static byte[] EMPTY_BYTES = new byte[0];
        public short contourCount;
        public short xMin;
        public short yMin;
        public short xMax;
        public short yMax;
        public byte[] instructions;
        public byte[] data;

        protected Glyph() {
            this.instructions = EMPTY_BYTES;
        }

        /**
         * Counts the 10-byte header, the 2-byte instruction length, the instructions and the raw
         * data, which is exactly what CompositeGlyph.write emits.
         */
        public int getSize() {
            return this.data.length + 10 + 2 + this.instructions.length;
        }

        public abstract void write(BufferWriter writer);
    }

    /**
     * Holds one flag byte per point in data and one X and one Y delta per point.
     */
    static final class SimpleGlyph extends GlyphDecoder.Glyph {
        public int[] endPtsOfContours;
        public short[] xCoords;
        public short[] yCoords;

        private SimpleGlyph() {
        }

        /**
         * Glyphs without contours take no space, so they add nothing to the glyph table and their
         * start offset equals that of the next glyph.
         */
        @Override
        public final int getSize() {
            int size = 0;
            if (this.contourCount > 0) {
                size = (this.endPtsOfContours.length << 1) + 10 + 2 + this.instructions.length + this.data.length + (this.xCoords.length << 1) + (this.yCoords.length << 1);
            }

            return size;
        }

        /**
         * Must emit exactly getSize bytes, since the offsets and padding are computed from getSize
         * before writing.
         */
        @Override
        public final void write(BufferWriter writer) {
            if (this.contourCount > 0) {
                writer.writeShort(this.contourCount);
                writer.writeShort(this.xMin);
                writer.writeShort(this.yMin);
                writer.writeShort(this.xMax);
                writer.writeShort(this.yMax);

                int i;
                for (i = 0; i < this.endPtsOfContours.length; ++i) {
                    writer.writeUShort(this.endPtsOfContours[i]);
                }

                i = this.instructions.length;
                writer.writeUShort(i);

                for (i = 0; i < this.instructions.length; ++i) {
                    writer.writeByte(this.instructions[i]);
                }

                // Each flag byte is 1 for an on-curve point and 0 otherwise, and the coordinates
                // that follow are written as 16-bit deltas.
                for (i = 0; i < this.data.length; ++i) {
                    writer.writeByte(this.data[i]);
                }

                for (i = 0; i < this.xCoords.length; ++i) {
                    writer.writeShort(this.xCoords[i]);
                }

                for (i = 0; i < this.yCoords.length; ++i) {
                    writer.writeShort(this.yCoords[i]);
                }

            }
        }
    }

    /**
     * Keeps its component records as raw bytes in data, written back unchanged.
     */
    static final class CompositeGlyph extends GlyphDecoder.Glyph {
        public int componentCount;

        /**
         * A contour count of -1 marks the glyph as composite when written.
         */
        public CompositeGlyph() {
            this.contourCount = -1;
        }

        @Override
        public final void write(BufferWriter writer) {
            writer.writeShort(this.contourCount);
            writer.writeShort(this.xMin);
            writer.writeShort(this.yMin);
            writer.writeShort(this.xMax);
            writer.writeShort(this.yMax);

            int i;
            for (i = 0; i < this.data.length; ++i) {
                writer.writeByte(this.data[i]);
            }

            // The length is written even when zero, matching the 2 bytes counted by getSize.
            i = this.instructions.length;
            writer.writeUShort(i);

            for (int j = 0; j < this.instructions.length; ++j) {
                writer.writeByte(this.instructions[j]);
            }

        }
    }

    /**
     * Result of buildFont: the padded glyph table, the offset table, its entry width, and
     * font-wide extremes of bounds, instruction length, bearings, advance and extent.
     */
    static final class BuiltFont {
        public short maxX;
        public short maxY;
        public short minX;
        public short minY;
        public int maxInstructionSize;
        public int maxComponents;
        public short minLeftSideBearing;
        public short minRightSideBearing;
        public int maxAdvanceWidth;
        public short maxExtent;
        public byte[] glyphTable;
        public byte[] offsetTable;
        public boolean longOffsets;
    }
}
