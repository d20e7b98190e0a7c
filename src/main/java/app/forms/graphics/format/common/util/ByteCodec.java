/*
 * Encodes and decodes fixed-layout little-endian values in byte arrays at caller-given offsets:
 * 16-bit and 32-bit integers, points, rectangles, sizes, colours, affine transforms and a 16-byte
 * header record. The integer readers build their results from readUnsignedByte, and the composite
 * readers and writers call the short and int helpers at fixed offsets from pos. Callers supply the
 * offsets and the buffers, and no method checks bounds, so too short an array ends in an array
 * index exception. align4 and alignEven compute padded offsets.
 */
package app.forms.graphics.format.common.util;

import app.forms.binary.layout.io.records.IntPair;
import app.forms.binary.layout.io.records.IntTriple;
import app.forms.binary.layout.io.records.StatusRecord;
import app.engine.core.pdf.io.FileIO;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Helpers to read and write byte arrays in little-endian order.
 */
public class ByteCodec {
    /**
     * Low byte first, so bytes 0x34, 0x12 give 0x1234; the cast back to short makes a high byte of
     * 0x80 or more yield a negative value.
     */
    public static short readShort(byte[] buffer, int pos) {
        int lo = readUnsignedByte(buffer, pos);
        return (short) (lo | (readUnsignedByte(buffer, pos + 1) << 8));
    }

    public static Point readPointShort(byte[] buffer, int pos) {
        return new Point(readShort(buffer, pos), readShort(buffer, pos + 2));
    }

    /**
     * Stores the low byte, then the high byte; bits above the lowest 16 of value are dropped.
     */
    public static void putShort(byte[] buffer, int pos, short value) {
        buffer[pos] = (byte) value;
        buffer[pos + 1] = (byte) (value >> 8);
    }

    /**
     * Coordinates outside the short range are truncated by the casts, e.g. x = 70000 is stored as
     * 4464.
     */
    public static void putPointShort(byte[] buffer, int pos, Point p) {
        putShort(buffer, pos, (short) p.x);
        putShort(buffer, pos + 2, (short) p.y);
    }

    /**
     * Same four bytes as putPointShort, but with y first and x second.
     */
    public static void putPointYX(byte[] buffer, int pos, Point p) {
        putShort(buffer, pos, (short) p.y);
        putShort(buffer, pos + 2, (short) p.x);
    }

    /**
     * Reads left, top, right and bottom, and turns the two far edges into a size: 10, 20, 50, 80
     * gives a Rectangle at (10, 20) sized 40 by 60.
     */
    public static Rectangle readRectShort(byte[] buffer, int pos) {
        short left = readShort(buffer, pos);
        short top = readShort(buffer, pos + 2);
        short right = readShort(buffer, pos + 4);
        short bottom = readShort(buffer, pos + 6);
        return new Rectangle(left, top, right - left, bottom - top);
    }

    /**
     * Inverse of readRectShort: the right and bottom edges are computed as x + width and y +
     * height.
     */
    public static void putRectXY(byte[] buffer, int pos, Rectangle bounds) {
        putShort(buffer, pos, (short) bounds.x);
        putShort(buffer, pos + 2, (short) bounds.y);
        putShort(buffer, pos + 4, (short) (bounds.x + bounds.width));
        putShort(buffer, pos + 6, (short) (bounds.y + bounds.height));
    }

    public static Rectangle readRectInt(byte[] buffer, int pos) {
        int left = readInt(buffer, pos);
        int top = readInt(buffer, pos + 4);
        int right = readInt(buffer, pos + 8);
        int bottom = readInt(buffer, pos + 12);
        return new Rectangle(left, top, right - left, bottom - top);
    }

    public static void putRectInts(byte[] buffer, int pos, Rectangle bounds) {
        putInt(buffer, pos, bounds.x);
        putInt(buffer, pos + 4, bounds.y);
        putInt(buffer, pos + 8, bounds.x + bounds.width);
        putInt(buffer, pos + 12, bounds.y + bounds.height);
    }

    /**
     * Writes the edges in reverse order, bottom, right, top, left, each truncated to 16 bits.
     */
    public static void putRectYX(byte[] buffer, int pos, Rectangle bounds) {
        putShort(buffer, pos, (short) (bounds.y + bounds.height));
        putShort(buffer, pos + 2, (short) (bounds.x + bounds.width));
        putShort(buffer, pos + 4, (short) bounds.y);
        putShort(buffer, pos + 6, (short) bounds.x);
    }

