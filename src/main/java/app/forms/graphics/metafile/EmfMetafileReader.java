/*
 * Reads an enhanced metafile as a stream of records, one record per call, and offers static
 * little-endian helpers that read and write integers, points, rectangles, colours and transforms
 * inside byte arrays. For each record, readNextRecord reads an 8-byte type-and-size header, picks
 * a record class by type code and hands it the payload to parse. In evaluation mode a header
 * record causes a list of extra drawing records to be built and kept in an instance field. Those
 * records are released through a pending queue when a record of type 14 is read.
 * collectEnhancedMetafiles separately joins runs of escape records that carry an embedded enhanced
 * metafile into EmfMetafile objects. setInputStream must be called before the first
 * readNextRecord.
 */
package app.forms.graphics.metafile;

import app.engine.core.pdf.io.FileIO;
import app.forms.core.exceptions.SyncException;
import imaging.sdk.core.framework.internal.shared.processing.ScalerFactory;
import imaging.sdk.core.framework.internal.shared.processing.LicenseMode;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds per-stream state, so one instance should read one metafile at a time: the pending queue
 * and the header-built record list carry over between readNextRecord calls.
 */
class EmfMetafileReader {
    /**
     * Set on each header record: the evaluation-mode records in evaluation mode, an empty array
     * otherwise; it is queued ahead of the next type-14 record.
     */
    private AbstractRecord[] records;
    private InputStream stream;
    /**
     * Upper bound on a record's payload length (declared size minus the 8 header bytes); larger or
     * negative sizes are rejected before any buffer is allocated.
     */
    int maxRecordSize;
    /**
     * FIFO of records already built but not yet returned; readNextRecord drains it from the front
     * before touching the stream.
     */
    private ArrayList pendingRecords;

    public EmfMetafileReader() {
        pendingRecords = new ArrayList();
        stream = null;
        maxRecordSize = 0x10000;
    }

    /**
     * Writes y before x, each as a 16-bit little-endian value, so the order is the reverse of
     * putPointShort.
     */
    public static void putPointYX(byte abyte0[], int i, Point point) {
        putShort(abyte0, i, (short)point.y);
        putShort(abyte0, i + 2, (short)point.x);
    }

    /**
     * Little-endian: byte i is the low byte, so bytes 0x34, 0x12 give 0x1234; the result is never
     * negative.
     */
    public static int readUnsignedShort(byte abyte0[], int i) {
        return readUnsignedByte(abyte0, i) | readUnsignedByte(abyte0, i + 1) << 8;
    }

    /**
     * Scans the records in order and gathers each unbroken run of code-15 byte-array records whose
     * data starts with an escape header. The first record after such a run triggers assembly of
     * the run into one EmfMetafile. Any escape in a run that fails isValid aborts the whole scan
     * with SyncException.
     */
    public static List<EmfMetafile> collectEnhancedMetafiles(Record arecord[]) {
        ArrayList<EnhancedMetafileEscape> arraylist = new ArrayList<EnhancedMetafileEscape>();
        ArrayList<EmfMetafile> arraylist1 = new ArrayList<EmfMetafile>();
        boolean flag = false;
        Record arecord1[] = arecord;
        int i = arecord1.length;
        for(int j = 0; j < i; j++) {
            Record record = arecord1[j];
            ByteArrayRecord bytearrayrecord = null;
            if(record instanceof ByteArrayRecord)
                bytearrayrecord = (ByteArrayRecord)record;
            // Records that are not ByteArrayRecord, or that have another code, end the current run
            // through the branch below rather than joining it.
            if(bytearrayrecord != null && bytearrayrecord.code == 15 && EnhancedMetafileEscape.isEscapeHeader(bytearrayrecord.data)) {
                EnhancedMetafileEscape enhancedmetafileescape = new EnhancedMetafileEscape(bytearrayrecord.data);
                if(!enhancedmetafileescape.isValid())
                    throw new SyncException("META_ESCAPE_ENHANCED_METAFILE record contains invalid data.");
                arraylist.add(enhancedmetafileescape);
                flag = true;
                continue;
            }
            // A run is closed only here, when a non-escape record follows it, and the buffer is
            // cleared so the next run starts empty.
            if(flag) {
                arraylist1.add(assembleEnhancedMetafile(arraylist));
                arraylist.clear();
                flag = false;
            }
        }

        return arraylist1;
    }

