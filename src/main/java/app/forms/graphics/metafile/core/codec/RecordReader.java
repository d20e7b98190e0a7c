/*
 * Decodes a stream wrapped in PixelStreamWrapper into integers, shorts, points, rectangles,
 * strings and a page layout header. Single-value reads share a 4-byte scratch buffer and decode it
 * at once. Bulk reads call ensureAvailable first, so a count larger than the bytes left throws
 * before anything is read. The instance also hands out integer indexes through allocateIndex,
 * reusing released ones smallest first. reset must run before those index methods because
 * freeIndexes starts out null.
 */
package app.forms.graphics.metafile.core.codec;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;
import app.forms.util.data.common.lists.IntList;
import app.forms.core.drawing.internal.impl.encoding.FontFactory;
import app.forms.toolkit.engine.core.layout.LayoutMetrics;
import app.forms.toolkit.engine.core.layout.PageLayout;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.records.LongShortRecord;
import app.forms.runtime.platform.io.AbstractStream;

public class RecordReader {
    /**
     * readUInt32 and readInt read scratch.length bytes, so this array must stay exactly 4 long.
     */
    private byte[]                                       scratch = new byte[4];
    private int                                          nextIndex;
    /**
     * Null until reset is called; allocateIndex and releaseIndex dereference it.
     */
    private IntList                                      freeIndexes;
    /**
     * Only stored and returned by the accessors; it never moves the stream.
     */
    private long                                         position;
    private final PixelStreamWrapper                     input;

    public RecordReader(AbstractStream stream) {
        this.input = new PixelStreamWrapper(stream);
    }
    
    /**
     * Reads an unsigned little-endian 32-bit value as a long so values above Integer.MAX_VALUE
     * stay positive.
     */
    public long readUInt32() {
        byte[] b = this.scratch;
        this.input.read(b, 0, b.length);
        // The int expression is sign-extended when widened, so the mask is needed: bytes FF 00 00
        // 80 give 0x800000FF, which is 2147483903 after masking rather than negative.
        return ((b[3] & 0xFF) << 24 | (b[2] & 0xFF) << 16 | (b[1] & 0xFF) << 8 | (b[0] & 0xFF)) & 0xFFFFFFFFL;
    }

    // Reads an unsigned little-endian 16-bit value.
    public int readUInt16() {
        byte[] b = this.scratch;
        this.input.read(b, 0, 2);
        return (b[1] & 0xFF) << 8 | (b[0] & 0xFF);
    }

    // Reads a string of the given length; an odd length is padded to an even byte count.
    // The padding byte, or 0 when there is none, is stored in resultAlias[0].
    public String readFixedString(int length, byte[] resultAlias) {
        this.ensureAvailable(length);
        // Example: length 5 reads 6 bytes, stores byte 5 as the padding and decodes only bytes 0
        // to 4.
        int toRead = length % 2 > 0 ? length + 1 : length;
        byte[] readBuffer = new byte[toRead];
        this.input.read(readBuffer, 0, toRead);
        resultAlias[0] = toRead > length ? readBuffer[length] : 0;
        // Decoded with the decoder FontFactory returns for id 1250, unlike readString, which uses
        // UTF-8.
        return FontFactory.fromId(1250).decodeBytes(readBuffer, 0, length);
    }

    // Reads 4 bytes; the first three form the low 24 bits of the result, whose top byte is 0xFF.
    // The fourth byte is stored in resultAlias[0].
    public int readPackedInt(byte[] resultAlias) {
        byte[] b = this.scratch;
        this.input.read(b, 0, 4);
        resultAlias[0] = b[3];
        // These three bytes are big-endian, unlike the other reads: bytes 12 34 56 78 give
        // 0xFF123456, with 0x78 stored in resultAlias[0].
        return 0xFF000000 | (b[0] & 0xFF) << 16 | (b[1] & 0xFF) << 8 | (b[2] & 0xFF);
    }

    // Reads 4 bytes; the first three form the low 24 bits of the result, whose top byte is 0xFF.
    // The fourth byte is ignored.
    public int readInt32Alt() {
        byte[] b = this.scratch;
        this.input.read(b, 0, 4);
        return 0xFF000000 | (b[0] & 0xFF) << 16 | (b[1] & 0xFF) << 8 | (b[2] & 0xFF);
    }

    public long getStreamLength() {
        return this.input.getPosition();
    }

    public PixelStreamWrapper getInput() {
        return this.input;
    }

