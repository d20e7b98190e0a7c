/*
 * Serializes primitive values, characters and strings into an AbstractStream in little-endian byte
 * order, using UTF-8 for text unless another Encoding is given. Fixed-size values are staged in a
 * reused scratch array and written with one stream call, and the wider writers funnel down to
 * writeInt16Raw or writeInt32. Strings get a 7-bit variable-length prefix holding their encoded
 * byte count, then are encoded in chunks through a lazily allocated buffer. Closing or disposing
 * closes the underlying stream and sets the closed flag, after which writes that check it throw
 * ObjectDisposedException.
 */
package app.forms.port.system.core.io;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.common.runtime.interop.system.core.Decimal;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.Annotation2;

@Annotation2
public class BinaryWriter implements Disposable2 {
	public static BinaryWriter instance = new BinaryWriter();

	/**
	 * Byte size of the string chunk buffer; divided by the encoding's per-char maximum it fixes
	 * how many chars writeString encodes per stream write.
	 */
	static final int CHAR_BUFFER_SIZE = 512;

	/**
	 * Set only by dispose; checked by writeString, writeChar, write, writeChars, writeBoolean and
	 * writeInt32, the last also guarding every writer built on it.
	 */
	private boolean closed;

	private Encoding encoding;

	protected BinaryWriter() {
		this(AbstractStream.Default, Encoding.getUtf8Encoding());
	}

	public BinaryWriter(AbstractStream output) {
		this(output, Encoding.getUtf8Encoding());
	}

	public BinaryWriter(AbstractStream output, Encoding encoding) {
		if (output == null)
			throw new ArgumentNullException("output");

		if (encoding == null)
			throw new ArgumentNullException("encoding");

		// A stream that cannot be written is refused here rather than at the first write.
		if (!output.canWrite())
			throw new ArgumentException("Stream does not support writing or already closed.");

		this.stream = output;
		this.encoding = encoding;
		// Reused by writeByte, writeBoolean, writeInt16Raw and writeInt32 so those writes allocate
		// nothing; they use at most its first four bytes.
		this.scratch = new byte[16];
	}

	/**
	 * Closes the stream, then drops the buffers and encoding and sets closed; the stream reference
	 * is kept, so a second call closes it again.
	 */
	private void dispose(boolean disposing) {
		AbstractStream tmpStream = stream;
		if (tmpStream != null)
			tmpStream.close();
		scratch = null;
		encoding = null;
		closed = true;
	}

	/**
	 * Writes the low 32 bits, then the high 32, giving eight little-endian bytes:
	 * 0x0000000100000002 becomes 02 00 00 00 01 00 00 00.
	 */
	public void writeUInt64(long value) {
		writeUInt32((value & 0xFFFFFFFFL));
		writeUInt32(value >>> 32);
	}

	public void flush() {
		stream.flush();
	}

	public AbstractStream getBaseStream() {
		// Flushes first so bytes buffered in the stream are pushed out before the caller uses it
		// directly.
		flush();
		return stream;
	}

	/**
	 * Writes a string to the stream prefixed by the length of the encoded
	 * string, stored seven bits per byte.
	 */
	public void writeString(String value) {
		if (closed)
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");

		// The prefix counts encoded bytes, not chars, so a reader knows how many bytes to consume.
		int len = encoding.getByteCount(value);
		while (true) {
			// Masking after the arithmetic shift keeps 25 bits, so the loop ends even for a
			// negative count. Example: 300 is written as 0xAC (44 with the continuation bit set),
			// then 0x02.
			int m = (len >> 7) & 0x1FFFFFF;
			byte byt = (byte)(len & 0x7F);
			if (m != 0)
				byt = (byte)(byt | 0x80);
			writeByte(byt);

			if (m == 0)
				break;
			len = m;
		}

		// Allocated on the first string only; maxCharsPerChunk is how many chars are sure to fit
		// in 512 bytes, e.g. 128 if one char can encode to four bytes.
		if (charBuffer == null) {
			charBuffer = new byte[CHAR_BUFFER_SIZE];
			maxCharsPerChunk = CHAR_BUFFER_SIZE / encoding.getMaxEncodedBytes(1);
		}

		int len1 = value.length();
		int sidx = 0;
		while (len1 > 0) {
			int curLimit = len1 > maxCharsPerChunk ? maxCharsPerChunk : len1;
			// Pulls a trailing high surrogate back into the next chunk so a surrogate pair is
			// never split across two encode calls; the curLimit > 1 guard keeps the chunk from
			// shrinking to zero and looping forever.
			if (curLimit < len1 && curLimit > 1 && Character.isHighSurrogate(value.charAt(sidx + curLimit - 1)))
				curLimit--;
			// Each chunk is encoded from the start of charBuffer and written out before the next
			// chunk overwrites it.
			int num = encoding.getBytes(value, sidx, curLimit, charBuffer, 0);
			stream.write(charBuffer, 0, num);
			sidx += curLimit;
			len1 -= curLimit;
		}
	}