    public static char readChar(byte[] buffer, int pos) {
        return (char) readShort(buffer, pos);
    }

    public static void putChar(byte[] buffer, int pos, char c) {
        putShort(buffer, pos, (short) c);
    }

    /**
     * Layout is 16 bytes: start and end as ints at offsets 0 and 4, then kind, flags, count and
     * sum as shorts at 8, 10, 12 and 14.
     */
    public static StatusRecord readBoxHeader(byte[] buffer, int pos) {
        int start = readInt(buffer, pos);
        int end = readInt(buffer, pos + 4);
        short kind = readShort(buffer, pos + 8);
        short flags = readShort(buffer, pos + 10);
        short count = readShort(buffer, pos + 12);
        short sum = readShort(buffer, pos + 14);
        return new StatusRecord(start, end, kind, flags, count, sum);
    }

    /**
     * Uses readBoxHeader's layout, filling offset 12 from getPriority and offset 14 from
     * getChecksum.
     */
    public static void writeStatusRecord(byte[] buffer, int pos, StatusRecord stInfo) {
        putInt(buffer, pos, stInfo.getStart());
        putInt(buffer, pos + 4, stInfo.getEnd());
        putShort(buffer, pos + 8, stInfo.getKind());
        putShort(buffer, pos + 10, stInfo.getFlags());
        putShort(buffer, pos + 12, stInfo.getPriority());
        putShort(buffer, pos + 14, stInfo.getChecksum());
    }

    /**
     * Accumulates in long so the top byte does not carry a sign: four 0xFF bytes give 4294967295
     * rather than -1.
     */
    public static long readUnsignedInt(byte[] buffer, int pos) {
        long byte0 = readUnsignedByte(buffer, pos++);
        long byte1 = readUnsignedByte(buffer, pos++);
        long byte2 = readUnsignedByte(buffer, pos++);
        long byte3 = readUnsignedByte(buffer, pos);
        return byte0 | (byte1 << 8) | (byte2 << 16) | (byte3 << 24);
    }

    /**
     * Bit 31 comes from the top byte and becomes the sign, so four 0xFF bytes give -1.
     */
    public static int readInt(byte[] buffer, int pos) {
        int byte0 = readUnsignedByte(buffer, pos++);
        int byte1 = readUnsignedByte(buffer, pos++);
        int byte2 = readUnsignedByte(buffer, pos++);
        int byte3 = readUnsignedByte(buffer, pos);
        return byte0 | (byte1 << 8) | (byte2 << 16) | (byte3 << 24);
    }

    public static Point readPointInt(byte[] buffer, int pos) {
        return new Point(readInt(buffer, pos), readInt(buffer, pos + 4));
    }

    public static void putPointInt(byte[] buffer, int pos, Point p) {
        putInt(buffer, pos, p.x);
        putInt(buffer, pos + 4, p.y);
    }

    public static int readUnsignedShort(byte[] buffer, int pos) {
        int byte0 = readUnsignedByte(buffer, pos++);
        int byte1 = readUnsignedByte(buffer, pos);
        return byte0 | (byte1 << 8);
    }

    /**
     * Java bytes are signed; adding 256 maps negatives into 0..255, e.g. (byte) 0xF0, which is
     * -16, becomes 240.
     */
    public static int readUnsignedByte(byte[] buffer, int pos) {
        int result = buffer[pos];
        if (result < 0) result += 256;
        return result;
    }

    /**
     * Reads six floats in the order the six-argument AffineTransform constructor takes them: m00,
     * m10, m01, m11, m02, m12. The wrap limits the view to 24 bytes from pos and throws if the
     * array is shorter.
     */
    public static AffineTransform readTransform(byte[] buffer, int pos) {
        ByteBuffer bbuf = ByteBuffer.wrap(buffer, pos, 24).order(ByteOrder.LITTLE_ENDIAN);
        float m00 = bbuf.getFloat();
        float m10 = bbuf.getFloat();
        float m01 = bbuf.getFloat();
        float m11 = bbuf.getFloat();
        float m02 = bbuf.getFloat();
        float m12 = bbuf.getFloat();
        return new AffineTransform(m00, m10, m01, m11, m02, m12);
    }