    /**
     * Rounds up to the next multiple of 4 using the low two bits, e.g. 5 has remainder 1 and
     * becomes 8, while 8 is returned unchanged.
     */
    public static int alignTo4Bytes(int i) {
        int j = i & 3;
        if(j == 0)
            return i;
        else
            return (i + 4) - j;
    }

    /**
     * Stores the low byte first; a short needs two bytes from offset i.
     */
    public static void putShort(byte abyte0[], int i, short word0) {
        abyte0[i] = (byte)word0;
        abyte0[i + 1] = (byte)(word0 >> 8);
    }

    /**
     * Java bytes are signed, so 0xFF reads as -1 and adding 256 maps it back to 255, keeping the
     * result within 0..255.
     */
    public static int readUnsignedByte(byte abyte0[], int i) {
        int j = abyte0[i];
        if(j < 0)
            j += 256;
        return j;
    }

    /**
     * Reads red, green and blue from three bytes and ignores the fourth; alpha is always set to
     * fully opaque.
     */
    public static Color readRgbColor(byte abyte0[], int i) {
        return new Color(readUnsignedByte(abyte0, i), readUnsignedByte(abyte0, i + 1), readUnsignedByte(abyte0, i + 2), 255);
    }

    /**
     * Four bytes, least significant first; the unsigned shift on the top byte gives the same byte
     * as a signed one, because the cast keeps only the low 8 bits.
     */
    public static void putInt(byte abyte0[], int i, int j) {
        abyte0[i] = (byte)j;
        abyte0[i + 1] = (byte)(j >> 8);
        abyte0[i + 2] = (byte)(j >> 16);
        abyte0[i + 3] = (byte)(j >>> 24);
    }

    public static void putPoint(byte abyte0[], int i, Point point) {
        putInt(abyte0, i, point.x);
        putInt(abyte0, i + 4, point.y);
    }

    /**
     * Both coordinates are signed 16-bit values, so 0xFFFF at either offset becomes -1.
     */
    public static Point readPointShort(byte abyte0[], int i) {
        return new Point(readShort(abyte0, i), readShort(abyte0, i + 2));
    }

    /**
     * Rebuilds one embedded metafile from a run of escape records. The first escape gives the
     * expected number of records and the total byte size. The total must be non-negative, fit in
     * an int, and not exceed the sum over all escapes of the smaller of the declared data size and
     * the actual payload length. Only then is a buffer of that size allocated and filled. The list
     * is never empty here, because a run always holds at least one escape.
     */
    private static EmfMetafile assembleEnhancedMetafile(List<EnhancedMetafileEscape> list) {
        EnhancedMetafileEscape enhancedmetafileescape = list.get(0);
        if(list.size() != enhancedmetafileescape.recordCount)
            throw new SyncException("Unexpected end of META_ESCAPE_ENHANCED_METAFILE records sequence.");
        long available = 0L;
        for(EnhancedMetafileEscape escape : list)
            available += Math.min(escape.dataSize, (long)escape.payload.length);
        if(enhancedmetafileescape.totalSize < 0L || enhancedmetafileescape.totalSize > available || enhancedmetafileescape.totalSize > (long)Integer.MAX_VALUE)
            throw new SyncException("Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence.");
        // Example: escapes with data sizes 100 and 40 and a total of 140 are copied to offsets 0
        // and 100 and fill the buffer exactly.
        byte abyte0[] = new byte[(int)enhancedmetafileescape.totalSize];
        int i = 0;
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            EnhancedMetafileEscape enhancedmetafileescape1 = (EnhancedMetafileEscape)iterator.next();
            // Checked per escape as well, so a run whose data sizes add up to more than the
            // declared total fails instead of writing past the buffer.
            if((long)i + enhancedmetafileescape1.dataSize > (long)abyte0.length)
                throw new SyncException("Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence.");
            System.arraycopy(enhancedmetafileescape1.payload, 0, abyte0, i, (int)enhancedmetafileescape1.dataSize);
            i = (int)((long)i + enhancedmetafileescape1.dataSize);
        }

