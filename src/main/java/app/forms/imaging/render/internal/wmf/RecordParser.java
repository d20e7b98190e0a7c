/*
 * Plays back the records of a Windows-metafile-style stream that follows a header, turning each
 * record into a state change, a registered graphics object or a drawing call on the inherited
 * output. drawContents seeks past the header, wraps the stream in a RecordReader kept in the input
 * field, and then loops: it reads a 32-bit length and a 16-bit id and passes them to
 * dispatchRecord. Each handler reads its own parameters from the shared input field. After every
 * handler the loop seeks to the record's computed end, so records that are only partly read, or
 * not read at all, are skipped. Playback stops at id 0, at a length that cannot fit, or at the end
 * of the stream.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.core.collections.ResizableList;
import app.forms.engine.runtime.internal.common.imaging.ImageInfoReader;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.runtime.core.system.ByteStream;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.drawing.impl.fonts.FontFallback;
import app.forms.core.internal.base.fonts.PuaCharCodec;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.runtime.platform.io.AbstractStream;

class RecordParser extends MetafileRenderer {
    /**
     * Created anew in drawContents; every helper below reads through it, so they only work while
     * drawContents is running.
     */
    private RecordReader input;

    /**
     * Consumes four 16-bit values in the order y denominator, y numerator, x denominator, x
     * numerator, and scales the given size by each ratio, multiplying before dividing; e.g. 100x50
     * with x 3/2 and y 1/5 gives 150x10.
     */
    private FloatSize scaleSize(FloatSize size) {
        int yDenom = input.readInt16();
        int yNum = input.readInt16();
        int xDenom = input.readInt16();
        int xNum = input.readInt16();

        // A zero in either denominator aborts playback with InvalidStateException before any
        // division happens.
        if (yDenom == 0 || xDenom == 0)
            throw new InvalidStateException("Invalid scale values.");

        return new FloatSize(size.getWidth() * xNum / xDenom, size.getHeight() * yNum / yDenom);
    }

    /**
     * A zero or negative length, as happens when a caller's subtraction of fixed fields goes below
     * zero, reads and draws nothing, and the outer loop skips the bytes; otherwise exactly
     * dataLength bytes are wrapped as BMP data and drawn into destRect.
     */
    private void readBitmapRecord(int dataLength, FloatRectangle sourceRect, FloatRectangle destRect) {
        if (dataLength > 0) {
            byte[] buffer = ImageInfoReader.wrapAsBmp(input, dataLength);
            output.drawBitmap(destRect, buffer);
        }
    }

    /**
     * Reads charCount raw bytes. With charset 2 or a face that FontFallback knows, each byte maps
     * on its own to a private-use character; otherwise the font's charset decodes the whole array.
     */
    private String readText(int charCount) {
        byte[] bytes = input.readBytes(charCount);
        if (getStateRecord().getFontFactory().getCharSet() == 2 || FontFallback.isKnownFamily(getStateRecord().getFontFactory().getFaceName())) {
            TextBuilder b = new TextBuilder();
            for (byte d : bytes)
                b.appendObject(PuaCharCodec.toPrivateUse((char) (d & 0xFF)));
            return b.toString();
        } else {
            return getStateRecord().getFontFactory().getCharset().getString(bytes);
        }
    }

    /**
     * Reads the source rectangle and then the destination rectangle; callers pass the length left
     * after every fixed field, these two rectangles included.
     */
    private void readRecordAt(int dataLength) {
        FloatRectangle source = input.readRect();
        FloatRectangle target = input.readRect();
        readBitmapRecord(dataLength, source, target);
    }

    @Override
    protected final void drawContents() {
        AbstractStream stream = getHeader().getInput();
        // Record parsing starts at the offset the header reports through getFileSize.
        stream.setPosition(getHeader().getFileSize());

        input = new RecordReader(stream);

        while (stream.getPosition() < stream.getLength()) {
            // The length counts 16-bit words, including the 6-byte length-and-id prefix read here.
            int recordLength = input.readInt32();
            int recordId = input.readUInt16() & 0xFFFF;
            int recordStart = (int) stream.getPosition();
            // The shift is done in long so that large word counts cannot overflow; e.g. length 5
            // gives 10 - 6 = 4 data bytes, while a length below 3 turns negative.
            long dataSize = ((long) recordLength << 1) - 6;
            // A negative size, or a record running past the stream's end, ends playback rather
            // than reading into the next record or beyond the data.
            if (dataSize < 0 || recordStart + dataSize > stream.getLength())
                break;
            int dataLength = (int) dataSize;
            // dispatchRecord returns false only for the end record.
            if (!dispatchRecord(recordId, dataLength))
                break;

            // skip whatever the record handler left unread
            if (stream.getPosition() != recordStart + dataLength)
                stream.setPosition(recordStart + dataLength);
        }
    }

    /**
     * Each case reads only the leading parameters it needs; unread bytes and unknown ids are left
     * to drawContents, which seeks to the record end. Returns false only for id 0, so playback
     * always continues otherwise.
     */
    protected boolean dispatchRecord(int recordId, int dataLength) {
        switch (recordId) {
            case 0: // META_EOF
                return false;
            case 30: // META_SAVEDC
                saveState();
                break;
            case 247: { // META_CREATEPALETTE
                // Registers a PenRecord without reading the record body; drawContents skips those
                // bytes.
                registerObject(new PenRecord());
            }
            break;
            case 258: // META_SETBKMODE
                setBackgroundMode(input.readInt16());
                break;
            case 259: // META_SETMAPMODE
                setMapMode(input.readInt16());
                break;
            case 260: // META_SETROP2
                getStateRecord().setPenStyle(input.readUInt16() & 0xFFFF);
                break;
            case 262: // META_SETPOLYFILLMODE
                getStateRecord().setGraphicsMode(input.readUInt16() & 0xFFFF);
                break;
            case 264: // META_SETTEXTCHAREXTRA
                getStateRecord().setBackgroundMode(input.readInt16());
                break;
            case 295: // META_RESTOREDC
                restoreState();
                break;
            case 298: { // META_INVERTREGION
                int regionIndex = input.readUInt16() & 0xFFFF;
                // This is a direct cast, so a slot holding a non-region object throws
                // ClassCastException; the same holds for the fill and frame cases.
                PageIndex region = (PageIndex) getObjectTable().getObject(regionIndex);
                output.applyStyle(region, new Pen(Color2.DEFAULT_COLOR), null);
            }
            break;
            case 299: { // META_PAINTREGION
                int regionIndex = input.readUInt16() & 0xFFFF;
                PageIndex region = (PageIndex) getObjectTable().getObject(regionIndex);
                output.applyStyle(region, null, getStateRecord().getDeviceTransform());
            }
            break;
            case 300: { // META_SELECTCLIPREGION
                int regionIndex = input.readUInt16() & 0xFFFF;
                // Unlike the cases above, a missing or non-region object gives null here, which
                // resets clipping to the full bounds.
                PageIndex region = app.forms.core.util.base.Coercions.castOrNull(getObjectTable().getObject(regionIndex), PageIndex.class);
                if (region == null) {
                    getStateRecord().setClipRegion(new Annotation2(getBounds()));
                    break;
                }
                // The first cached rectangle replaces the clip and the rest are unioned into it;
                // an empty cache leaves the previous clip unchanged.
                ResizableList<FloatRectangle> rects = region.getCache();
                if (rects.size() > 0) {
                    getStateRecord().setClipRegion(new Annotation2(rects.get(0)));
                    for (int i = 1; i < rects.size(); i++) {
                        getStateRecord().getClipRegion().unionRect(rects.get(i));
                    }
                }
            }
            break;
            case 301: // META_SELECTOBJECT
                selectObject(input.readUInt16() & 0xFFFF);
                break;
            case 302: // META_SETTEXTALIGN
                setTextAlign(input.readUInt16() & 0xFFFF);
                break;
            case 322: { // META_DIBCREATEPATTERNBRUSH
                // A 32-bit value before the brush data is read and discarded.
                input.readInt32();
                TileReader brush = new TileReader();
                brush.readRaw(input);
                registerObject(brush);
            }
            break;
            case 496: // META_DELETEOBJECT
                deleteObject(input.readUInt16() & 0xFFFF);
                break;
            case 505: { // META_CREATEPATTERNBRUSH
                TileReader brush = new TileReader();
                brush.readBytes(input);
                registerObject(brush);
            }
            break;
            case 513: // META_SETBKCOLOR
                setBackgroundColor(input.readColor());
                break;
            case 521: // META_SETTEXTCOLOR
                setTextColor(input.readColor());
                break;
            case 523: // META_SETWINDOWORG
                setWindowOrigin(input.readPoint());
                break;
            case 524: { // META_SETWINDOWEXT
                FloatSize size = input.readSize16();
                setWindowExtent(size);
            }
            break;
            case 525: // META_SETVIEWPORTORG
                setViewportOrigin(input.readPoint());
                break;
            case 526: // META_SETVIEWPORTEXT
                setViewportExtent(input.readSize16());
                break;
            case 527: { // META_OFFSETWINDOWORG
                // The offset is added to the top-left of the current clip bounds, stored as the
                // viewport origin, and the mapping transform is rebuilt so later coordinates use
                // it.
                FloatPoint origin = getStateRecord().getClipBounds().toPoint();
                FloatPoint offset = input.readPoint();
                getStateRecord().setViewportOrigin(new FloatPoint(origin.getX() + offset.getX(),
                        origin.getY() + offset.getY()));
                getStateRecord().updateMappingTransform();
            }
            break;
            case 529: { // META_OFFSETVIEWPORTORG
                // Here the base point comes from getBounds rather than the clip bounds, and
                // setViewportOrigin is called before the transform is rebuilt.
                FloatPoint origin = getBounds().toPoint();
                FloatPoint offset = input.readPoint();
                setViewportOrigin(new FloatPoint(origin.getX() + offset.getX(),
                        origin.getY() + offset.getY()));
                getStateRecord().updateMappingTransform();
            }
            break;
            case 531: // META_LINETO
                lineTo(input.readPoint());
                break;
            case 532: // META_MOVETO
                moveTo(input.readPoint());
                break;
            case 544: // META_OFFSETCLIPRGN
                offsetClipRegion(input.readSize16());
                break;
            case 552: { // META_FILLREGION
                int regionIndex = input.readUInt16() & 0xFFFF;
                int brushIndex = input.readUInt16() & 0xFFFF;
                PageIndex region = (PageIndex) getObjectTable().getObject(regionIndex);
                output.applyStyle(region, null, getStateRecord().getObjectTransform(brushIndex));
            }
            break;
            case 762: { // META_CREATEPENINDIRECT
                PenRecord pen = new PenRecord();
                pen.readPenRecord(input);
                registerObject(pen);
            }
            break;
            case 763: { // META_CREATEFONTINDIRECT
                WmfFont font = new WmfFont();
                font.readFromRecord(input);
                registerObject(font);
            }
            break;
            case 764: { // META_CREATEBRUSHINDIRECT
                TileReader brush = new TileReader();
                brush.readTag(input);
                registerObject(brush);
            }
            break;
            case 804: // META_POLYGON
                this.output.drawLines(input.readPolygon());
                break;
            case 805: // META_POLYLINE
                this.output.drawRing(input.readPolygon());
                break;
            case 1040: // META_SCALEWINDOWEXT
                // The new window extent is the clip-bounds size scaled by the record's two ratios,
                // e.g. 200x100 with x 1/2 and y 2/1 gives 100x200.
                setWindowExtent(scaleSize(getStateRecord().getClipBounds().getSize()));
                break;
            case 1042: // META_SCALEVIEWPORTEXT
                scaleViewportExtent(scaleSize(getBounds().getSize()));
                break;
            case 1045: // META_EXCLUDECLIPRECT
                excludeClipRect(input.readRectInts());
                break;
            case 1046: // META_INTERSECTCLIPRECT
                intersectClipRect(input.readRectInts());
                break;
            case 1048: // META_ELLIPSE
                this.output.setTransform(input.readRectInts());
                break;
            case 1051: // META_RECTANGLE
                drawRectangle(input.readRectInts());
                break;
            case 1055: { // META_SETPIXEL
                Color2 color = input.readColor();
                FloatPoint point = input.readPoint();
                output.setLabel(point, color);
            }
            break;
            case 1065: { // META_FRAMEREGION
                int regionIndex = input.readUInt16() & 0xFFFF;
                int brushIndex = input.readUInt16() & 0xFFFF;
                // A 16-bit value is discarded; only the one after it becomes the pen width.
                input.readInt16();
                int width = input.readInt16();
                Pen pen = new Pen(getStateRecord().getObjectTransform(brushIndex), width);
                PageIndex region = (PageIndex) getObjectTable().getObject(regionIndex);
                output.applyStyle(region, pen, null);
            }
            break;
            case 1313: { // META_TEXTOUT
                String text = readText(input.readUInt16() & 0xFFFF);
                // The text bytes are padded to a whole word, so after an odd count such as 5 one
                // pad byte is skipped before the point is read.
                if (StringChecks.isOdd(input.getBaseStream().getPosition())) {
                    input.getBaseStream().setPosition(input.getBaseStream().getPosition() + 1);
                }
                output.drawLabel(input.readPoint(), text);
            }
            break;
            case 1336: // META_POLYPOLYGON
                this.output.drawMultiPolygons(input.readPolygons());
                break;
            case 1564: { // META_ROUNDRECT
                FloatSize corner = input.readSize16();
                FloatRectangle rc = input.readRectInts();
                this.output.drawRoundRect(rc, corner);
            }
            break;
            case 1565: { // META_PATBLT
                // The 32-bit value before the rectangle is discarded.
                input.readInt32();
                FloatRectangle rc = input.readRect();
                output.beginPath(rc);
            }
            break;
            case 1574: // META_ESCAPE
                // Only two words are read; drawContents skips whatever follows them in the record.
                input.readInt16();
                input.readUInt16();
                break;
            case 1791: { // META_CREATEREGION
                PageIndex region = new PageIndex();
                region.readRecords(input);
                registerObject(region);
            }
            break;
            case 2071: { // META_ARC
                FloatPoint end = input.readPoint();
                FloatPoint start = input.readPoint();
                FloatRectangle rc = input.readRectInts();

                this.output.drawCurve(rc, end, start);
            }
            break;
            case 2074: { // META_PIE
                FloatPoint end = input.readPoint();
                FloatPoint start = input.readPoint();
                FloatRectangle rc = input.readRectInts();

                this.output.drawArc(rc, start, end);
            }
            break;
            case 2096: { // META_CHORD
                FloatPoint end = input.readPoint();
                FloatPoint start = input.readPoint();
                FloatRectangle rc = input.readRectInts();

                this.output.drawStroke(rc, start, end);
            }
            break;
            case 2368: { // META_DIBBITBLT
                // a record of 12 words carries no bitmap
                if ((dataLength + 6) / 2 != 12) {
                    input.readInt32();
                    float srcY = input.readUInt16();
                    float srcX = input.readUInt16();
                    FloatRectangle dest = input.readRect();
                    // The bitmap length excludes the 16 bytes of fixed fields read just above; the
                    // source rectangle takes its position from srcX and srcY and its size from
                    // dest.
                    readBitmapRecord(dataLength - 16,
                            new FloatRectangle(srcX, srcY, dest.getWidth(), dest.getHeight()), dest);
                    break;
                }
                // In the form with no bitmap, the raster operation comes first, then three
                // discarded words, then the destination rectangle.
                int rasterOp = input.readInt32();
                input.readUInt16();
                input.readUInt16();
                input.readUInt16();
                FloatRectangle dest = input.readRect();
                // only PATCOPY is drawn
                if (rasterOp == 0x00F00021) {
                    output.beginPath(dest);
                }
            }
            break;
            case 2610: { // META_EXTTEXTOUT
                FloatPoint origin = input.readPoint();
                int count = input.readUInt16() & 0xFFFF;
                int rcflags = input.readInt16();
                // Starts from a copy, so copyTo below writes into a separate rectangle rather than
                // into the shared EMPTY instance.
                FloatRectangle surfaceRect = FloatRectangle.EMPTY.copy();
                // Any nonzero options value means four words of rectangle corners follow before
                // the text.
                if (rcflags != 0) {
                    int[] surface = input.readWords(4);
                    FloatRectangle.fromCorners(surface[0], surface[1], surface[2], surface[3]).copyTo(surfaceRect);
                }
                // Non-empty text is drawn at the record's origin. With no text, options bit 2
                // passes the rectangle to setOrigin. Any spacing array after the text is left for
                // drawContents to skip.
                if (count != 0) {
                    String text = readText(count);
                    output.drawLabel(origin, text);
                } else if ((rcflags & 2) != 0)
                    this.output.setOrigin(surfaceRect);
            }
            break;
            case 2881: // META_DIBSTRETCHBLT
                // Two words are discarded before the two rectangles, leaving dataLength - 20 bytes
                // of bitmap.
                input.readUInt16();
                input.readUInt16();
                readRecordAt(dataLength - 20);
                break;
            case 3907: // META_STRETCHDIB
                // Three words are discarded here, so the bitmap length is dataLength - 22.
                input.readUInt16();
                input.readUInt16();
                input.readUInt16();
                readRecordAt(dataLength - 22);
                break;
            // Unknown ids consume nothing and still return true, so drawContents simply seeks to
            // the next record.
            default:
                break;
        }
        return true;

    }

}