    /**
     * Uses readTransform's order; each double entry is narrowed to float, so any precision beyond
     * float is lost on a round trip.
     */
    public static void writeTransform(byte[] buffer, int pos, AffineTransform trans) {
        ByteBuffer bbuf = ByteBuffer.wrap(buffer, pos, 24).order(ByteOrder.LITTLE_ENDIAN);
        bbuf.putFloat((float) trans.getScaleX());
        bbuf.putFloat((float) trans.getShearY());
        bbuf.putFloat((float) trans.getShearX());
        bbuf.putFloat((float) trans.getScaleY());
        bbuf.putFloat((float) trans.getTranslateX());
        bbuf.putFloat((float) trans.getTranslateY());
    }

    /**
     * Shifting right by 8 after each store emits the bytes lowest first; the sign bits shifted in
     * never reach the array because only four bytes are written.
     */
    public static void putInt(byte[] buffer, int pos, int value) {
        buffer[pos++] = (byte) value;
        value >>= 8;
        buffer[pos++] = (byte) value;
        value >>= 8;
        buffer[pos++] = (byte) value;
        value >>= 8;
        buffer[pos] = (byte) value;
    }

    public static IntPair readIntPair(byte[] buffer, int pos) {
        int a = readInt(buffer, pos);
        int b = readInt(buffer, pos + 4);
        return new IntPair(a, b);
    }

    public static void writeIntPair(byte[] buffer, int pos, IntPair pair) {
        putInt(buffer, pos, pair.getLow());
        putInt(buffer, pos + 4, pair.getHigh());
    }

    /**
     * Rounds pos up to the next multiple of 4: 5 gives 8, while 8 stays 8.
     */
    public static int align4(int pos) {
        int mod = pos & 3;
        return (0 == mod) ? pos : pos + 4 - mod;
    }

    /**
     * Adding the low bit rounds up to even: 7 gives 8, while 6 stays 6.
     */
    public static int alignEven(int val) {
        return val + (val & 1);
    }

    /**
     * Consumes three bytes in red, green, blue order and ignores the fourth byte that writeRgb
     * emits.
     */
    public static Color readRgb(byte[] buf, int pos) {
        int r = readUnsignedByte(buf, pos++);
        int g = readUnsignedByte(buf, pos++);
        int b = readUnsignedByte(buf, pos);
        return new Color(r, g, b);
    }

    /**
     * Writes four bytes, so the written record is one byte longer than the span readRgb consumes.
     */
    public static void writeRgb(byte[] buf, int pos, Color col) {
        buf[pos++] = (byte) col.getRed();
        buf[pos++] = (byte) col.getGreen();
        buf[pos++] = (byte) col.getBlue();
        buf[pos] = 0; //alignment
    }

    public static IntTriple readTriple(byte[] buf, int pos) {
        int r = readInt(buf, pos);
        int g = readInt(buf, pos + 4);
        int b = readInt(buf, pos + 8);
        return new IntTriple(r, g, b);
    }

    public static void writeTriple(byte[] buf, int pos, IntTriple triple) {
        putInt(buf, pos, triple.getFirst());
        putInt(buf, pos + 4, triple.getSecond());
        putInt(buf, pos + 8, triple.getThird());
    }

    /**
     * Two consecutive ints go to the FileIO constructor in order; putValue writes the same layout
     * back.
     */
    public static FileIO readSize(byte[] buf, int pos) {
        int a = readInt(buf, pos);
        int b = readInt(buf, pos + 4);
        return new FileIO(a, b);
    }

    public static void putSize(byte[] buf, int pos, Dimension dim) {
        putInt(buf, pos, dim.width);
        putInt(buf, pos + 4, dim.height);
    }


    /** Writes a metafile size as putSize does: width, then height, four bytes each. */
    public static void putValue(byte[] buf, int pos, FileIO size) {
        putInt(buf, pos, size.width);
        putInt(buf, pos + 4, size.height);
    }

    /**
     * Writes height first and width second, the reverse of putSize's order, each as a 16-bit
     * value.
     */
    public static void putSizeShort(byte[] buf, int pos, Dimension dim) {
        putShort(buf, pos, (short) dim.height);
        putShort(buf, pos + 2, (short) dim.width);
    }


}