    // Reads an optional keyed header block followed by the main header fields.
    // Returns false when fewer than 9 bytes are available.
    // When an existing layout is passed in, its metrics size is then derived from the margins.
    public boolean readLayout(PageLayout layout) {
        long length = this.input.getLength();
        // Compares the whole stream length, not the bytes left after the current position.
        if (length < 9L) {
            return false;
        }
        // When the caller passes null, the fields go into a layout that is never returned, so the
        // call only advances the stream and reports validity.
        boolean created = false;
        if (layout == null) {
            layout = new PageLayout();
            created = true;
        }
        long key = this.readUInt32();
        LayoutMetrics metrics = layout.getMetrics();
        // Only a match on this fixed key means the keyed block is present: height, a margin
        // rectangle of four shorts, dpi, a 32-bit stored value, then width.
        if (key == 2596720087L) {
            layout.setEnabled(true);
            metrics.setHeightPx(this.readUInt16());
            Rect2 margins = this.readRect();
            metrics.applyMargins(margins);
            metrics.setDpi(this.readUInt16());
            metrics.setStored(this.readInt());
            metrics.setWidthPx(this.readUInt16());
        } else {
            // no key present: go back over the four bytes just read
            this.input.seek(-4L, 1);
        }

        // These main fields are always read, 18 bytes in all: three shorts, a 32-bit extent, a
        // 16-bit indent, a 32-bit stamp and a short mode.
        layout.setJustify(this.readShort());
        layout.setTracking(this.readShort());
        layout.setSpacing(this.readShort());
        long range = this.readUInt32();
        layout.setExtent(range);
        int indent = this.readUInt16();
        layout.setIndent(indent);
        layout.setStamp(this.readUInt32());
        layout.setMode(this.readShort());
        // Validity is taken before the extra read below, so that read cannot change the result.
        boolean valid = layout.isValid();
        if (!created) {
            // Only for a caller-supplied layout with zero justify is one more short consumed and
            // discarded.
            if (layout.getJustify() == 0) {
                this.readShort();
            }

            Rect2 bounds = layout.getMetrics().getMargins();
            layout.getMetrics().copySize(new SizeF(MathUtils.absInt(bounds.getWidth()), MathUtils.absInt(bounds.getHeight())));
        }

        return valid;
    }

    public void setPosition(long value) {
        this.position = value;
    }

    // Reads four shorts; the last two are turned into extents relative to the first two.
    public Rect2 readRect() {
        // Example: shorts 10, 20, 110, 70 give Rect2(10, 20, 100, 50).
        short[] bounds = this.readShorts(4);
        return new Rect2(bounds[0], bounds[1], bounds[2] - bounds[0], bounds[3] - bounds[1]);
    }

    public int[] readIntArray(int elementCount) {
        // Checked as a long so a large count cannot wrap before the check; a negative count is
        // rejected too.
        this.ensureAvailable((long) elementCount << 2);
        int byteCount = elementCount << 2;
        byte[] buffer = new byte[byteCount];
        this.input.read(buffer, 0, byteCount);

        int[] values = new int[elementCount];
        for (int i = 0; i < elementCount; i++) {
            int offset = i << 2;
            // Each element is little-endian and signed.
            values[i] = (buffer[offset + 3] & 0xFF) << 24
                    | (buffer[offset + 2] & 0xFF) << 16
                    | (buffer[offset + 1] & 0xFF) << 8
                    | (buffer[offset] & 0xFF);
        }
        return values;
    }

    public int[] readIntList(long length) {
        if (length > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Element count exceeds the remaining stream data: " + length);
        }
        // Each element takes 2 bytes and is read with readUInt16, so values range from 0 to 65535.
        // A negative length makes a negative byte count, which ensureAvailable rejects.
        this.ensureAvailable(length * 2L);
        int[] result = new int[(int) length];
        for (int i = 0; i < length; i++) {
            result[i] = this.readUInt16();
        }
        return result;
    }

    // Returns the smallest released index, or the next unused one when none was released.
    public int allocateIndex() {
        // Linear scan for the minimum over the first size() entries. Example: released 5, 2, 7
        // returns 2 and leaves 5 and 7.
        int[] collection = this.freeIndexes.unsafeArray();
        int length = this.freeIndexes.size();
        int result = -1;
        for (int i = 0; i < length; ++i) {
            int item = collection[i];
            if (item < result || result == -1) {
                result = item;
            }
        }

        if (result != -1) {
            this.freeIndexes.removeValue(result);
        } else {
            // No released index is left, so a fresh one is taken.
            result = this.nextIndex;
            ++this.nextIndex;
        }

        return result;
    }

