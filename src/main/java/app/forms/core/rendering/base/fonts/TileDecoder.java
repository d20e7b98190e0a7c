/*
 * Rebuilds and parses TrueType-style glyph outline data from a font reader, using one offset array
 * loaded from the location table. `decode` copies the selected glyphs into a new glyph stream
 * (`getThirdBuffer`), a metrics stream (`getSecondBuffer`) and a new offset stream
 * (`getFirstBuffer`), and returns the glyph count. Composite components that are not yet mapped
 * get new ids added to the caller's map as it goes. `decodeTiles` instead walks each selected
 * glyph's contours, recursing through composite components, and feeds the points into per-glyph
 * `TrueTypeFont` states. Both entry points reload the offsets first, so they can be called in
 * either order on the same reader.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.runtime.platform.io.ByteArraySource;

final class TileDecoder {
    /**
     * Glyph bytes written by `decode`; every entry of `indexList` is a position in this stream.
     */
    private app.forms.runtime.platform.io.ByteArraySource thirdBuffer;
    /**
     * Offset stream built last in `decode` from `indexList`. It holds halved values in `wideMode`
     * and `writeIndex` values otherwise.
     */
    private app.forms.runtime.platform.io.ByteArraySource firstBuffer;
    /**
     * Two values per output glyph, written in the same order as the glyphs in `thirdBuffer`.
     */
    private app.forms.runtime.platform.io.ByteArraySource secondBuffer;
    /**
     * Picks the offset encoding: one 2-byte-scale form whose values are doubled on load and halved
     * on write, or the other form read with `readVarInt`.
     */
    private boolean wideMode;
    /**
     * Start of each source glyph relative to the glyph table. Glyph `i` spans `offsets[i]` to
     * `offsets[i+1]`.
     */
    private int[] offsets;
    /**
     * One output offset per glyph plus a closing end offset.
     */
    private app.forms.engine.drawing.impl.util.IntList indexList;
    private app.forms.engine.drawing.impl.util.DataReader reader;
    /**
     * Composite glyph indices currently being expanded by `decodeEntry`. Recursion skips any index
     * already here, so a component that points back up the chain cannot loop forever.
     */
    private final java.util.Set<Integer> compositeChain = new java.util.HashSet<Integer>();

    TileDecoder(app.forms.engine.drawing.impl.util.DataReader reader, boolean wideMode) {
        this.reader = reader;
        this.wideMode = wideMode;
    }

    /**
     * Seeks to the offset table and fills `offsets`. It also clears `compositeChain`, so each
     * decode pass starts with no pending composites.
     */
    private void loadOffsets(TableRecord record) {
        reader.getSource().setPosition(record.offset);
        compositeChain.clear();
        int length = record.length;
        if (wideMode) {
            offsets = new int[length / 2];
            for (int i = 0; i < offsets.length; i++) {
                // Stored values are shifted left by one (doubled). For example, a read value of 50
                // becomes byte offset 100. `decode` halves them again on output.
                offsets[i] = app.forms.core.common.lang.base.types.Conversions.toInt(reader.readInt(), Byte.SIZE) << 1;
            }
        } else {
            // Each entry takes four bytes here, so a length of 40 yields 10 offsets.
            offsets = new int[length / 4];
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = reader.readVarInt();
            }
        }
    }

    /**
     * Requires `index + 1` to be in range because a glyph's length is taken from the next offset.
     * With 11 offsets, the valid indices are 0 to 9.
     */
    private boolean isGlyphIndex(int index) {
        return index >= 0 && index + 1 < offsets.length;
    }

    /**
     * Decodes one glyph at `offsets[index]` into `state`. A non-negative contour count means a
     * simple outline; a negative one means a composite, whose components are decoded into the same
     * state recursively.
     */
    private void decodeEntry(int index, TableRecord dataRecord, TrueTypeFont state) {
        reader.getSource().setPosition(dataRecord.offset + offsets[index]);
        short numContours = reader.readShort();
        // Steps back over the count just peeked, so the simple branch reads it again as its first
        // field.
        reader.getSource().setPosition(reader.getSource().getPosition() - 2);
        if (numContours >= 0) {
            short numberOfContours = reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            // Each contour's last point index, in order. These later decide which points close a
            // contour.
            int[] endPts = new int[numberOfContours];
            for (int i = 0; i < numberOfContours; i++) {
                endPts[i] = app.forms.core.common.lang.base.types.Conversions.toInt(reader.readInt(), Byte.SIZE);
            }
            // Point total comes from the largest end index plus one. For `endPts` {3, 7}: after
            // the first step it is 4, after the second it is 8.
            int numberOfCoordinates = 0;
            for (int point = 0; point < numberOfContours; point++) {
                if (numberOfCoordinates < endPts[point]) {
                    numberOfCoordinates = endPts[point];
                }
                ++numberOfCoordinates;
            }
            // Instruction bytes are skipped; only flags and coordinates are used.
            int NBytes = app.forms.core.common.lang.base.types.Conversions.toInt(reader.readInt(), Byte.SIZE);
            reader.readBytes(NBytes);
            byte[] flags = new byte[numberOfCoordinates];
            for (int i = 0; i < numberOfCoordinates; i++) {
                flags[i] = reader.readByte();
                // When element 3 of the flag set is true, the next byte says how many further
                // points copy this flag. The copy stops at `numberOfCoordinates` even if the count
                // runs past it.
                if (app.forms.engine.drawing.impl.util.StringChecks.flags(flags[i])[3]) {
                    int repeatCount = reader.readByte() & 255;
                    for (int j = 0; j < repeatCount && i + 1 < numberOfCoordinates; j++) {
                        flags[++i] = flags[i - 1];
                    }
                }
            }
            int[] x = new int[numberOfCoordinates];
            for (int i = 0; i < numberOfCoordinates; i++) {
                boolean[] flag = app.forms.engine.drawing.impl.util.StringChecks.flags(flags[i]);
                // Element 1 selects a one-byte magnitude, signed by element 4. Without element 1,
                // element 4 keeps `x[i]` at its initial zero, and otherwise a two-byte value is
                // read. Values are stored as read, one per point, not summed.
                x[i] = flag[1] ? (reader.readByte() & 255) * (flag[4] ? 1 : -1) : (flag[4] ? x[i] : reader.readShort());
            }
            int[] y = new int[numberOfCoordinates];
            for (int i = 0; i < numberOfCoordinates; i++) {
                boolean[] flag = app.forms.engine.drawing.impl.util.StringChecks.flags(flags[i]);
                y[i] = flag[2] ? (reader.readByte() & 255) * (flag[5] ? 1 : -1) : (flag[5] ? y[i] : reader.readShort());
            }
            int j = 0;
            for (int i = 0; i < numberOfCoordinates; i++) {
                boolean[] flag = app.forms.engine.drawing.impl.util.StringChecks.flags(flags[i]);
                // A point ends a contour when its index equals the next unused `endPts` entry; `j`
                // moves to the next contour after each match.
                boolean endPoint = j < numberOfContours && endPts[j] == i;
                if (endPoint) {
                    j++;
                }
                state.getSegments().addSegment(x[i], y[i], flag[0], endPoint);
            }
        } else {
            // Marks this composite as in progress before its components are visited; it is removed
            // again on return.
            compositeChain.add(index);
            reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            reader.readShort();
            while (true) {
                // Each component record holds flags, a glyph index, two arguments whose size
                // depends on bit 1, and an optional transform.
                final int flags = app.forms.core.common.lang.base.types.Conversions.toInt(reader.readInt(), Byte.SIZE);
                int glyphIndex = app.forms.core.common.lang.base.types.Conversions.toInt(reader.readInt(), Byte.SIZE);
                if ((flags & 1) != 0) {
                    reader.readInt();
                    reader.readInt();
                } else {
                    reader.readByte();
                    reader.readByte();
                }
                // Bits 8, 64 and 128 select one, two or four 2.14 values. These are read only to
                // advance past them, and their results are discarded.
                if ((flags & 8) != 0) {
                    readFixedPoint();
                } else if ((flags & 64) != 0) {
                    readFixedPoint();
                    readFixedPoint();
                } else if ((flags & 128) != 0) {
                    readFixedPoint();
                    readFixedPoint();
                    readFixedPoint();
                    readFixedPoint();
                }
                // The recursive call moves the reader, so the position after this component's
                // record is saved and restored before the next record is read.
                long position = reader.getSource().getPosition();
                if (isGlyphIndex(glyphIndex) && !compositeChain.contains(glyphIndex)) {
                    decodeEntry(glyphIndex, dataRecord, state);
                }
                reader.getSource().setPosition(position);
                // Bit 32 clear means this was the last component. If bit 256 is also set, the
                // trailing instruction bytes are skipped before returning.
                if ((flags & 32) == 0) {
                    if ((flags & 256) != 0) {
                        int NBytes = app.forms.core.common.lang.base.types.Conversions.toInt(reader.readInt(), Byte.SIZE);
                        reader.readBytes(NBytes);
                    }
                    compositeChain.remove(index);
                    return;
                }
            }
        }
    }

    // reads a 2.14 fixed-point number
    private float readFixedPoint() {
        short i = reader.readShort();
        // The top two bits give the signed whole part and the low 14 bits a fraction over 0x3fff.
        // For example, 0x6000 gives 1 + 8192/16383.
        return (i >> 0xe) + (i & 0x3fff) / (float) 0x3fff;
    }

    /**
     * Builds the inverse of `map`: each value becomes a key and each key becomes its value. Every
     * value must convert to an int through `requireValue`.
     */
    private static app.forms.engine.drawing.impl.util.SortedIntMap copyIntMap(app.forms.engine.drawing.impl.util.SortedIntMap map) {
        app.forms.engine.drawing.impl.util.SortedIntMap newMap = new app.forms.engine.drawing.impl.util.SortedIntMap();
        for (int i = 0; i < map.size(); i++) {
            newMap.put(app.forms.core.common.lang.base.types.Conversions.requireValue(map.valueAt(i), int.class), map.keyAt(i));
        }
        return newMap;
    }

    final app.forms.runtime.platform.io.ByteArraySource getFirstBuffer() {
        return firstBuffer;
    }

    /**
     * Returns the number of glyphs written. The caller's `map` may gain entries for composite
     * components that were not already mapped.
     */
    final int decode(TableRecord locaRecord, TableRecord glyfRecord, MetricsTable metricsTable, app.forms.engine.drawing.impl.util.SortedIntMap map) {
        /* compute glyph offsets */
        loadOffsets(locaRecord);
        /* create new tile indices */
        app.forms.engine.drawing.impl.util.SortedIntMap newMap = copyIntMap(map);
        indexList = new app.forms.engine.drawing.impl.util.IntList();
        thirdBuffer = new app.forms.runtime.platform.io.ByteArraySource();
        // These local writers shadow the fields of the same name; the fields keep the underlying
        // byte sources that the getters return.
        app.forms.engine.drawing.impl.util.BitWriter thirdBuffer = new app.forms.engine.drawing.impl.util.BitWriter(this.thirdBuffer);
        secondBuffer = new app.forms.runtime.platform.io.ByteArraySource();
        app.forms.engine.drawing.impl.util.BitWriter secondBuffer = new app.forms.engine.drawing.impl.util.BitWriter(this.secondBuffer);
        // The size is re-read on every pass, so components appended to `newMap` below are also
        // copied in this same loop.
        for (int i = 0; i < newMap.size(); i++) {
            /* store the offsets for the loca table */
            indexList.add((int) thirdBuffer.getStream().getPosition());
            /* obtain a copy of the underlying glyph stream */
            int glyphIndex = app.forms.core.common.lang.base.types.Conversions.requireValue(newMap.valueAt(i), int.class);
            // An index out of range counts as an empty glyph. It still gets an offset entry and
            // metrics, but no bytes.
            int glyphLength = isGlyphIndex(glyphIndex) ? offsets[glyphIndex + 1] - offsets[glyphIndex] : 0;
            if (glyphLength > 0) { // empty glyphs carry no outline data
                reader.getSource().setPosition(glyfRecord.offset + offsets[glyphIndex]);
                short header = reader.readShort();
                if (header < 0) { // composite glyph
                    thirdBuffer.writeValue(header);
                    byte[] boundingBox = reader.readBytes(8);
                    thirdBuffer.writeBytes(boundingBox, 0, boundingBox.length);
                    int flags;
                    do {
                        flags = app.forms.core.common.lang.base.types.Conversions.toInt(reader.readInt(), Byte.SIZE);
                        thirdBuffer.writeValue(flags);
                        int glyphID = app.forms.core.common.lang.base.types.Conversions.toInt(reader.readInt(), Byte.SIZE);
                        // Looks up by the source glyph id, because `map` is keyed that way while
                        // `newMap` is keyed by output id.
                        Object value = map.get(glyphID);
                        int newGlyphID;
                        if (value != null) {
                            newGlyphID = app.forms.core.common.lang.base.types.Conversions.requireValue(value, int.class);
                        } else {
                            // An unmapped component gets the last key plus one. If that key is 12,
                            // it becomes 13 and is added to both maps.
                            newGlyphID = newMap.keyAt(newMap.size() - 1) + 1;
                            map.put(glyphID, newGlyphID);
                            newMap.put(newGlyphID, glyphID);
                        }
                        // Arguments take 4 bytes with bit 1 set, otherwise 2. Then 2, 4 or 8
                        // transform bytes are added. For example, flags 0x21 give 4 bytes of
                        // arguments, no transform, and another component after this one.
                        int paramLength = ((flags & 1) != 0) ? 4 : 2;
                        if ((flags & 8) != 0) {
                            paramLength += 2;
                        } else if ((flags & 64) != 0) {
                            paramLength += 4;
                        } else if ((flags & 128) != 0) {
                            paramLength += 8;
                        }
                        byte[] parameters = reader.readBytes(paramLength);
                        thirdBuffer.writeValue(newGlyphID);
                        thirdBuffer.writeBytes(parameters, 0, parameters.length);
                    } while ((flags & 32) != 0);
                    // `flags` still holds the last component's value here, matching where the
                    // instruction block sits in the source.
                    if ((flags & 256) != 0) { // instructions
                        int NBytes = app.forms.core.common.lang.base.types.Conversions.toInt(reader.readInt(), Byte.SIZE);
                        byte[] instr = reader.readBytes(NBytes);
                        thirdBuffer.writeValue(NBytes);
                        thirdBuffer.writeBytes(instr, 0, instr.length);
                    }
                } else { // simple glyph
                    /* just read data of glyph itself */
                    reader.getSource().setPosition(reader.getSource().getPosition() - 2);
                    byte[] glyph = reader.readBytes(glyphLength);
                    thirdBuffer.writeBytes(glyph, 0, glyph.length);
                }
                /* align data to word boundaries */
                if (app.forms.engine.drawing.impl.util.StringChecks.isOdd(thirdBuffer.getStream().getPosition())) {
                    thirdBuffer.writeByte((byte) 0);
                }
            }
            /* buffer metrics data */
            Point2 metrics = metricsTable.getEntry(glyphIndex);
            secondBuffer.writeValue(app.forms.core.common.lang.base.types.Conversions.toInt(metrics.position, Byte.SIZE));
            secondBuffer.writeValue(metrics.weight);
        }
        // Closing offset, giving n glyphs n+1 entries; the last entry marks where the final glyph
        // ends.
        indexList.add((int) thirdBuffer.getStream().getPosition());
        firstBuffer = new app.forms.runtime.platform.io.ByteArraySource();
        app.forms.engine.drawing.impl.util.BitWriter firstBuffer = new app.forms.engine.drawing.impl.util.BitWriter(this.firstBuffer);
        // Halving undoes the doubling from `loadOffsets`; the even padding makes it exact.
        if (wideMode) {
            for (int i = 0; i < indexList.getSize(); i++) {
                firstBuffer.writeValue(indexList.get(i) / 2);
            }
        } else {
            for (int i = 0; i < indexList.getSize(); i++) {
                firstBuffer.writeIndex(indexList.get(i));
            }
        }
        // The count excludes the closing offset.
        return indexList.getSize() - 1;
    }

    /**
     * Returns one `TrueTypeFont` state per selected glyph, stored at the glyph's position in the
     * inverted map. Unlike `decode`, it does not add composite components to `map`.
     */
    final lib.runtime.core.internal.compat.system.collections.Hashtable2 decodeTiles(TableRecord locaRecord, TableRecord glyfRecord, app.forms.engine.drawing.impl.util.SortedIntMap map, int isOffCurve) {
        /* compute glyph offsets */
        loadOffsets(locaRecord);
        /* read contours */
        lib.runtime.core.internal.compat.system.collections.Hashtable2 glyphInfoList = new lib.runtime.core.internal.compat.system.collections.Hashtable2();
        /* obtain a copy of the tile map */
        app.forms.engine.drawing.impl.util.SortedIntMap temp_map = copyIntMap(map);
        /* fill array of entry states */
        for (int i = 0; i < temp_map.size(); i++) {
            // Made for every entry, so empty or out-of-range glyphs still occupy their slot with
            // no segments.
            TrueTypeFont entryState = new TrueTypeFont(isOffCurve);
            int glyphIndex = app.forms.core.common.lang.base.types.Conversions.requireValue(temp_map.valueAt(i), int.class);
            // Zero or negative length skips decoding, so only glyphs with outline bytes are
            // parsed.
            if (isGlyphIndex(glyphIndex) && offsets[glyphIndex + 1] > offsets[glyphIndex]) { // empty glyphs carry no outline data
                decodeEntry(glyphIndex, glyfRecord, entryState);
            }
            glyphInfoList.set(i, entryState);
        }
        return glyphInfoList;
    }

    final app.forms.runtime.platform.io.ByteArraySource getSecondBuffer() {
        return secondBuffer;
    }

    final app.forms.runtime.platform.io.ByteArraySource getThirdBuffer() {
        return thirdBuffer;
    }
}
