/*
 * Reads typed values at absolute offsets from either a byte-array window or a wrapped pixel
 * stream, keeping no read cursor of its own. Each typed read method turns an element count into a
 * byte count and calls readByteArray. readByteArray allocates the array and delegates to readInto,
 * then the bytes go to a protected to* conversion hook. readInto is the only method that touches
 * the data source: it copies from the array window, or, under the stream's lock, seeks, reads and
 * restores the stream position. The hooks decode little-endian here, and subclasses override them
 * to change byte order.
 */
package app.forms.core.binary;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import imaging.sdk.core.framework.internal.shared.processing.RefCountedStream;
import app.forms.media.image.codec.bytes.ArrayConverter;
import app.shared.lib.graphics.internal.core.arrays.ArrayUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.tiff.IntFraction;
import app.forms.imaging.tiff.LongFraction;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * <p>General purpose binary data reader. A binary reader can be created
 * over a byte array or over a stream.</p>
 *
 * <p>Independently of data source you use the binary reader to get access to
 * data using the absolute offset, thus the position in data is not local to
 * the reader, and you can read data from different offsets in any order.</p>
 *
 * <p>This class reads data in little-endian byte order. Subclasses may override
 * the conversion methods to use another byte order, for instance
 * {@link app.forms.core.binary.DirectBinaryReader} reads big-endian data.</p>
 */
public class BinaryReader {

    /**
     * Backing array in array mode, null in stream mode; which of buffer and stream is set decides
     * every branch below.
     */
    private final byte[] buffer;
    /**
     * Readable byte count, fixed at construction; for a stream it is the stream length at that
     * moment, and readInto clips every request to it.
     */
    private final long length;
    /**
     * Source in stream mode, null in array mode; because other code can hold the same wrapper,
     * readInto saves and restores its position around each read.
     */
    private PixelStreamWrapper stream;

    // Fields for managed byte array based reader
    private int offset;

    /**
     * Creates a stream over the data starting at the given offset.
     *
     * @param offset  the position to start
     * @return A stream wrapper
     */
    public final PixelStreamWrapper subReader(long offset) {
        // The lock is looked up from the wrapped stream when there is one; in array mode lockOf is
        // passed null.
        synchronized (RefCountedStream.lockOf(stream == null ? null : stream.getWrappedStream())) {
            PixelStreamWrapper reader;
            if (buffer != null) {
                // Array mode: the view starts at the reader's start index plus offset and runs to
                // the end of this reader's window. For example, start index 10, length 100 and
                // offset 30 give a source from index 40 with 70 bytes; the int casts assume offset
                // fits in an int.
                int newOffset = this.offset + (int)offset;
                int newLength = (int)(this.length - offset);
                ByteArraySource subSource = new ByteArraySource(this.buffer, newOffset, newLength);
                reader = new PixelStreamWrapper(subSource, true);
            } else {
                // Stream mode: this moves the shared stream to offset and leaves it there, and the
                // new wrapper is built over the same AbstractStream object that this reader's
                // wrapper holds.
                stream.seek(offset, 0);
		AbstractStream wrapped = stream.getWrappedStream();
                reader = new PixelStreamWrapper(wrapped);
            }
            return reader;
        }
    }

    // Public constructors.
    public BinaryReader(PixelStreamWrapper s) {
        // Stream mode leaves offset at 0, so positions passed to the read methods are absolute
        // stream positions.
        this.stream = s;
        this.buffer = null;
        // Length is read once here; later growth of the stream is not seen by readInto's clipping.
        this.length = s.getLength();
    }

    public BinaryReader(byte[] data) {
        // The ternary only avoids a NullPointerException while building the arguments; the
        // three-argument constructor then rejects the null with ArgumentNullException.
        this(data, 0, data != null ? data.length : 0);
    }