    // Like readRect, but the four shorts are stored in reverse order.
    public Rect2 readRectFlipped() {
        short[] bounds = this.readShorts(4);
        short first = bounds[0];
        short second = bounds[1];
        short third = bounds[2];
        short fourth = bounds[3];
        // Example: shorts 70, 110, 20, 10 give Rect2(10, 20, 100, 50), the same as readRect on 10,
        // 20, 110, 70.
        return new Rect2(fourth, third, second - fourth, first - third);
    }

    // Reads a point from two shorts.
    public Point2 readPoint() {
        Point2 point = new Point2();
        // On disk the Y coordinate comes before X.
        point.setCoordY(this.readShort());
        point.setCoordX(this.readShort());
        return point;
    }

    // Reads an unsigned 32-bit value followed by a short.
    public LongShortRecord readOffset() {
        LongShortRecord offset = new LongShortRecord();
        offset.setTimestamp(this.readUInt32());
        offset.setCode(this.readShort());
        return offset;
    }

    public Point2[] readPoints(int num) {
        // Each point uses 4 bytes, checked up front. Point i is built from shorts 2i and 2i+1.
        this.ensureAvailable((long) num << 2);
        short[] buffer = this.readShorts(num << 1);
        Point2[] points = new Point2[num];
        for (int i = 0; i < num; i++) {
            int j = i << 1;
            points[i] = new Point2(buffer[j], buffer[j + 1]);
        }
        return points;
    }

    // Reads two unsigned little-endian 16-bit values and creates a point from them.
    public Point2 readPointInts() {
        // Java evaluates arguments left to right, so the first value read becomes the first
        // constructor argument.
        return new Point2(this.readUInt16(), this.readUInt16());
    }

    // Clears the released indexes and restarts numbering at zero.
    public void reset() {
        this.freeIndexes = new IntList();
        this.nextIndex = 0;
    }

    // Reads up to length bytes, stopping at a zero byte, and decodes them as a string.
    public String readString(int length) {
        int actualLength = 0;
        long available = this.input.getLength() - this.input.getPosition();
        // The buffer is capped at the bytes left: length 10 with 4 bytes remaining gives a 4-byte
        // buffer.
        byte[] buffer = new byte[(int) Math.min((long) length, Math.max(0L, available))];

        while (actualLength < buffer.length) {
            // Reads one byte at a time; a zero byte stops the loop and is left out of
            // actualLength.
            this.input.read(buffer, actualLength, 1);
            if (buffer[actualLength] == 0) {
                break;
            }
            ++actualLength;
        }

        // An odd length consumes one more byte as padding, wherever the loop stopped.
        if (length % 2 != 0) {
            this.input.readByte();
        }
        return Encoding.getUtf8Encoding().decodeBytes(buffer, 0, actualLength);
    }

    // Makes an index available again to allocateIndex.
    public void releaseIndex(int index) {
        this.freeIndexes.add(index);
    }

    public long getPosition() {
        return this.position;
    }

    public short[] readShorts(int count) {
        this.ensureAvailable((long) count << 1);
        int bytesNeeded = count << 1;
        byte[] buffer = new byte[bytesNeeded];
        this.input.read(buffer, 0, bytesNeeded);

        short[] shorts = new short[count];
        for (int i = 0; i < count; i++) {
            int j = i << 1;
            // Little-endian; the cast keeps the sign, so bytes FE FF give -2.
            shorts[i] = (short)((buffer[j + 1] & 0xFF) << 8 | (buffer[j] & 0xFF));
        }

        return shorts;
    }

    public byte readByte() {
        this.input.read(this.scratch, 0, 1);
        return this.scratch[0];
    }

    public byte[] readBytes(int count) {
        this.ensureAvailable(count);
        byte[] buffer = new byte[count];
        this.input.read(buffer, 0, count);
        return buffer;
    }

    public short readShort() {
        byte[] buffer = this.scratch;
        this.input.read(buffer, 0, 2);
        return (short) ((buffer[1] & 0xFF) << 8 | (buffer[0] & 0xFF));
    }

    public int readInt() {
        byte[] buffer = this.scratch;
        this.input.read(buffer, 0, buffer.length);
        // Same byte order as readUInt32 but signed: FF FF FF FF gives -1 here and 4294967295
        // there.
        return (buffer[3] & 0xFF) << 24 | (buffer[2] & 0xFF) << 16 | (buffer[1] & 0xFF) << 8 | (buffer[0] & 0xFF);
    }

    private void ensureAvailable(long byteCount) {
        // Rejects negative counts and counts beyond getLength minus getPosition.
        if (byteCount < 0L || byteCount > this.input.getLength() - this.input.getPosition()) {
            throw new IllegalArgumentException("Byte count exceeds the remaining stream data: " + byteCount);
        }
    }
}
