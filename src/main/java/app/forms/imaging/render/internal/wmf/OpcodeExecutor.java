package app.forms.imaging.render.internal.wmf;

import app.forms.runtime.platform.io.AbstractStream;
import lib.core.drawing.imaging.metafiles.emf.bitmaps.BitmapReader;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.rendering.base.fonts.GlyphMap;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import lib.core.drawing.imaging.metafiles.emf.geometry.FloatRect;
import lib.core.drawing.imaging.metafiles.emf.geometry.Region;
import app.forms.graphics.nodes.Size;
import lib.core.drawing.imaging.metafiles.emf.graphics.Color;
import lib.core.drawing.imaging.metafiles.emf.graphics.Matrix;
import lib.core.drawing.imaging.metafiles.emf.graphics.RegionBrush;
import lib.core.drawing.imaging.metafiles.emf.regions.RegionReader;
import lib.core.drawing.imaging.metafiles.emf.runtime.TypeHelper;
import app.forms.lib.core.system.text.TextBuilder;
import lib.core.drawing.imaging.metafiles.emf.util.ArrayHelper;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class OpcodeExecutor extends MetafileRenderer {
    private BeginPathRecord reader;
    private int nestingDepth;

    private void popPair() {
        reader.readRect();
        reader.readInt();
        reader.readFloat();
        reader.readFloat();
        loadConstant();
    }

    private void invokeVirtual(int operandFlags) {
        FloatRect bounds = reader.readRect();
        FloatPoint center = reader.readPoint();
        FloatPoint pieSize = reader.readPoint();
        output.drawArc(bounds, center, pieSize);
        if ((operandFlags & 2) == 2) {
            setCurrentPosition(pieSize);
        }
    }

    private void pushMultiple() {
        reader.readRect();
        reader.readInt();
        reader.readFloat();
        reader.readFloat();
        int entryCount = reader.readInt();
        for (int index = 0; index < entryCount; index++) {
            loadConstant();
        }
    }

    private void returnValue(int operandFlags) {
        reader.readRect();
        if (isWideFlag(operandFlags)) {
            output.drawPolyPolygon(reader.readPointArrays16());
        } else {
            output.drawPolyPolygon(reader.readPointArrays());
        }
    }

    private static boolean isWideFlag(int operandFlags) {
        return (operandFlags & 1) == 1;
    }

    private void invokeArrayOp(int operandFlags) {
        reader.readRect();
        FloatPoint[] polygon = isWideFlag(operandFlags) ? reader.readPoints16() : reader.readPoints();
        if (polygon.length <= 0) {
            return;
        }
        if (isSpreadFlag(operandFlags)) {
            FloatPoint[] extended = prependReceiver(polygon);
            output.drawBezier(extended);
            setCurrentPosition(extended[(extended.length - 1)]);
        } else {
            output.drawBezier(polygon);
        }
    }

    private void loadConstant() {
        FloatPoint position = reader.readPoint();
        int glyphCount = reader.readInt();
        if (glyphCount == 0) {
            return;
        }
        reader.readInt();
        int flags = reader.readInt();
        reader.readRect();
        reader.readInt();
        String text;
        if ((flags & 16) != 0) {
            int[] indices = reader.readIndexArray(glyphCount);
            if ((((getState().getFont() == null) || (getState().getFont().getFontData() == null)) || (getState().getFont().getFontData().getGlyphMap() == null))) {
                text = StringUtils2.EMPTY;
            } else {
                GlyphMap map = getState().getFont().getFontData().getGlyphMap();
                TextBuilder buffer = new TextBuilder(indices.length);
                for (int index : indices) {
                    buffer.appendObject(map.getGlyph(index).getCharacter());
                }
                text = buffer.toString();
            }
        } else {
            text = reader.readString(glyphCount);
        }
        output.drawText(position, text);
    }

    private void branchTable(int operandFlags) {
        reader.readRect();
        int entryCount = reader.readInt();
        FloatPoint[] points = isWideFlag(operandFlags) ? reader.readPointList16(entryCount) : reader.readPointList(entryCount);
        int[] flags = reader.readFlags(entryCount);
        int limit = Math.min(entryCount, Math.min(points.length, flags.length));
        int index = 0;
        while (index < limit) {
            int iterationStart = index;
            if ((flags[index] & 6) == 6) {
                setCurrentPosition(points[index]);
                ++index;
                if (index >= limit) {
                    break;
                }
            }
            if ((flags[index] & 2) == 2) {
                output.drawLineTo(points[index]);
                setCurrentPosition(points[index]);
                if ((flags[index] & 1) == 1) {
                    break;
                }
                ++index;
                if (index >= limit) {
                    break;
                }
            }
            if ((flags[index] & 4) == 4) {
                if (index + 3 >= limit) {
                    break;
                }
                FloatPoint[] curve = (FloatPoint[]) ArrayHelper.unwrap(
                        ArrayHelper.createArray(TypeHelper.typeOf(FloatPoint.class), 4));
                getCurrentPosition().copyTo(curve[0]);
                points[++index].copyTo(curve[1]);
                points[++index].copyTo(curve[2]);
                points[++index].copyTo(curve[3]);
                output.drawBezier(curve);
                setCurrentPosition(points[index]);
                if ((flags[index] & 1) == 1) {
                    break;
                }
            }
            if (index == iterationStart) {
                break;
            }
        }
    }

    private void addDefaultObjects() {
        reader.readRect();
        int dstX = reader.readInt();
        int dstY = reader.readInt();
        int width = reader.readInt();
        int height = reader.readInt();
        int mode = reader.readInt();
        int srcX = reader.readInt();
        int srcY = reader.readInt();
        Matrix transform = reader.readMatrix();
        reader.readColor();
        reader.readInt();
        reader.readInt();
        int bmiLength = reader.readInt();
        reader.readInt();
        int bitsLength = reader.readInt();
        FloatRect bounds = new FloatRect(dstX, dstY, width, height);
        if (bitsLength == 0) {
            if ((mode == 15728673) || (mode == 13369376)) {
                output.fillRectangle(bounds);
            } else if (mode == 5898313) {
                patternInvertRequested = true;
            }
        } else {
            int srcWidth = reader.readInt();
            int srcHeight = reader.readInt();
            byte[] data = BitmapReader.readBitmap(reader, bmiLength, bitsLength);
            FloatRect source = new FloatRect(srcX, srcY, srcWidth, srcHeight);
            output.drawTransformedBitmap(bounds, transform, data);
        }
    }

    private Size readTransform(Size fallback) {
        int oldMapMode = reader.readInt();
        int oldWext = reader.readInt();
        int oldMapModeX = reader.readInt();
        int newMapModeX = reader.readInt();
        if ((oldMapMode == 0) || (oldMapModeX == 0)) {
            throw new InvalidStateException("Invalid scale values.");
        }
        int widthValue = fallback.getWidth() * newMapModeX / oldMapModeX;
        int heightValue = fallback.getHeight() * oldWext / oldMapMode;
        return new Size(widthValue, heightValue);
    }

    private void invokeStatic(int operandFlags) {
        reader.readRect();
        FloatPoint[] polygon = isWideFlag(operandFlags) ? reader.readPoints16() : reader.readPoints();
        if (polygon.length <= 0) {
            return;
        }
        if (isSpreadFlag(operandFlags)) {
            FloatPoint[] extended = prependReceiver(polygon);
            output.drawPolyline(extended);
            setCurrentPosition(extended[(extended.length - 1)]);
        } else {
            output.drawPolyline(polygon);
        }
    }

    private PageIndex newLocalFrame() {
        PageIndex frame = new PageIndex();
        frame.read(reader);
        return frame;
    }

    private FloatPoint[] prependReceiver(FloatPoint[] source) {
        FloatPoint[] target = (FloatPoint[]) ArrayHelper.unwrap(
                ArrayHelper.createArray(
                        TypeHelper.typeOf(FloatPoint.class), source.length + 1));
        getCurrentPosition().copyTo(target[0]);
        ArrayHelper.copy(source, 0, target, 1, source.length);
        return target;
    }

    private static boolean isSpreadFlag(int operandFlags) {
        return (operandFlags & 2) == 2;
    }

    private void loadMultiArray(int operandFlags) {
        reader.readRect();
        FloatPoint[][] matrix = isWideFlag(operandFlags) ? reader.readPointArrays16() : reader.readPointArrays();
        output.drawPolyPolyline(matrix);
    }

    private void invokeOpcode() {
        output.prepareClip();
        int flag = reader.readInt();
        int opcodeIndex = reader.readInt();
        if (opcodeIndex == 5) {
            if (flag == 0) {
                getState().setClipRegion(null);
            } else {
                getState().setClipRegion(RegionReader.read(reader));
            }
        } else {
            Region opcodeInstance = RegionReader.read(reader);
            try {
                switch (opcodeIndex) {
                    case 1:
                        getState().getClip().intersect(opcodeInstance);
                        break;
                    case 2:
                        getState().getClip().union(opcodeInstance);
                        break;
                    case 3:
                        getState().getClip().xor(opcodeInstance);
                        break;
                    case 4:
                        getState().getClip().exclude(opcodeInstance);
                        break;
                    case 5:
                        getState().setClipRegion(opcodeInstance);
                        break;
                }

            } finally {
                if (opcodeInstance != null)
                    opcodeInstance.dispose();
            }
        }
    }

    private void newInstance() {
        TileReader record = new TileReader();
        record.readPatternBrush(reader);
        registerObject(record);
    }

    private void loadArrayRefs(int operandFlags) {
        reader.readRect();
        FloatPoint[] pieSize = isWideFlag(operandFlags) ? reader.readPoints16() : reader.readPoints();
        output.drawPolygon(pieSize);
    }

    @Override
    protected final void drawContents() {
        AbstractStream inputStream = getSource().openStream();
        inputStream.seek((getSource().getOffset()));
        reader = new BeginPathRecord(inputStream);
        while (((inputStream.getPosition() >= inputStream.getLength()) ?
                false :
                (((inputStream.getPosition() + 8) > inputStream.getLength()) ?
                        false : true))) {
            int startPosition = (int) inputStream.getPosition();
            int recordSize = reader.readInt();
            int opcode = reader.readInt();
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
                    Color color = reader.readColor();
                    output.setPixel(point, color);
                    break;
                case 17:
                    setMapMode((reader.readInt()));
                    break;
                case 18:
                    setBackgroundMode(reader.readInt());
                    break;
                case 19:
                    getState().setPolyFillMode(reader.readInt());
                    getState().syncFillMode();
                    output.updateFillMode();
                    break;
                case 20:
                    getState().setRop2(
                            TypeHelper.convert(reader.readRaw(), 10));
                    break;
                case 21:
                    getState().setStretchMode(reader.readInt());
                    break;
                case 22:
                    setTextAlign(reader.readInt());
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
                    getState().setClipRegion(null);
                    break;
                case 29:
                    excludeClipRect(reader.readRect());
                    break;
                case 30:
                    intersectClipRect(reader.readRect());
                    break;
                case 31:
                    scaleViewportExtent(
                            readTransform(getViewport().getExtent()));
                    break;
                case 32:
                    setWindowExtent(
                            readTransform(getState().getWindow().getExtent()));
                    break;
                case 33:
                    saveState();
                    ++nestingDepth;
                    break;
                case 34:
                    --nestingDepth;
                    restoreState();
                    break;
                case 35:
                    Matrix matrix = reader.readMatrix();
                    getState().setWorldTransform(matrix);
                    output.updateTransform();
                    break;
                case 36:
                    Matrix concatMatrix = reader.readMatrix();
                    int order = reader.readInt();
                    getState().modifyWorldTransform(concatMatrix, order);
                    output.updateTransform();
                    break;
                case 37:
                    selectObject(reader.readInt());
                    break;
                case 38:
                    PenRecord pen = new PenRecord();
                    pen.readPen(reader);
                    registerObject(pen);
                    break;
                case 39:
                    TileReader brush = new TileReader();
                    brush.readBrush(reader);
                    registerObject(brush);
                    break;
                case 40:
                    deleteObject(reader.readInt());
                    break;
                case 42:
                    FloatRect rawRect = reader.readRect();
                    FloatRect normalized = new FloatRect(
                            rawRect.getX(), rawRect.getY(),
                            MathUtils.absFloat(rawRect.getWidth()), MathUtils.absFloat(rawRect.getHeight()));
                    output.drawEllipse(normalized);
                    break;
                case 43:
                    drawRectangle(reader.readRect());
                    break;
                case 44:
                    FloatRect cornerRect = reader.readRect();
                    Size cornerSize = reader.readSize();
                    output.drawRoundRect(cornerRect, cornerSize);
                    break;
                case 45:
                    invokeVirtual(0);
                    break;
                case 46:
                    FloatRect chordBounds = reader.readRect();
                    FloatPoint chordStart = reader.readPoint();
                    FloatPoint chordEnd = reader.readPoint();
                    output.drawChord(chordBounds, chordStart, chordEnd);
                    break;
                case 47:
                    FloatRect pieBounds = reader.readRect();
                    FloatPoint pieStart = reader.readPoint();
                    FloatPoint pieEnd = reader.readPoint();
                    output.drawPie(pieBounds, pieStart, pieEnd);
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
                    output.beginPath();
                    break;
                case 60:
                    output.endPath();
                    break;
                case 61:
                    output.closeFigure();
                    break;
                case 62:
                    output.fillPath();
                    break;
                case 63:
                    output.strokeAndFillPath();
                    break;
                case 64:
                    output.strokePath();
                    break;
                case 67:
                    reader.readInt();
                    output.selectClipPath();
                    break;
                case 71:
                    reader.readRect();
                    reader.readInt();
                    int usage = reader.readInt();
                    PageIndex dibSection = newLocalFrame();
                    output.paintRegion(dibSection, null, getState().getObject(usage));
                    break;
                case 72:
                    reader.readRect();
                    reader.readInt();
                    int penIndex = reader.readInt();
                    int penUsage = reader.readInt();
                    reader.readInt();
                    RegionBrush rgbPen = new RegionBrush(getState().getObject(penIndex), penUsage);
                    PageIndex stockIcon = newLocalFrame();
                    output.paintRegion(stockIcon, rgbPen, null);
                    break;
                case 73:
                    reader.readRect();
                    reader.readInt();
                    PageIndex resIcon = newLocalFrame();
                    output.paintRegion(resIcon, new RegionBrush(Color.INVERT_COLOR), null);
                    break;
                case 74:
                    reader.readRect();
                    reader.readInt();
                    PageIndex sysIcon = newLocalFrame();
                    output.paintRegion(sysIcon, null, getState().getBrush());
                    break;
                case 75:
                    invokeOpcode();
                    break;
                case 76:
                case 77:
                    addDefaultObjects();
                    break;
                case 81:
                    reader.readRect();
                    int destX = reader.readInt();
                    int destY = reader.readInt();
                    int sourceX = reader.readInt();
                    int sourceY = reader.readInt();
                    int sourceWidth = reader.readInt();
                    int sourceHeight = reader.readInt();
                    reader.readInt();
                    int bmiSize = reader.readInt();
                    reader.readInt();
                    int bitsSize = reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    int destWidth = reader.readInt();
                    int destHeight = reader.readInt();
                    FloatRect diRect = new FloatRect(destX, destY, destWidth, destHeight);
                    if (bitsSize == 0) {
                        output.fillRectangle(diRect);
                        break;
                    }
                    byte[] dibData = BitmapReader.readBitmap(reader, bmiSize, bitsSize);
                    FloatRect diSrcRect = new FloatRect(sourceX, sourceY, sourceWidth, sourceHeight);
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
                    extendedPen.readExtendedPen(reader);
                    registerObject(extendedPen);
                    break;
                case 96:
                case 97:
                    pushMultiple();
                    break;
                case 98:
                    getState().setIcmMode(reader.readInt());
                    break;
                default:
                    break;
            }
            if (!opcodeHandled) {
                break;
            }
            // skip whatever part of the record was not read
            long nextRecordStart = startPosition + recordSize;
            long currentPosition = inputStream.getPosition();
            if (currentPosition != nextRecordStart) {
                inputStream.setPosition(nextRecordStart);
            }
        }
    }
}
