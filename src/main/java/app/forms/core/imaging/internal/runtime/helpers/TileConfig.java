/*
 * Static helpers that move bytes and elements between plain arrays, FlatArray buffers and streams,
 * copy a rectangular region out of a tile, and allocate byte buffers. Most methods branch on
 * createDefault(). When it is true, the backing Java array is reached through getArray(). When it
 * is false, the buffer is used through asFlatArray(), either by its own copy methods or by walking
 * Slice chunks of a subRange. Iterators over slices are disposed in finally blocks.
 */
package app.forms.core.imaging.internal.runtime.helpers;

import app.forms.core.collections.Cursor;

import java.lang.reflect.Array;
import java.util.Iterator;

import app.imaging.engine.image.raster.base.MethodMarker;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.engine.impl.base.slice.Slice;
import app.forms.engine.impl.core.arrays.ByteArray;
import app.lib.core.document.runtime.system.util.MemoryGuard;
import app.lib.core.base.data.array.flat.ByteArrayView;
import app.lib.core.base.data.array.flat.FlatArray;
import app.lib.core.base.data.array.flat.IntArrayView;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Rect2;

public class TileConfig {
	/**
	 * In allocateBytesSafely a positive value caps each requested size; zero or a negative value
	 * disables that cap.
	 */
	private static int maxSize;
	/**
	 * Only buffers whose createDefault() is false are disposed; null and array-backed buffers are
	 * left alone.
	 */
	public static void release(FlatArray l) {
		if (l != null && !l.createDefault()) {
			l.asFlatArray().dispose();
		}
	}
	
	@MethodMarker
	public static int getMaxSize() {
		return maxSize;
	}

	/**
	 * The tile is row-major with tileWidth bytes per row, and the region's rows are packed into
	 * targetBuffer with stride fetchWidth. For a 4x3 tile and a region at x=1, y=1 of size 2x2,
	 * the start offset is 5: row 0 copies tileData[5..6] to target[0..1] and row 1 copies
	 * tileData[9..10] to target[2..3].
	 */
	public static byte[] copyRegion(byte[] tileData, int tileWidth, int tileHeight, byte[] targetBuffer, Rect2 fetchRegion, boolean copyNeeded) {
		int fetchRight = fetchRegion.getRight();
		int fetchLeft = fetchRegion.getX();
		int fetchTop = fetchRegion.getTop();
		int fetchBottom = fetchRegion.getBottom();
		int fetchWidth = fetchRegion.getWidth();
		int fetchHeight = fetchRegion.getHeight();
		if (fetchLeft == 0 && fetchRight == tileWidth && fetchTop == 0 && fetchBottom == tileHeight) {
			// Without copyNeeded the caller gets tileData itself back, so writing into the result
			// changes the tile.
			if (!copyNeeded) {
				return tileData;
			}
			System.arraycopy(tileData, 0, targetBuffer, 0, tileWidth * tileHeight);
			return targetBuffer;
		}
		int sourceOffset = fetchTop * tileWidth;
		// Full-width rows are contiguous, so a single copy starting at row fetchTop is enough.
		if (fetchLeft == 0 && fetchRight == tileWidth) {
			System.arraycopy(tileData, sourceOffset, targetBuffer, 0, fetchWidth * fetchHeight);
		} else {
			int sourceOffset2 = sourceOffset + fetchLeft;
			for (int row = 0; row < fetchHeight; row++) {
				System.arraycopy(tileData, (row * tileWidth) + sourceOffset2, targetBuffer, row * fetchWidth, fetchWidth);
			}
		}
		return targetBuffer;
	}

	/**
	 * If the reservation or the plain array allocation throws OutOfMemoryError, a ByteArray of the
	 * same length is returned instead.
	 */
	public static FlatArray<Byte> allocateBytes(int length) {
		try {
			MemoryGuard.reserveMemory(length, 0);
			return new ByteArrayView<>(Array.newInstance(byte.class, length));
		} catch (OutOfMemoryError e) {
			return new ByteArray(length);
		}
	}
	
