/*
 * Plays back a metafile's records after its header: each record is an 8-byte size and opcode pair
 * followed by operands, and a switch sends it to a handler that reads those operands through
 * `reader`. Handlers change the inherited drawing state (extents, origins, clip, transforms, the
 * current point), add or select objects in the object table, or pass geometry and text to
 * `output`. After each handler, the stream is moved to the record's start plus its declared size,
 * so a handler that reads fewer or more bytes than the record holds does not shift the records
 * that follow. Playback ends at opcode 0 or 14, at a non-positive record size, or when fewer than
 * 8 bytes remain.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.engine.runtime.internal.common.imaging.ImageInfoReader;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.rendering.base.fonts.GlyphMap;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class OpcodeExecutor extends MetafileRenderer {
    /**
     * Assigned only in drawContents. Every handler reads through it, so handlers can run only from
     * inside that loop.
     */
    private BeginPathRecord reader;
    /**
     * Goes up on opcode 33 and down on opcode 34. It can drop below zero if a file has more
     * restores than saves.
     */
    private int nestingDepth;
    // Set by a DSTINVERT bit block transfer, which the handlers cannot draw.
    private boolean patternInvertRequested;

    /**
     * Used for opcodes 83 and 84. It reads past a rectangle, an int and two floats to reach the
     * single text entry that loadConstant then reads.
     */
    private void popPair() {
        reader.readRect();
        reader.readInt32();
        reader.readFloat();
        reader.readFloat();
        loadConstant();
    }

    /**
     * Reads a bounding rectangle and two points and passes them to drawCurve. Opcode 45 passes 0
     * and opcode 55 passes 2. With 2, the current point then moves to the second point, so a
     * following record starts where this one ended.
     */
    private void invokeVirtual(int operandFlags) {
        FloatRectangle bounds = reader.readRect();
        FloatPoint center = reader.readPoint();
        FloatPoint pieSize = reader.readPoint();
        output.drawCurve(bounds, center, pieSize);
        if ((operandFlags & 2) == 2) {
            offsetPoint(pieSize);
        }
    }

    /**
     * Same leading fields as popPair, then a count of text entries, each read by loadConstant. A
     * count of zero or less draws no text.
     */
    private void pushMultiple() {
        reader.readRect();
        reader.readInt32();
        reader.readFloat();
        reader.readFloat();
        int entryCount = reader.readInt32();
        for (int index = 0; index < entryCount; index++) {
            loadConstant();
        }
    }

    /**
     * Opcodes 8 and 91. The bounds are read and dropped. Each inner array becomes one polygon of a
     * single drawMultiPolygons call.
     */
    private void returnValue(int operandFlags) {
        reader.readRect();
        if (isWideFlag(operandFlags)) {
            output.drawMultiPolygons(reader.readPointArrays16());
        } else {
            output.drawMultiPolygons(reader.readPointArrays());
        }
    }

    /**
     * Bit value 1 selects the 16-bit point encoding. The callers pass 1 or 3 for opcodes 85 to 92.
     */
    private static boolean isWideFlag(int operandFlags) {
        return (operandFlags & 1) == 1;
    }

    /**
     * Polygon-style records: opcodes 2, 5, 85 and 88 pass flags 0, 2, 1 and 3.
     */
    private void invokeArrayOp(int operandFlags) {
        reader.readRect();
        FloatPoint[] polygon = isWideFlag(operandFlags) ? reader.readPoints16() : reader.readPoints();
        // An empty list returns before prependReceiver, so the extended array below always has at
        // least two entries and its last index is valid.
        if (polygon.length <= 0) {
            return;
        }
        // The current point becomes the first vertex, and afterwards the current point moves to
        // the last vertex. Example: current (0,0) with points (1,1),(2,2) draws (0,0),(1,1),(2,2)
        // and leaves the current point at (2,2).
        if (isSpreadFlag(operandFlags)) {
            FloatPoint[] extended = prependReceiver(polygon);
            output.drawPolygons(extended);
            offsetPoint(extended[(extended.length - 1)]);
        } else {
            output.drawPolygons(polygon);
        }
    }

    /**
     * Reads one text entry: a reference point, a character count, flags and some fields that are
     * read and dropped, then the characters. Flag bit 16 means the characters are glyph indices
     * rather than a string.
     */
    private void loadConstant() {
        FloatPoint position = reader.readPoint();
        int glyphCount = reader.readInt32();
        // A zero count returns right after the count is read. The rest of the entry is not read
        // and setText is not called.
        if (glyphCount == 0) {
            return;
        }
        reader.readInt32();
        int flags = reader.readInt32();
        reader.readRect();
        reader.readInt32();
        String text;
        if ((flags & 16) != 0) {
            int[] indices = reader.readIndexArray(glyphCount);
            // If the current font or its glyph map is missing anywhere along this chain, the
            // indices are still read, but empty text is passed to setText.
            if ((((getStateRecord().getFont() == null) || (getStateRecord().getFont().getFont() == null)) || (getStateRecord().getFont().getFont().getGlyphMap() == null))) {
                text = StringUtils2.EMPTY;
            } else {
                GlyphMap map = getStateRecord().getFont().getFont().getGlyphMap();
                TextBuilder buffer = new TextBuilder(indices.length);
                for (int index : indices) {
                    // Each index is cut to a char before lookup, so only its low 16 bits reach
                    // getGlyph.
                    buffer.appendObject(map.getGlyph((char) index).getCodePoint());
                }
                text = buffer.toString();
            }
        } else {
            text = reader.readString(glyphCount);
        }
        output.setText(position, text);
    }

    /**
     * Reads a point list with one flag per point and walks it figure by figure. Flags with both
     * bits 2 and 4 set move the current point. Bit 2 alone draws a point. Bit 4 starts a
     * three-point curve from the current point. Bit 1 on a drawn point ends the whole walk.
     */
    private void branchTable(int operandFlags) {
        reader.readRect();
        int entryCount = reader.readInt32();
        FloatPoint[] points = isWideFlag(operandFlags) ? reader.readPointList16(entryCount) : reader.readPointList(entryCount);
        int[] flags = reader.readFlags(entryCount);
        // Uses the shortest of the declared count and the two arrays, so a short array read cannot
        // cause an out-of-bounds access.
        int limit = Math.min(entryCount, Math.min(points.length, flags.length));
        int index = 0;
        while (index < limit) {
            int iterationStart = index;
            // A move consumes one point. The checks below then look at the next point in the same
            // pass.
            if ((flags[index] & 6) == 6) {
                offsetPoint(points[index]);
                ++index;
                if (index >= limit) {
                    break;
                }
            }
            // The drawn point also becomes the current point, so a later curve starts from it.
            if ((flags[index] & 2) == 2) {
                output.drawPoint(points[index]);
                offsetPoint(points[index]);
                if ((flags[index] & 1) == 1) {
                    break;
                }
                ++index;
                if (index >= limit) {
                    break;
                }
            }
            if ((flags[index] & 4) == 4) {
                // A curve needs index, index+1 and index+2 below limit. With fewer points left,
                // the walk stops instead of reading past the end.
                if (index + 2 >= limit) {
                    break;
                }
                // Four slots: the current point, then the three points from the list. They are
                // handed to drawPolygons as one group.
                FloatPoint[] curve = (FloatPoint[]) ArrayBase.getInnerArray(
                        ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), 4));
                getPoint().copyTo(curve[0]);
                points[index].copyTo(curve[1]);
                points[++index].copyTo(curve[2]);
                points[++index].copyTo(curve[3]);
                output.drawPolygons(curve);
                // The last of the three points becomes the current point, ready for the next
                // segment.
                offsetPoint(points[index]);
                if ((flags[index] & 1) == 1) {
                    break;
                }
                ++index;
            }
            // If no branch used a point, the index would never advance. Example: flags[0] == 0
            // matches nothing, so the walk stops here rather than spinning.
            if (index == iterationStart) {
                break;
            }
        }
    }

    /**
     * Handles opcodes 76 and 77. It reads the destination rectangle, a mode, the source origin, a
     * transform and the bitmap header and bits sizes. With no bits, only the mode decides what
     * happens: two mode values start a path over the destination and a third sets
     * patternInvertRequested. With bits, the bitmap is read and drawn with the record's transform.
     */
    private void addDefaultObjects() {
        reader.readRect();
        int dstX = reader.readInt32();
        int dstY = reader.readInt32();
        int width = reader.readInt32();
        int height = reader.readInt32();
        int mode = reader.readInt32();
        int srcX = reader.readInt32();
        int srcY = reader.readInt32();
        AffineMatrix transform = reader.readMatrix();
        reader.readColor();
        reader.readInt32();
        reader.readInt32();
        int bmiLength = reader.readInt32();
        reader.readInt32();
        int bitsLength = reader.readInt32();
        // Built from the destination fields in both branches. The source origin is used only where
        // bits are present.
        FloatRectangle bounds = new FloatRectangle(dstX, dstY, width, height);
        if (bitsLength == 0) {
            if ((mode == 15728673) || (mode == 13369376)) {
                output.beginPath(bounds);
            } else if (mode == 5898313) {
                patternInvertRequested = true;
            }
        } else {
            // These two sizes are read only when bits are present, so the no-bits branch reads two
            // fewer ints.
            int srcWidth = reader.readInt32();
            int srcHeight = reader.readInt32();
            // Given the reader and the header size plus the bits size, and returns the bytes
            // passed to drawTransformedBitmap.
            byte[] data = ImageInfoReader.wrapAsBmp(reader, bmiLength + bitsLength);
            FloatRectangle source = new FloatRectangle(srcX, srcY, srcWidth, srcHeight);
            output.drawTransformedBitmap(bounds, transform, data);
        }
    }

    /**
     * Reads two numerator and denominator pairs and scales `fallback` by them. Width is scaled by
     * the fourth value over the third, and height by the second over the first. Example: fallback
     * 100x50 and values 2,3,4,8 give 100*8/4 = 200 and 50*3/2 = 75.
     */
    private FloatSize readTransform(FloatSize fallback) {
        int oldMapMode = reader.readInt32();
        int oldWext = reader.readInt32();
        int oldMapModeX = reader.readInt32();
        int newMapModeX = reader.readInt32();
        // Both denominators are checked before dividing. A zero in either throws instead of
        // producing an infinite size.
        if ((oldMapMode == 0) || (oldMapModeX == 0)) {
            throw new InvalidStateException("Invalid scale values.");
        }
        float widthValue = fallback.getWidth() * newMapModeX / oldMapModeX;
        float heightValue = fallback.getHeight() * oldWext / oldMapMode;
        return new FloatSize(widthValue, heightValue);
    }

    /**
     * Like invokeArrayOp, but draws with drawRing. Opcodes 4, 6, 87 and 89 pass flags 0, 2, 1 and
     * 3.
     */
    private void invokeStatic(int operandFlags) {
        reader.readRect();
        FloatPoint[] polygon = isWideFlag(operandFlags) ? reader.readPoints16() : reader.readPoints();
        if (polygon.length <= 0) {
            return;
        }
        if (isSpreadFlag(operandFlags)) {
            FloatPoint[] extended = prependReceiver(polygon);
            output.drawRing(extended);
            offsetPoint(extended[(extended.length - 1)]);
        } else {
            output.drawRing(polygon);
        }
    }

    /**
     * Reads a region data block that the PageIndex parses for itself. Used for clip regions and
     * for the four region-fill records.
     */
    private PageIndex newLocalFrame() {
        PageIndex frame = new PageIndex();
        frame.readIndex(reader);
        return frame;
    }

    /**
     * Returns an array one longer than `source`. The current point is copied into slot 0, and the
     * source elements follow from slot 1 in their original order.
     */
    private FloatPoint[] prependReceiver(FloatPoint[] source) {
        FloatPoint[] target = (FloatPoint[]) ArrayBase.getInnerArray(
                ArrayBase.newArray(
                        Conversions.getTypeInfo(FloatPoint.class), source.length + 1));
        getPoint().copyTo(target[0]);
        System.arraycopy(source, 0, target, 1, source.length);
        return target;
    }

    /**
     * Bit value 2 means the figure starts at the current point and leaves the current point at its
     * last vertex.
     */
    private static boolean isSpreadFlag(int operandFlags) {
        return (operandFlags & 2) == 2;
    }

    /**
     * Opcodes 7 and 90: one drawMultiLines call for all the point arrays. The current point is
     * left unchanged.
     */
    private void loadMultiArray(int operandFlags) {
        reader.readRect();
        FloatPoint[][] matrix = isWideFlag(operandFlags) ? reader.readPointArrays16() : reader.readPointArrays();
        output.drawMultiLines(matrix);
    }

    /**
     * Opcode 75 combines a region with the clip. The output is reset first. Then a flag and a mode
     * are read.
     */
    private void invokeOpcode() {
        output.reset();
        int flag = reader.readInt32();
        int opcodeIndex = reader.readInt32();
        // For mode 5 the flag decides the outcome: zero clears the clip, and any other value reads
        // a region and makes it the new clip without disposing it.
        if (opcodeIndex == 5) {
            if (flag == 0) {
                getStateRecord().setClipRegion(null);
            } else {
                getStateRecord().setClipRegion(readClipRegion());
            }
        } else {
            // For every other mode a region is always read and the flag is ignored. Modes 1 to 4
            // combine it with the current clip, and any other mode reads it and drops it.
            Annotation2 opcodeInstance = readClipRegion();
            try {
                switch (opcodeIndex) {
                    case 1:
                        getStateRecord().getClipRegion().intersect(opcodeInstance);
                        break;
                    case 2:
                        getStateRecord().getClipRegion().union(opcodeInstance);
                        break;
                    case 3:
                        getStateRecord().getClipRegion().xor(opcodeInstance);
                        break;
                    case 4:
                        getStateRecord().getClipRegion().exclude(opcodeInstance);
                        break;
                    case 5:
                        getStateRecord().setClipRegion(opcodeInstance);
                        break;
                }

            } finally {
                // The temporary region is disposed whether the combine succeeds or throws.
                if (opcodeInstance != null)
                    opcodeInstance.dispose();
            }
        }
    }

    /**
     * Reads a region object (a RegionData header and its rectangles) and joins the rectangles
     * into one clip region.
     */
    private Annotation2 readClipRegion() {
        // A region block with no rectangles gives an empty region. The caller owns the returned
        // object.
        Annotation2 region = new Annotation2();
        PageIndex data = newLocalFrame();
        for (int i = 0; i < data.getCache().size(); i++) {
            region.unionRect(data.getCache().get(i));
        }
        return region;
    }

    /**
     * Opcodes 93 and 94. Unlike opcode 39, which builds the same type with readHeader, this one
     * reads through readBlock before registering.
     */
    private void newInstance() {
        TileReader record = new TileReader();
        record.readBlock(reader);
        registerObject(record);
    }

    /**
     * Opcodes 3 and 86: a polyline drawn as given. The current point is neither used nor moved.
     */
    private void loadArrayRefs(int operandFlags) {
        reader.readRect();
        FloatPoint[] pieSize = isWideFlag(operandFlags) ? reader.readPoints16() : reader.readPoints();
        output.drawLines(pieSize);
    }

    @Override
    protected final void drawContents() {
        AbstractStream inputStream = getHeader().getInput();
        // Records start at the offset the header reports through getFileSize.
        inputStream.setPosition(getHeader().getFileSize());
        reader = new BeginPathRecord(inputStream);
        // Loops only while at least 8 bytes remain for the size and opcode. Example: length 100 at
        // position 93 gives 93 + 8 = 101 > 100, so the loop stops.
        while (((inputStream.getPosition() >= inputStream.getLength()) ?
                false :
                (((inputStream.getPosition() + 8) > inputStream.getLength()) ?
                        false : true))) {
            int startPosition = (int) inputStream.getPosition();
            int recordSize = reader.readInt32();
            int opcode = reader.readInt32();
            // Only opcodes 0 and 14 clear this flag and end playback. Unknown opcodes fall to
            // default and are skipped by their size.
            boolean opcodeHandled = true;
            switch (opcode) {
                case 0:
                case 14:
                    opcodeHandled = false;
                    break;
                case 2:
                    invokeArrayOp(0);
                    break;
                case 3:
                    loadArrayRefs(0);
                    break;
                case 4:
                    invokeStatic(0);
                    break;
                case 5:
                    invokeArrayOp(2);
                    break;
                case 6:
                    invokeStatic(2);
                    break;
                case 7:
                    loadMultiArray(0);
                    break;
                case 8:
                    returnValue(0);
                    break;
                case 9:
                    setWindowExtent(reader.readSize());
                    break;
                case 10:
                    setWindowOrigin(reader.readPoint());
                    break;
                case 11:
                    setViewportExtent(reader.readSize());
                    break;
                case 12:
                    setViewportOrigin(reader.readPoint());
                    break;
                case 15:
                    FloatPoint point = reader.readPoint();
                    Color2 color = reader.readColor();
                    output.setLabel(point, color);
                    break;
                case 17:
                    setMapMode((reader.readInt32()));
                    break;
                case 18:
                    setBackgroundMode(reader.readInt32());
                    break;
                case 19:
                    getStateRecord().setGraphicsMode(reader.readInt32());
                    // After a graphics-mode change, output.close is called before any further
                    // drawing.
                    output.close();
                    break;
                case 20:
                    getStateRecord().setPenStyle(
                            Conversions.toInt(reader.readUInt32(), 10));
                    break;
                case 21:
                    getStateRecord().setPenWidth(reader.readInt32());
                    break;
                case 22:
                    setTextAlign(reader.readInt32());
                    break;
                case 24:
                    setTextColor(reader.readColor());
                    break;
                case 25:
                    setBackgroundColor(reader.readColor());
                    break;
                case 26:
                    offsetClipRegion(reader.readSize());
                    break;
                case 27:
                    moveTo(reader.readPoint());
                    break;
                case 28:
                    getStateRecord().setClipRegion(null);
                    break;
                case 29:
                    excludeClipRect(reader.readRect());
                    break;
                case 30:
                    intersectClipRect(reader.readRect());
                    break;
                case 31:
                    scaleViewportExtent(
                            readTransform(getBounds().getSize()));
                    break;
                case 32:
                    setWindowExtent(
                            readTransform(getStateRecord().getClipBounds().getSize()));
                    break;
                case 33:
                    saveState();
                    // Saves the state first, then counts the save. Opcode 34 lowers the count
                    // before restoring.
                    ++nestingDepth;
                    break;
                case 34:
                    --nestingDepth;
                    restoreState();
                    break;
                case 35:
                    AffineMatrix matrix = reader.readMatrix();
                    getStateRecord().setWorldTransform(matrix);
                    // Both setting and combining the world transform call flushFeatures, so
                    // anything the output has collected is handled before the new transform
                    // applies.
                    output.flushFeatures();
                    break;
                case 36:
                    AffineMatrix concatMatrix = reader.readMatrix();
                    int order = reader.readInt32();
                    getStateRecord().combineWorldTransform(concatMatrix, order);
                    output.flushFeatures();
                    break;
                case 37:
                    // Selects an object from the table by index. Opcodes 38, 39, 49, 82, 93, 94
                    // and 95 add objects, and opcode 40 removes them.
                    selectObject(reader.readInt32());
                    break;
                case 38:
                    PenRecord pen = new PenRecord();
                    pen.readPenData(reader);
                    registerObject(pen);
                    break;
                case 39:
                    TileReader brush = new TileReader();
                    brush.readHeader(reader);
                    registerObject(brush);
                    break;
                case 40:
                    deleteObject(reader.readInt32());
                    break;
                case 42:
                    FloatRectangle rawRect = reader.readRect();
                    // Only width and height are made non-negative; x and y are kept. Example:
                    // (10,10,-5,-8) becomes (10,10,5,8).
                    FloatRectangle normalized = new FloatRectangle(
                            rawRect.getX(), rawRect.getY(),
                            MathUtils.absFloat(rawRect.getWidth()), MathUtils.absFloat(rawRect.getHeight()));
                    output.setTransform(normalized);
                    break;
                case 43:
                    drawRectangle(reader.readRect());
                    break;
                case 44:
                    FloatRectangle cornerRect = reader.readRect();
                    FloatSize cornerSize = reader.readSize();
                    output.drawRoundRect(cornerRect, cornerSize);
                    break;
                case 45:
                    invokeVirtual(0);
                    break;
                case 46:
                    FloatRectangle chordBounds = reader.readRect();
                    FloatPoint chordStart = reader.readPoint();
                    FloatPoint chordEnd = reader.readPoint();
                    output.drawStroke(chordBounds, chordStart, chordEnd);
                    break;
                case 47:
                    FloatRectangle pieBounds = reader.readRect();
                    FloatPoint pieStart = reader.readPoint();
                    FloatPoint pieEnd = reader.readPoint();
                    output.drawArc(pieBounds, pieStart, pieEnd);
                    break;
                case 49:
                    EntryTable entryTable = new EntryTable();
                    entryTable.read(reader);
                    registerObject(entryTable);
                    break;
                case 54:
                    lineTo(reader.readPoint());
                    break;
                case 55:
                    invokeVirtual(2);
                    break;
                case 56:
                    branchTable(0);
                    break;
                case 59:
                    output.begin();
                    break;
                case 60:
                    output.endFrame();
                    break;
                case 61:
                    output.closeShape();
                    break;
                case 62:
                    output.finish();
                    break;
                case 63:
                    output.endPaths();
                    break;
                case 64:
                    output.finishPath();
                    break;
                case 67:
                    // The single int is read and dropped before the flush.
                    reader.readInt32();
                    output.flush();
                    break;
                case 71:
                    reader.readRect();
                    reader.readInt32();
                    int usage = reader.readInt32();
                    PageIndex dibSection = newLocalFrame();
                    // This int picks an entry through getObjectTransform for the third argument.
                    // No pen is given.
                    output.applyStyle(dibSection, null, getStateRecord().getObjectTransform(usage));
                    break;
                case 72:
                    reader.readRect();
                    reader.readInt32();
                    int penIndex = reader.readInt32();
                    int penUsage = reader.readInt32();
                    reader.readInt32();
                    // The pen takes its first argument from the entry at penIndex and its second
                    // from the usage value. The trailing int is read and dropped.
                    Pen rgbPen = new Pen(getStateRecord().getObjectTransform(penIndex), penUsage);
                    PageIndex stockIcon = newLocalFrame();
                    output.applyStyle(stockIcon, rgbPen, null);
                    break;
                case 73:
                    reader.readRect();
                    reader.readInt32();
                    PageIndex resIcon = newLocalFrame();
                    // Outlines the region with a pen of the default colour.
                    output.applyStyle(resIcon, new Pen(Color2.DEFAULT_COLOR), null);
                    break;
                case 74:
                    reader.readRect();
                    reader.readInt32();
                    PageIndex sysIcon = newLocalFrame();
                    // Uses the state's device transform and no pen.
                    output.applyStyle(sysIcon, null, getStateRecord().getDeviceTransform());
                    break;
                case 75:
                    invokeOpcode();
                    break;
                case 76:
                case 77:
                    addDefaultObjects();
                    break;
                // The destination size comes last, after the source rectangle and the bitmap
                // sizes, so the read order must stay as it is.
                case 81:
                    reader.readRect();
                    int destX = reader.readInt32();
                    int destY = reader.readInt32();
                    int sourceX = reader.readInt32();
                    int sourceY = reader.readInt32();
                    int sourceWidth = reader.readInt32();
                    int sourceHeight = reader.readInt32();
                    reader.readInt32();
                    int bmiSize = reader.readInt32();
                    reader.readInt32();
                    int bitsSize = reader.readInt32();
                    reader.readInt32();
                    reader.readInt32();
                    int destWidth = reader.readInt32();
                    int destHeight = reader.readInt32();
                    FloatRectangle diRect = new FloatRectangle(destX, destY, destWidth, destHeight);
                    if (bitsSize == 0) {
                        output.beginPath(diRect);
                        // This break leaves only the switch, so the record-size skip below still
                        // moves past any bitmap data.
                        break;
                    }
                    // The header size and bits size together give the byte count handed to
                    // wrapAsBmp.
                    byte[] dibData = ImageInfoReader.wrapAsBmp(reader, bmiSize + bitsSize);
                    FloatRectangle diSrcRect = new FloatRectangle(sourceX, sourceY, sourceWidth, sourceHeight);
                    output.drawBitmap(diRect, dibData);
                    break;
                case 82:
                    WmfFont font = new WmfFont();
                    font.read(reader);
                    registerObject(font);
                    break;
                case 83:
                case 84:
                    popPair();
                    break;
                case 85:
                    invokeArrayOp(1);
                    break;
                case 86:
                    loadArrayRefs(1);
                    break;
                case 87:
                    invokeStatic(1);
                    break;
                case 88:
                    invokeArrayOp(3);
                    break;
                case 89:
                    invokeStatic(3);
                    break;
                case 90:
                    loadMultiArray(1);
                    break;
                case 91:
                    returnValue(1);
                    break;
                case 92:
                    branchTable(1);
                    break;
                case 93:
                case 94:
                    newInstance();
                    break;
                case 95:
                    PenRecord extendedPen = new PenRecord();
                    // Opcode 95 reads through readPayload, while opcode 38 builds the same type
                    // through readPenData.
                    extendedPen.readPayload(reader);
                    registerObject(extendedPen);
                    break;
                case 96:
                case 97:
                    pushMultiple();
                    break;
                case 98:
                    // ICM colour management is not applied: the mode is read and dropped.
                    reader.readInt32();
                    break;
                default:
                    break;
            }
            if (!opcodeHandled) {
                break;
            }
            // skip whatever part of the record was not read
            if (recordSize <= 0) {
                break;
            }
            // The stream can move forward past unread fields or back from an over-read. Example:
            // start 200, size 36, handler stopped at 228, so the stream moves to 236.
            long nextRecordStart = startPosition + recordSize;
            long currentPosition = inputStream.getPosition();
            if (currentPosition != nextRecordStart) {
                inputStream.setPosition(nextRecordStart);
            }
        }
    }
}