        return new EmfMetafile(new ByteArrayInputStream(abyte0));
    }

    // Reads a little-endian 32-bit value from the stream.
    private int readDword() throws IOException {
        int i = 0;
        for(int j = 0; j < 4; j++) {
            // Each new byte enters at the top and earlier bytes move down, so after four reads the
            // first byte sits lowest: bytes 01 02 03 04 give 0x04030201.
            i >>>= 8;
            int k = stream.read();
            // A short stream fails here instead of returning a partial value.
            if(k < 0)
                throw new IOException("Error reading DWORD");
            i |= k << 24;
        }

        return i;
    }

    /**
     * Two 32-bit little-endian ints at i and i + 4, passed to FileIO in that order.
     */
    public static FileIO readSize(byte abyte0[], int i) {
        return new FileIO(readInt(abyte0, i), readInt(abyte0, i + 4));
    }

    /**
     * Stored as left, top, right, bottom, so width and height are turned back into edge
     * coordinates; this is the inverse of readRectangleInt.
     */
    public static void putRectangleInt(byte abyte0[], int i, Rectangle rectangle) {
        putInt(abyte0, i, rectangle.x);
        putInt(abyte0, i + 4, rectangle.y);
        putInt(abyte0, i + 8, rectangle.x + rectangle.width);
        putInt(abyte0, i + 12, rectangle.y + rectangle.height);
    }

    /**
     * Reads left, top, right, bottom as signed shorts and converts them to a width and height,
     * e.g. 10, 20, 50, 80 gives x 10, y 20, width 40, height 60.
     */
    public static Rectangle readRectangleShort(byte abyte0[], int i) {
        short word0 = readShort(abyte0, i);
        short word1 = readShort(abyte0, i + 2);
        short word2 = readShort(abyte0, i + 4);
        short word3 = readShort(abyte0, i + 6);
        return new Rectangle(word0, word1, word2 - word0, word3 - word1);
    }

    /**
     * Edges are cut to 16 bits, so coordinates beyond the short range wrap around.
     */
    public static void putRectangleShort(byte abyte0[], int i, Rectangle rectangle) {
        putShort(abyte0, i, (short)rectangle.x);
        putShort(abyte0, i + 2, (short)rectangle.y);
        putShort(abyte0, i + 4, (short)(rectangle.x + rectangle.width));
        putShort(abyte0, i + 6, (short)(rectangle.y + rectangle.height));
    }

    /**
     * Writes red, green, blue and a zero fourth byte, and ignores the colour's alpha; readRgbColor
     * restores alpha as 255.
     */
    public static void putRgbColor(byte abyte0[], int i, Color color) {
        abyte0[i++] = (byte)color.getRed();
        abyte0[i++] = (byte)color.getGreen();
        abyte0[i++] = (byte)color.getBlue();
        abyte0[i++] = 0;
    }

    /**
     * Reads six little-endian floats in the order the AffineTransform constructor expects: scale
     * x, shear y, shear x, scale y, translate x, translate y. The wrap starts reading at i, and
     * the array needs at least i + 24 bytes.
     */
    public static AffineTransform readAffineTransform(byte abyte0[], int i) {
        ByteBuffer bytebuffer = ByteBuffer.wrap(abyte0, i, 24);
        bytebuffer.order(ByteOrder.LITTLE_ENDIAN);
        float f = bytebuffer.getFloat();
        float f1 = bytebuffer.getFloat();
        float f2 = bytebuffer.getFloat();
        float f3 = bytebuffer.getFloat();
        float f4 = bytebuffer.getFloat();
        float f5 = bytebuffer.getFloat();
        return new AffineTransform(f, f1, f2, f3, f4, f5);
    }

    public static Point readPointInt(byte abyte0[], int i) {
        return new Point(readInt(abyte0, i), readInt(abyte0, i + 4));
    }

    public static void putPointShort(byte abyte0[], int i, Point point) {
        putShort(abyte0, i, (short)point.x);
        putShort(abyte0, i + 2, (short)point.y);
    }

    /**
     * The same byte layout as putInt. The top byte shifted by 24 restores the sign, so 0xFF in all
     * four bytes gives -1.
     */
    public static int readInt(byte abyte0[], int i) {
        int j = readUnsignedByte(abyte0, i++);
        int k = readUnsignedByte(abyte0, i++);
        int l = readUnsignedByte(abyte0, i++);
        int i1 = readUnsignedByte(abyte0, i++) << 24;
        return j | k << 8 | l << 16 | i1;
    }

    /**
     * The cast to short sign-extends, unlike readUnsignedShort, so bytes 0xFF, 0xFF give -1 here
     * and 65535 there.
     */
    public static short readShort(byte abyte0[], int i) {
        int j = readUnsignedByte(abyte0, i);
        int k = readUnsignedByte(abyte0, i + 1);
        return (short)(j | k << 8);
    }

    public static void putSize(byte abyte0[], int i, java.awt.Dimension size) {
        putInt(abyte0, i, size.width);
        putInt(abyte0, i + 4, size.height);
    }

    /**
     * Doubles are narrowed to float, and the order matches readAffineTransform, so a round trip
     * keeps the matrix up to float precision.
     */
    public static void putAffineTransform(byte abyte0[], int i, AffineTransform affinetransform) {
        ByteBuffer bytebuffer = ByteBuffer.wrap(abyte0, i, 24);
        bytebuffer.order(ByteOrder.LITTLE_ENDIAN);
        bytebuffer.putFloat((float)affinetransform.getScaleX());
        bytebuffer.putFloat((float)affinetransform.getShearY());
        bytebuffer.putFloat((float)affinetransform.getShearX());
        bytebuffer.putFloat((float)affinetransform.getScaleY());
        bytebuffer.putFloat((float)affinetransform.getTranslateX());
        bytebuffer.putFloat((float)affinetransform.getTranslateY());
    }

    /**
     * Writes height before width, each cut to 16 bits.
     */
    public static void putSizeShort(byte abyte0[], int i, FileIO size) {
        putShort(abyte0, i, (short)size.height);
        putShort(abyte0, i + 2, (short)size.width);
    }

    /**
     * The top byte is shifted as a long, so 0xFF in all four bytes gives 4294967295 rather than
     * -1.
     */
    public static long readUnsignedInt(byte abyte0[], int i) {
        long l = readUnsignedByte(abyte0, i++);
        long l1 = readUnsignedByte(abyte0, i++);
        long l2 = readUnsignedByte(abyte0, i++);
        long l3 = (long)readUnsignedByte(abyte0, i++) << 24;
        return l | l1 << 8 | l2 << 16 | l3;
    }

    /**
     * Same edge-to-size conversion as readRectangleShort, with 32-bit values.
     */
    public static Rectangle readRectangleInt(byte abyte0[], int i) {
        int j = readInt(abyte0, i);
        int k = readInt(abyte0, i + 4);
        int l = readInt(abyte0, i + 8);
        int i1 = readInt(abyte0, i + 12);
        return new Rectangle(j, k, l - j, i1 - k);
    }

    /**
     * Rejects null eagerly, because readNextRecord dereferences the stream on every call that
     * finds the pending queue empty.
     */
    public final void setInputStream(InputStream inputstream) throws SyncException {
        if(inputstream == null)
            throw new InvalidParameterException("stream cannot be null");
        else
            stream = inputstream;
    }

    /**
     * Returns queued records first. Otherwise it reads the type and the size dwords, reads the
     * size minus 8 payload bytes, creates a record class chosen by type and lets it parse the
     * payload. Type codes not listed become an EmfRawRecord that keeps the code. Any exception
     * raised while reading, including the SyncException for a bad size, comes out wrapped in a new
     * SyncException.
     */
    public final AbstractRecord readNextRecord() throws SyncException {
        if(!pendingRecords.isEmpty()) {
            AbstractRecord abstractrecord1 = (AbstractRecord)pendingRecords.get(0);
            pendingRecords.remove(0);
            return abstractrecord1;
        }
        try {
            byte abyte0[];
            int j = 1;
            int k = 0;
            int l = readDword();
            // The declared size includes the two 4-byte header fields already consumed, hence the
            // subtraction of 8.
            int i1 = readDword() - 8;
            if(i1 < 0 || i1 > maxRecordSize)
                throw new SyncException("Error reading file.");
            abyte0 = new byte[i1];
            // read may return fewer bytes than asked, so the loop keeps reading into the remaining
            // space; an end-of-stream result is treated as zero bytes and stops the loop, leaving
            // any unread tail of the buffer as zeros.
            for(int l1 = i1; l1 > 0 && j > 0; l1 -= j) {
                j = stream.read(abyte0, k, l1);
                if(j < 0)
                    j = 0;
                k += j;
            }

            AbstractRecord abstractrecord = null;
            switch(l) {
            case 1:
                abstractrecord = new EmfHeaderRecord();
                break;
            case 114:
                abstractrecord = new DrawBitmapRecord();
                break;
            case 115:
                abstractrecord = new LongRecord();
                break;
            case 3:
                abstractrecord = new IdOp();
                break;
            case 8:
                abstractrecord = new PaintOp();
                break;
            case 25:
                abstractrecord = new ClipRectOp();
                break;
            case 65:
                abstractrecord = new PathClipOp();
                break;
            case 67:
                abstractrecord = new ClipPathRecord();
                break;
            case 68:
                abstractrecord = new ResetClipRecord();
                break;
            case 6:
                abstractrecord = new PolygonBoundsRecord();
                break;
            case 80:
                abstractrecord = new ClipRecord();
                break;
            case 81:
                abstractrecord = new ClipRegionRecord2();
                break;
            case 91:
                abstractrecord = new SetClipRecord2();
                break;
            case 93:
                abstractrecord = new SetRegionRecord();
                break;
            case 95:
                abstractrecord = new PolyPolygonRecord3();
                break;
            case 79:
                abstractrecord = new PathRecord();
                break;
            case 56:
                abstractrecord = new PathRecord2();
                break;
            case 24:
                abstractrecord = new SetTextColorRecord();
                break;
            case 54:
                abstractrecord = new PointRecord();
                break;
            case 26:
                abstractrecord = new PointRecord3();
                break;
            case 4:
                abstractrecord = new PointListRecord();
                break;
            case 77:
                abstractrecord = new ShapeRecord();
                break;
            case 42:
                abstractrecord = new EllipseRecord();
                break;
            case 5:
                abstractrecord = new EmfPolygonRecord();
                break;
            case 88:
                abstractrecord = new PolygonOp();
                break;
            case 17:
                abstractrecord = new SelectPaletteRecord();
                break;
            case 12:
                abstractrecord = new SetOriginRecord();
                break;
            case 73:
                abstractrecord = new EmptyRecord2();
                break;
            case 74:
                abstractrecord = new SetColorRecord();
                break;
            case 7:
                abstractrecord = new ResetOp();
                break;
            case 34:
                abstractrecord = new IntRecord2();
                break;
            case 38:
                abstractrecord = new BrushRecord2();
                break;
            case 20:
                abstractrecord = new SetIntRecord();
                break;
            case 37:
                abstractrecord = new IntValueRecord2();
                break;
            case 18:
                abstractrecord = new PenSizeRecord();
                break;
            case 48:
                abstractrecord = new SingleIntRecord();
                break;
            case 49:
                abstractrecord = new PaletteRecord();
                break;
            case 50:
                abstractrecord = new PaletteRecord2();
                break;
            case 14:
                abstractrecord = new PaletteRecord3();
                break;
            case 40:
                abstractrecord = new IntRecord();
                break;
            case 57:
                abstractrecord = new IndexRecord();
                break;
            case 16:
                abstractrecord = new IntRecord3();
                break;
            case 85:
                abstractrecord = new ColorRecord3();
                break;
            case 30:
                abstractrecord = new NormalizedRectRecord();
                break;
            case 27:
                abstractrecord = new PointRecord5();
                break;
            case 64:
                abstractrecord = new SaveStateRecord2();
                break;
            case 63:
                abstractrecord = new SaveStateRecord4();
                break;
            case 62:
                abstractrecord = new SaveStateRecord3();
                break;
            case 59:
                abstractrecord = new PathBeginOp();
                break;
            case 61:
                abstractrecord = new ClosePathRecord();
                break;
            case 60:
                abstractrecord = new DisableFlagRecord();
                break;
            case 19:
                abstractrecord = new SetPenRecord();
                break;
            case 41:
                abstractrecord = new ArcRecord4();
                break;
            case 46:
                abstractrecord = new ArcRecord3();
                break;
            case 47:
                abstractrecord = new ArcOutlineRecord();
                break;
            case 36:
                abstractrecord = new ModifyWorldTransformRecord();
                break;
            case 35:
                abstractrecord = new SetWorldTransformRecord();
                break;
            case 13:
                abstractrecord = new PathOriginRecord();
                break;
            case 87:
                abstractrecord = new SetMatrixOp();
                break;
            case 11:
                abstractrecord = new SetPolyFillModeRecord();
                break;
            case 90:
                abstractrecord = new SelectObjectRecord2();
                break;
            case 45:
                abstractrecord = new SelectObjectRecord();
                break;
            case 58:
                abstractrecord = new EmfMiterLimitRecord();
                break;
            case 29:
                abstractrecord = new ValueStateRecord();
                break;
            case 31:
                abstractrecord = new ResetRecord();
                break;
            case 33:
                abstractrecord = new RestoreRecord();
                break;
            case 10:
                abstractrecord = new SetMapModeRecord();
                break;
            case 2:
                abstractrecord = new SetFontRecord();
                break;
            case 75:
                abstractrecord = new ModeRecord();
                break;
            case 86:
                abstractrecord = new StateRecord();
                break;
            case 70:
                abstractrecord = new RawDataRecord();
                break;
            case 15:
                abstractrecord = new PointColorRecord();
                break;
            case 9:
                abstractrecord = new SetViewportExtRecord();
                break;
            case 39:
                abstractrecord = new BitmapRecord3();
                break;
            case 72:
                abstractrecord = new StrokedRegionRecord();
                break;
            case 55:
                abstractrecord = new ColorRecord();
                break;
            case 53:
                abstractrecord = new EmfPenRecord();
                break;
            case 43:
                abstractrecord = new FillShapeRecord();
                break;
            case 22:
                abstractrecord = new SetStretchModeRecord();
                break;
            case 23:
                abstractrecord = new BitBltRecord();
                break;
            case 21:
                abstractrecord = new PolyFillModeRecord();
                break;
            case 71:
                abstractrecord = new BrushRecord();
                break;
            case 92:
                abstractrecord = new PolyDraw();
                break;
            case 83:
                abstractrecord = new RecordType84();
                break;
            case 84:
                abstractrecord = new ClosedRecord();
                break;
            case 44:
                abstractrecord = new RoundRectRecord();
                break;
            case 32:
                abstractrecord = new FourIntParamRecord();
                break;
            case 78:
                abstractrecord = new TwoShapeRecord();
                break;
            case 66:
                abstractrecord = new ReservedRecord66();
                break;
            case 97:
                abstractrecord = new PolyPolygon16Record();
                break;
            case 98:
                abstractrecord = new IntValueRecord98();
                break;
            case 28:
                abstractrecord = new IdentityRecord();
                break;
            case 94:
                abstractrecord = new Record94();
                break;
            case 76:
                abstractrecord = new ImageRecord2();
                break;
            case 51:
                abstractrecord = new OriginRecord();
                break;
            case 89:
                abstractrecord = new PolygonRecord();
                break;
            case 82:
                abstractrecord = new TextRecord2();
                break;
            default:
                abstractrecord = new EmfRawRecord(l);
                break;
            case 52:
                abstractrecord = new Code52Record();
                break;
            case 96:
                abstractrecord = new NoPayloadRecord();
                break;
            }
            // Every record gets the whole payload starting at offset 0, whatever class the switch
            // picked.
            abstractrecord.readFrom(abyte0, 0, i1);
            if(abstractrecord instanceof EmfHeaderRecord) {
                EmfHeaderRecord emfheaderrecord = (EmfHeaderRecord)abstractrecord;
                // In evaluation mode, records drawing the header's messages are queued after the header.
                if((ScalerFactory.defaultProvider()) == LicenseMode.Evaluation) {
                    // The ratios scale the header bounds from target to source units, and the
                    // bounds are first divided by 100. Example: a source width twice the target
                    // and a bounds x of 500 give an origin x of 10.
                    double d = emfheaderrecord.sourceImage.getWidth() / emfheaderrecord.targetImage.getWidth();
                    double d1 = emfheaderrecord.sourceImage.getHeight() / emfheaderrecord.targetImage.getHeight();
                    float f = (float)((emfheaderrecord.bounds.getX() / 100D) * d);
                    float f1 = (float)((emfheaderrecord.bounds.getY() / 100D) * d1);
                    float f2 = (float)((emfheaderrecord.bounds.getWidth() / 100D) * d);
                    float f3 = (float)((emfheaderrecord.bounds.getHeight() / 100D) * d1);
                    SelectPaletteRecord selectpaletterecord = new SelectPaletteRecord();
                    // Twelve fixed state records come first, in the order stored below, followed
                    // by one text record per header message.
                    selectpaletterecord.value = 8;
                    SetOriginRecord paintrecord = new SetOriginRecord();
                    paintrecord.origin = new Point((int)f, (int)f1);
                    SetPolyFillModeRecord setpolyfillmoderecord = new SetPolyFillModeRecord();
                    setpolyfillmoderecord.reference = new FileIO((int)f2, (int)f3);
                    SetMapModeRecord setmapmoderecord = new SetMapModeRecord();
                    setmapmoderecord.origin = new Point(0, 0);
                    SetViewportExtRecord setbrushrecord2 = new SetViewportExtRecord();
                    setbrushrecord2.reference = new FileIO(320, 240);
                    SetWorldTransformRecord transformrecord = new SetWorldTransformRecord();
                    transformrecord.transform = new AffineTransform();
                    ModeRecord regionrecord = new ModeRecord();
                    regionrecord.region = null;
                    regionrecord.mode = 5;
                    PenSizeRecord pensizerecord = new PenSizeRecord();
                    pensizerecord.value = 1;
                    SetTextColorRecord setpaletterecord = new SetTextColorRecord();
                    setpaletterecord.color = new Color(255, 160, 200, 255);
                    IntValueRecord2 intvaluerecord2 = new IntValueRecord2();
                    // Written as a hex literal, so the int holds a negative value with the top bit
                    // set.
                    intvaluerecord2.value = 0x80000011;
                    SetStretchModeRecord setstretchmoderecord = new SetStretchModeRecord();
                    setstretchmoderecord.value = 30;
                    SetIntRecord setintrecord = new SetIntRecord();
                    setintrecord.value = 13;
                    // The array length is 12 plus the number of messages, matching the fixed slots
                    // 0 to 11 and the text slots from 12.
                    records = new AbstractRecord[12 + emfheaderrecord.messages.length];
                    records[0] = selectpaletterecord;
                    records[1] = transformrecord;
                    records[2] = setmapmoderecord;
                    records[3] = setbrushrecord2;
                    records[4] = paintrecord;
                    records[5] = setpolyfillmoderecord;
                    records[6] = regionrecord;
                    records[7] = pensizerecord;
                    records[8] = setpaletterecord;
                    records[9] = intvaluerecord2;
                    records[10] = setstretchmoderecord;
                    records[11] = setintrecord;
                    // Uses the font of stock object 11 and a default render context to measure
                    // each message.
                    WmfFont wmffont = (WmfFont)RenderContext.stockObjects[11];
                    FontRenderContext fontrendercontext = new FontRenderContext(null, false, false);
                    for(int l2 = 0; l2 < emfheaderrecord.messages.length; l2++) {
                        ClosedRecord closedrecord = new ClosedRecord();
                        StringRecord stringrecord = closedrecord.glyphs = new StringRecord();
                        stringrecord.text = emfheaderrecord.messages[l2];
                        GlyphVector glyphvector = wmffont.font.createGlyphVector(fontrendercontext, emfheaderrecord.messages[l2].toCharArray());
                        closedrecord.glyphs.indices = new int[emfheaderrecord.messages[l2].length()];
                        for(int j3 = 0; j3 < closedrecord.glyphs.indices.length; j3++)
                            closedrecord.glyphs.indices[j3] = glyphvector.getGlyphLogicalBounds(j3).getBounds().width;

                        // Lines are 14 units apart and the block is centred on y 120, half of the
                        // 240 given at index 3. Example: three messages start at 120 - 21 = 99, so
                        // lines sit at 99, 113 and 127.
                        closedrecord.glyphs.origin = new Point(160, 120 - (emfheaderrecord.messages.length * 14) / 2 + 14 * l2);
                        closedrecord.glyphs.bounds = new Rectangle(150, 120 - (emfheaderrecord.messages.length * 14) / 2 + 14 * l2, 20, 14);
                        closedrecord.mode = 2;
                        closedrecord.scaleX = 1.0F;
                        closedrecord.scaleY = 1.0F;
                        // The bounds cover the whole block of messages and are the same for every
                        // line; only the origin and per-line bounds change.
                        closedrecord.bounds = new Rectangle(150, 120 - (emfheaderrecord.messages.length * 14) / 2, 20, 14 * emfheaderrecord.messages.length);
                        records[12 + l2] = closedrecord;
                    }

                    // The header's record count grows by the number of built records, so a
                    // consumer that counts records against the header still matches once they are
                    // emitted.
                    emfheaderrecord.recordCount += records.length;
                } else {
                    // Outside evaluation mode the array is empty, so a later type-14 record is
                    // returned alone.
                    records = new AbstractRecord[0];
                }
            } else if(abstractrecord instanceof PaletteRecord3) {
                // The header-built records are queued ahead of this record. The first of them is
                // returned now, and the rest, ending with this record, come out on later calls.
                Collections.addAll(pendingRecords, records);
                pendingRecords.add(abstractrecord);
                abstractrecord = (AbstractRecord)pendingRecords.get(0);
                pendingRecords.remove(0);
            }
            return abstractrecord;
        }
        catch(Exception exception) {
            throw new SyncException("Error reading Emf metafile", exception);
        }
    }
}