	public static <T> void copyRange(FlatArray<T> sourceBuffer, int offset1, FlatArray<T> destinationBuffer, int offset2, int count) {
		if (sourceBuffer == null) {
			throw new ArgumentNullException("sourceBuffer");
		}
		if (destinationBuffer == null) {
			throw new ArgumentNullException("destinationBuffer");
		}
		// When both buffers expose backing arrays, System.arraycopy does the copy and its own
		// bounds checks. Otherwise the buffer not backed by an array drives the copy, the source's
		// copyTo taking precedence over the destination's copyFrom.
		if (sourceBuffer.createDefault() && destinationBuffer.createDefault()) {
			System.arraycopy(
				sourceBuffer.getArray(),
				offset1,
				destinationBuffer.getArray(),
				offset2,
				count
			);
		} else if (!sourceBuffer.createDefault()) {
			sourceBuffer.asFlatArray().copyTo(offset1, destinationBuffer, offset2, count);
		} else if (!destinationBuffer.createDefault()) {
			destinationBuffer.asFlatArray().copyFrom(offset2, sourceBuffer, offset1, count);
		} else {
			checkRange(sourceBuffer, offset1, count);
			checkRange(destinationBuffer, offset2, count);
			int i = 0;
			while (i < count) {
				destinationBuffer.set(offset2, (T) sourceBuffer.get(offset1));
				offset2++;
				offset1++;
				i++;
			}
		}
	}

	/**
	 * For offset 3, count 5 and size 7, offset + count is 8, which exceeds 7, so ArgumentException
	 * is thrown.
	 */
	private static <T> void checkRange(FlatArray<T> sourceBuffer, int offset, int count) {
		if (offset < 0) {
			throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of the buffer.");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "count is less than zero.");
		}
		if (offset + count > sourceBuffer.size()) {
			throw new ArgumentException("count", "count is greater than the number of elements from offset to the end of the buffer.");
		}
	}

	/**
	 * Wraps the raw array so the copyRange dispatch applies to it.
	 */
	public static void copyFromArray(byte[] sourceBuffer, int offset1, FlatArray<Byte> destinationBuffer, int offset2, int count) {
		copyRange(new ByteArrayView<>(sourceBuffer), offset1, destinationBuffer, offset2, count);
	}

	/**
	 * Returns how many bytes were stored. A buffer backed by byte[] gets a single stream.read and
	 * its result as is. Another array-backed buffer is filled one readByte at a time until count
	 * is reached or readByte returns a negative value. Any other buffer is read slice by slice.
	 */
	public static int readBytes(AbstractStream stream, FlatArray<Byte> byteBuffer, int offset, int count) {
		int byteData;
		if (!byteBuffer.createDefault() || !(byteBuffer.getArray() instanceof byte[])) {
			int totalBytesRead = 0;
			if (byteBuffer.createDefault()) {
				int currentOffset = offset;
				int remainingCount = count;
				while (true) {
					// The decremented count is computed before the test and only taken when a byte
					// was actually stored.
					int byteSum = remainingCount - 1;
					if (remainingCount > 0 && (byteData = stream.readByte()) >= 0) {
						byteBuffer.set(currentOffset, (byte) byteData);
						totalBytesRead++;
						currentOffset++;
						remainingCount = byteSum;
					} else {
						return totalBytesRead;
					}
				}
			} else {
				Cursor<Slice> iterator = byteBuffer.asFlatArray().subRange(offset, count, false).iterator();
				try {
					while (iterator.hasNext()) {
						Slice slice = iterator.next();
						// count tracks the bytes still requested and drops by the chunk length,
						// while totalBytesRead adds what each read call reported.
						int chunkLength = MathUtils.minInt(slice.length, count);
						int bytesReadInChunk = stream.read((byte[]) slice.getData(), slice.offset, chunkLength);
						totalBytesRead += bytesReadInChunk;
						count -= chunkLength;
						if (count <= 0) {
							return totalBytesRead;
						}
					}
				} finally {
					// Disposal happens only when the iterator is a Disposable2, and it also runs
					// on the early return and when a read throws.
					if (Conversions.isTypedIterator(iterator, Disposable2.class)) {
						iterator.dispose();
					}
				}
			}
			return totalBytesRead;
		}
		return stream.read((byte[]) byteBuffer.getArray(), offset, count);
	}