    public BinaryReader(byte[] data, int startIndex, int dataLength) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }

        if (startIndex < 0) {
            throw new ArgumentOutOfRangeException("startIndex", "The start index should be positive number.");
        }

        // A start index equal to the array length is accepted only with zero data length, which
        // gives an empty reader; an 8-byte array allows (8, 0) but rejects (8, 1).
        if (startIndex >= data.length && dataLength > 0) {
            throw new ArgumentOutOfRangeException("startIndex", "The start index should be less than the byte array data length.");
        }

        if (dataLength < 0) {
            throw new ArgumentOutOfRangeException("dataLength", "The data length should be positive number.");
        }

        // The window must end inside the array: with 8 bytes, (6, 2) passes and (6, 3) throws
        // because 6 + 3 = 9 exceeds 8.
        if (startIndex + dataLength > data.length) {
            throw new ArgumentOutOfRangeException("dataLength", "The data length is out of byte array bounds.");
        }

        this.buffer = data;
        // In array mode every read position is relative to startIndex, because readInto adds this
        // offset before copying.
        this.offset = startIndex;
        this.length = dataLength;
    }

    /**
     * When true, a count whose byte size comes out negative throws; when false, the array readers
     * return null and the single-value readers turn that null into 0.
     */
    private boolean checkCounts = true;

    public final void setCheckCounts(boolean value){
        checkCounts = value;
    }

    /**
     * Get count of bytes available in this binary reader.
     * @return  number of bytes
     */
    public final long getLength() {
        return this.length;
    }


    // Public methods to read sequences of typed data.

    /**
     * Reads bytes from the given offset position.
     *
     * @param offset       start position of data
     * @param count     number of elements
     * @return         read bytes from the stream.
     */
    public final byte[] readBytes(long offset, long count) {
        return this.readByteArray(offset, count);
    }

    /**
     * Reads array of unsigned 16-bit integer numbers from current stream.
     *
     * @param offset       start position of data
     * @param count     number of elements
     * @return Array of integers.
     */
    public final int[] readUnsignedShorts(long offset, long count) {
        // Shifting by 1 doubles the count. The result is negative for a negative count, or for a
        // count so large that the shift reaches the sign bit, and the check below catches both.
        long byteCount = count << 1;

        if (byteCount < 0) {
            if(checkCounts)
                throw new ArgumentOutOfRangeException("count", "Total bytes count is negative. " +
                    String.valueOf(count) + "x2=" + String.valueOf(byteCount));
            return null;
        }

        // toInts decodes 2-byte unsigned values into ints, so the result never holds negative
        // numbers.
        return this.toInts(readByteArray(offset, byteCount));
    }

    /**
     * Reads unsigned 16-bit integer at the given <see cref="offset"/> from the given byte array.
     *
     * @param offset position of data
     * @return 16-bit integer
     */
    public final int readUnsignedShort(long offset) {
        int[] value = this.readUnsignedShorts(offset, 1);
        // Returns 0 both for a stored zero and when checkCounts is off and the read yields null,
        // so callers cannot tell these apart.
        return value != null && value.length == 1 ? value[0] : 0;
    }

    /**
     * Reads array of float numbers from current stream.
     *
     * @param offset       start position of data
     * @param count     number of elements
     * @return Array of float numbers.
     */
    public final float[] readFloats(long offset, long count) {
        // Four bytes per float; a count of 3 requests 12 bytes.
        long byteCount = count << 2;

        if (byteCount < 0) {
            if(checkCounts)
                throw new ArgumentOutOfRangeException("count", "Total bytes count is negative. " +
                    String.valueOf(count) + "x4=" + String.valueOf(byteCount));
            return null;
        }

        return this.toFloats(readByteArray(offset, byteCount));
    }

    /**
     * Reads array of float point numbers(double) from the current stream.
     *
     * @param offset       start position of data
     * @param count     number of elements
     * @return Array of double
     */
    public final double[] readDoubles(long offset, long count) {
        // Eight bytes per double; a count of 2 requests 16 bytes.
        long byteCount = count << 3;

        if (byteCount < 0) {
            if(checkCounts)
                throw new ArgumentOutOfRangeException("count", "Total bytes count is negative. " +
                    String.valueOf(count) + "x8=" + String.valueOf(byteCount));
            return null;
        }

        return this.toDoubles(readByteArray(offset, byteCount));
    }

    /**
     * Reads array of 16-bit signed integers from the current stream.
     *
     * @param offset       start position of data
     * @param count     number of elements
     * @return array of {@code short}
     */
    public final short[] readShorts(long offset, long count) {

        long byteCount = count << 1;

        if (byteCount < 0) {
            if(checkCounts)
                throw new ArgumentOutOfRangeException("count", "Total bytes count is negative. " +
                    String.valueOf(count) + "x2=" + String.valueOf(byteCount));
            return null;
        }

        return this.toShorts(readByteArray(offset, byteCount));
    }

    /**
     * Reads 16-bit signed integer at the given <see cref="offset"/> from the given byte array.
     *
     * @param offset position of data
     * @return 16-bit integer
     */
    public final short readShort(long offset) {
        short[] value = this.readShorts(offset, 1);
        return value != null && value.length == 1 ? value[0] : (short)0;
    }

    /**
     * Reads  array of 32-bit signed integer from from current stream.
     *
     * @param offset       start position of data
     * @param count     number of elements
     * @return Array of integers
     */
    public final int[] readInts(long offset, long count) {
        long byteCount = count << 2;

        if (byteCount < 0) {
            if(checkCounts)
                throw new ArgumentOutOfRangeException("count", "Total bytes count is negative. " +
                    String.valueOf(count) + "x4=" + String.valueOf(byteCount));
            return null;
        }

        // Uses toIntsAlt, the 4-byte signed hook, not toInts, which decodes 2-byte unsigned
        // values.
        return this.toIntsAlt(readByteArray(offset, byteCount));
    }

    /**
     * Reads 32-bit signed integer at the given <see cref="offset"/> from the given byte array.
     *
     * @param offset position of data
     * @return 32-bit integer
     */
    public final int readInt(long offset) {
        int[] value = this.readInts(offset, 1);
        return value != null && value.length == 1 ? value[0] : 0;
    }

    /**
     * Reads array of values stored as 4 bytes each from the current stream
     * and returns them as long values.
     *
     * @param offset       start position of data
     * @param count     number of elements
     * @return Array of integers
     */
    public final long[] readLongs(long offset, long count) {
        // Four bytes per element even though the result is long[]; toLongs widens each 4-byte
        // value.
        long byteCount = count << 2;

        if (byteCount < 0) {
            if(checkCounts)
                throw new ArgumentOutOfRangeException("count", "Total bytes count is negative. " +
                    String.valueOf(count) + "x4=" + String.valueOf(byteCount));
            return null;
        }

        return this.toLongs(readByteArray(offset, byteCount));
    }

    /**
     * Reads a single value stored as 4 bytes at the given offset
     * and returns it as a long value.
     *
     * @param offset          position of data
     * @return the read value
     */
    public final long readLong(long offset) {
        long[] value = this.readLongs(offset, 1);
        return value != null && value.length == 1 ? value[0] : 0;
    }

    /**
     * Reads array of int pairs (32x32 bit) from the current stream.
     *
     * @param offset       start position of data
     * @param count     number of elements
     * @return Array of IntFractions as two int in a row
     */
    public final IntFraction[] readIntPairs(long offset, long count) {
        // Each pair is two 4-byte ints, so 8 bytes per pair; a count of 2 reads 16 bytes, which
        // decode into 4 ints.
        long byteCount = count << 3;

        if (byteCount < 0) {
            if(checkCounts)
                throw new ArgumentOutOfRangeException("count", "Total bytes count is negative. " +
                    String.valueOf(count) + "x8=" + String.valueOf(byteCount));
            return null;
        }

        byte[] data = readByteArray(offset, byteCount);
        int[] longData = this.toIntsAlt(data);
        IntFraction[] pairs = new IntFraction[(int)count];

        for (int i = 0; i < count; i++) {
            // Pair i takes ints 2i and 2i+1 as its two parts; for i = 1 that is ints 2 and 3.
            pairs[i] = new IntFraction(longData[i << 1], longData[(i << 1) + 1]);
        }

        return pairs;
    }

    /**
     * Reads array of pairs of 4-byte values from the current stream,
     * returned as long values.
     *
     * @param offset       start position of data
     * @param count     number of elements
     * @return Array of LongFractions as two long in a row
     */
    public final LongFraction[] readPairs(long offset, long count) {
        // Same layout as readIntPairs, but both halves come through toLongs and are stored as
        // longs.
        long byteCount = count << 3;

        if (byteCount < 0) {
            if(checkCounts)
                throw new ArgumentOutOfRangeException("count", "Total bytes count is negative. " +
                    String.valueOf(count) + "x8=" + String.valueOf(byteCount));
            return null;
        }

        byte[] data = readByteArray(offset, byteCount);
        long[] longData = this.toLongs(data);
        LongFraction[] pairs = new LongFraction[(int)count];

        for (int i = 0; i < count; i++) {
            pairs[i] = new LongFraction(longData[i << 1], longData[(i << 1) + 1]);
        }

        return pairs;
    }

    /**
     * Reads from the stream <paramref name="count"/> byte values and
     * writes them to the start of the <paramref name="array"/>,
     * returns the count of read bytes.
     *
     * @param array      the array where the data must be written, null not allowed
     * @param position   the absolute stream position from which data should be read,
     * must be positive number
     * @param count      count of elements from given <paramref name="position"/> to read
     * from stream.
     * @return Number of read bytes from the stream.
     *
     * @throws ArgumentNullException   One of the parameters is null.
     * @throws ArgumentOutOfRangeException Some of the parameters is out of bounds and
     * its value is not allowed, or the stream returned fewer bytes than requested.
     */
    public final long readInto(byte[] array, int arrayOffset, long position, long count) {
        // Check parameters.
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        // Only count is compared with the array length; arrayOffset plays no part in this check.
        if (count > array.length) {
            throw new ArgumentOutOfRangeException("count", "The number of bytes to retrieve exceeds the array bounds.");
        }

        if (position < 0) {
            throw new ArgumentOutOfRangeException("position", "Incorrect position specified. Must be positive number.");
        }

        // offset is the start index in array mode and 0 in stream mode, so currOffset is the array
        // index where copying starts.
        long currOffset = this.offset + position;
        long endOffset = position + count; // end position of the requested data
        // Below, the request is clipped to the readable length. With length 100, position 90 and
        // count 20, endOffset is 110, the excess is 10 and count becomes 10. Position 120 with
        // count 5 gives an excess of 25, so count becomes 0 and nothing is read.
        long length = this.length;
        // if the end offset is out of data length, a count of read bytes must be recalculated
        count = MathUtils.maxLong(0, count - MathUtils.maxLong(0, endOffset - length));

        // Array mode copies from currOffset onward into the start of the destination array.
        if (this.buffer != null) {
            // Stream is created over the memory byte array.
            System.arraycopy(this.buffer, (int) currOffset, array, 0, (int) count);
        } else {
            // Stream is created over generic system stream.
            synchronized (this.stream.getLock()) {
                // Holding the stream lock keeps the save, seek, read and restore steps together
                // for every caller that takes the same lock; the saved position is put back after
                // a successful read.
                long pos = this.stream.getPosition();

                // Set desired position.
                this.stream.seek(position, 0);

                // Reads into the start of the array, like the array branch, from the absolute
                // stream position.
                long result = this.stream.read(array, 0, (int) count);

                // A short read is an error rather than a partial result, because count was already
                // clipped to the known length.
                if (result != count) {
                    throw new ArgumentOutOfRangeException("count", "Cannot read " +
                        String.valueOf(count) + " bytes from stream.");
                }

                // Restore the position
                this.stream.seekToOffset(pos);
            }
        }

        // Returns the clipped count, which can be smaller than requested.
        return count;
    }

    /**
     * Reads <paramref name="count"/> bytes from the given position
     * and returns them in array of bytes.
     *
     * @param position Position to read the bytes from.
     * @param count Number of bytes to read.
     * @return Read bytes.
     *
     * @throws ArgumentOutOfRangeException <paramref name="count"/> is out of array bounds.
     */
    public final byte[] readByteArray(long position, long count) {
        byte[] bytes;

        // The array is sized to the requested count, so when readInto clips the request the tail
        // stays zero. Requesting 20 bytes with 10 available gives 10 data bytes followed by 10
        // zero bytes.
        bytes = new byte[(int)count];
        this.readInto(bytes, 0, position, count);
        return bytes;
    }

    // Protected primitive type conversion methods with endian-dependent logic.
    /**
     * Converts the given byte array representing float numbers to
     * array of float values.
     *
     * @param data The input byte array. Endianness in the byte array
     *  must be little-endian.
     *
     * @return Converted float array.
     */
    protected float[] toFloats(byte[] data) {
        // Every typed read method reaches the data only through these hooks, so overriding them
        // changes byte order everywhere.
        return ArrayConverter.littleEndian.readFloats(data);
    }

    /**
     * Converts the byte array representing double numbers to
     * array of double values.
     *
     * @param data The byte array. Endianness in the byte array
     *  must be little-endian.
     *
     * @return Converted double array.
     */
    protected double[] toDoubles(byte[] data) {
        return ArrayConverter.littleEndian.readDoubles(data);
    }

    /**
     * Converts the bytes, 4 bytes per value, to a long array.
     *
     * @param data The input byte array.
     *
     * @return Converted long array.
     */
    protected long[] toLongs(byte[] data) {
        if (data.length == 0) {
            // Empty input returns the shared empty constant without calling the converter.
            return ArrayUtils.EMPTY_LONGS;
        }

        return ArrayConverter.littleEndian.readLongs(data);
    }

    /**
     * Converts the bytes as unsigned 2-byte (16-bit) values to an int array.
     *
     * @param data The input byte array.
     *
     * @return Converted int array.
     */
    protected int[] toInts(byte[] data) {
        if (data.length == 0) {
            return ArrayUtils.EMPTY_INTS;
        }

        return ArrayConverter.littleEndian.readUnsignedShorts(data);
    }

    /**
     * Converts the bytes preferably as 2-byte (16-bit) short array.
     *
     * @param data The input byte array.
     *
     * @return Converted short array.
     */
    protected short[] toShorts(byte[] data) {
        return ArrayConverter.littleEndian.readShorts(data);
    }

    /**
     * Converts the bytes as 4-byte (32-bit) integer array.
     *
     * @param data The input byte array.
     *
     * @return Converted int array.
     */
    protected int[] toIntsAlt(byte[] data) {
        return ArrayConverter.littleEndian.readInts(data);
    }
}