	public void writeBytes(byte[] bytes) {
		stream.write(bytes, 0, bytes.length);
	}

	public void writeChar(char ch) {
		if (closed)
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");

		char[] args = new char[1];
		args[0] = ch;
		final byte[] values = encoding.encodeToBytes(args, 0, 1);
		stream.write(values, 0, values.length);
	}

	public void writeByte(byte value) {
		scratch[0] = value;
		stream.write(scratch, 0, 1);
	}

	/**
	 * Keeps only the low 16 bits: 70000 (0x11170) is written as 70 11.
	 */
	public void writeInt16(int value) {
		writeInt16Raw((short)value);
	}

	public void write(byte[] bytes, int offset, int count) {
		if (closed)
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		if (bytes == null)
			throw new ArgumentNullException("buffer");
		stream.write(bytes, offset, count);
	}

	public void writeChars(char[] values) {
		if (closed)
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
		if (values == null)
			throw new ArgumentNullException("chars");

		final byte[] bytes = encoding.encodeToBytes(values, 0, values.length);
		stream.write(bytes, 0, bytes.length);
	}

	/**
	 * Low byte first: 0x1234 is written as 34 12.
	 */
	public void writeInt16Raw(short value) {
		scratch[0] = (byte)value;
		scratch[1] = (byte)(value >> 8);
		stream.write(scratch, 0, 2);

	}

	/**
	 * Only the low 32 bits survive the int cast: 0x100000005L writes 05 00 00 00.
	 */
	public void writeUInt32(long value) {
		writeInt32((int)value);
	}

	@Override
	public void dispose() {
		dispose(true);
	}

	/**
	 * Same byte layout as writeUInt64; the signed shift differs from >>> only in bits the cast in
	 * writeUInt32 discards, so -1 writes eight 0xFF bytes.
	 */
	public void writeInt64(long value) {
		writeUInt32((value & 0xFFFFFFFFL));
		writeUInt32(value >> 32);
	}

	public void writeBoolean(boolean value) {
		if (closed)
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");

		scratch[0] = value ? (byte) 1 : (byte) 0;
		stream.write(scratch, 0, 1);
	}

	public void writeFloat(float value) {
		// Writes the IEEE 754 bit pattern, so 1.0f becomes 00 00 80 3F.
		writeInt32(Float.floatToIntBits(value));
	}

	public void writeInt32(int value) {
		if (closed)
			throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");


		// Least significant byte first: 0x01020304 is written as 04 03 02 01.
		scratch[0] = (byte) value;
		scratch[1] = (byte) (value >> 8);
		scratch[2] = (byte) (value >> 16);
		scratch[3] = (byte) (value >> 24);
		stream.write(scratch, 0, 4);
	}

	private AbstractStream stream;

	private byte[] scratch;

	private byte[] charBuffer;

	private int maxCharsPerChunk;

	public void close() {
		dispose(true);
	}

	public void writeDouble(double value) {
		// Double 1.0 has bits 0x3FF0000000000000 and is written as 00 00 00 00 00 00 F0 3F.
		writeInt64(Double.doubleToLongBits(value));
	}

	// Writes the four 32-bit parts of the value, each in little-endian order.
	public void writeGuid(Decimal ref) {
		// getBits must supply at least four ints; only the first four are written, from a fresh
		// array rather than scratch.
		int[] data = Decimal.getBits(ref);
		byte[] bytes = {(byte) (data[0]), (byte) (data[0] >> 8), (byte) (data[0] >> 16), (byte) (data[0] >> 24),
				(byte) (data[1]), (byte) (data[1] >> 8), (byte) (data[1] >> 16), (byte) (data[1] >> 24),
				(byte) (data[2]), (byte) (data[2] >> 8), (byte) (data[2] >> 16), (byte) (data[2] >> 24),
				(byte) (data[3]), (byte) (data[3] >> 8), (byte) (data[3] >> 16), (byte) (data[3] >> 24),};
		stream.write(bytes, 0, 16);
	}

}