	public static void copyFromInts(int[] sourceBuffer, int offset1, FlatArray<Integer> destinationBuffer, int offset2, int count) {
		copyRange(new IntArrayView<>(sourceBuffer), offset1, destinationBuffer, offset2, count);
	}

	/**
	 * Writes nothing when count is zero or negative. Otherwise it makes one bulk write for a
	 * byte[] backing, one write per slice for buffers not backed by an array, and one byte per
	 * element otherwise.
	 */
	public static <T> void writeTo(AbstractStream stream, FlatArray<T> byteBuffer, int offset, int count) {
		if (count <= 0) {
			return;
		}
		if (byteBuffer.createDefault() && (byteBuffer.getArray() instanceof byte[])) {
			stream.write((byte[]) byteBuffer.getArray(), offset, count);
			return;
		}
		if (!byteBuffer.createDefault()) {
			Cursor<Slice> iterator = byteBuffer.asFlatArray().subRange(offset, count, true).iterator();
			try {
				while (iterator.hasNext()) {
					Slice slice = iterator.next();
					stream.write((byte[]) slice.getData(), slice.offset, slice.length);
				}
				return;
			} finally {
				if (Conversions.isTypedIterator(iterator, Disposable2.class)) {
					iterator.dispose();
				}
			}
		}
		// Elements are walked from index 0, the first offset ones are skipped, and each one is
		// unboxed as Byte. For offset 2 and count 3, elements 0 and 1 are skipped and 2, 3 and 4
		// are written before returning.
		checkRange(byteBuffer, offset, count);
		Iterator<T> iterator2 = byteBuffer.iterator();
		try {
			while (iterator2.hasNext()) {
				byte byteData = (Byte) iterator2.next();
				if (offset > 0) {
					offset--;
				} else {
					stream.writeByte(byteData);
					count--;
					if (count == 0) {
						return;
					}
				}
			}
		} finally {
			if (Conversions.isTypedIterator(iterator2, Disposable2.class)) {
				((Disposable2) iterator2).dispose();
			}
		}
	}

	/**
	 * Copies count elements from index 0 of the source to index 0 of the destination.
	 */
	public static <T> void copy(FlatArray<T> sourceBuffer, FlatArray<T> byteBuffer, int count) {
		copyRange(sourceBuffer, 0, byteBuffer, 0, count);
	}

	@Deprecated
	public static byte[] allocateBytesSafely(long bytesCount) {
		if (bytesCount <= 0) {
			throw new ArgumentOutOfRangeException("bytesCount", "Expected positive number of bytes.");
		}
		byte[] data = null;
		int shrinkFactor = 2;
		Runtime runtime = Runtime.getRuntime();
		long maxBytes = ((runtime.maxMemory() - runtime.totalMemory()) + runtime.freeMemory()) * 3 / 4;
		// shrinks the requested size after every failed allocation until it fits
		while (data == null) {
			try {
				// Exceeding any limit is handled like a failed allocation so it enters the same
				// shrinking path, and anything above Integer.MAX_VALUE cannot be a Java array
				// length.
				if ((maxSize > 0 && bytesCount > maxSize) || bytesCount > maxBytes || bytesCount > 2147483647L) {
					throw new OutOfMemoryError();
				}
				data = new byte[(int) bytesCount];
			} catch (OutOfMemoryError e) {
				// The divisor doubles after each failure. For a request of 1000 the attempts go
				// 1000, 500, 125, 15, then 15/16 is 0 and becomes 1, and the next failure gives 0
				// and rethrows.
				long newBytesCount = bytesCount / shrinkFactor;
				if (bytesCount > 1 && newBytesCount == 0) {
					bytesCount = 1;
				} else {
					bytesCount = newBytesCount;
				}
				shrinkFactor <<= 1;
				// The error rethrown is the last one caught, whether thrown by the limit check or
				// by the allocation.
				if (bytesCount == 0) {
					throw e;
				}
			}
		}
		return data;
	}
}
