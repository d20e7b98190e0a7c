package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.ArrayBase;

import app.forms.runtime.compat.core.text.numbers.NullArgumentException;
import app.forms.runtime.compat.core.text.numbers.NullArgumentException.ArrayElementType;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Provides methods for moving blocks of memory.
 */
public class MemoryCopier
{
	/**
	 * Copies bytes from one array to another array.
	 * 
	 * @param src
	 *            The source array.
	 * @param srcOffset
	 *            The offset into the src array (in bytes).
	 * @param dst
	 *            The destination array.
	 * @param dstOffset
	 *            The offset into the dst array (in bytes).
	 * @param count
	 *            The number of bytes to copy.
	 */
	public static void copy(ArrayBase src, int srcOffset, ArrayBase dst, int dstOffset, int count)
	{
		if (src == null)
			throw new ArgumentNullException( "src");

		if (dst == null)
			throw new ArgumentNullException( "dst");

		if (srcOffset < 0)
			throw new ArgumentOutOfRangeException2( "srcOffset", "Non-negative number required.");

		if (dstOffset < 0)
			throw new ArgumentOutOfRangeException2( "dstOffset", "Non-negative number required.");

		if (count < 0)
			throw new ArgumentOutOfRangeException2( "count", "Non-negative number required.");

		Object srcArray = ArrayBase.getInnerArray(src);
		Object dstArray = ArrayBase.getInnerArray(dst);

		ArrayElementType srcElementType = NullArgumentException.elementTypeOf(NullArgumentException.componentTypeOf(srcArray));
		ArrayElementType dstElementType = NullArgumentException.elementTypeOf(NullArgumentException.componentTypeOf(dstArray));

		int srcElementSize = NullArgumentException.sizeOf(srcElementType);
		int dstElementSize = NullArgumentException.sizeOf(dstElementType);

		// With matching element types, a direct array copy is used if the elements are bytes or
		// both offsets and the count fall on element boundaries. Otherwise the bytes go through buffers.
		if ((srcElementType.equals(dstElementType)) && ((srcElementType.equals(ArrayElementType.ByteObject) || srcElementType.equals(ArrayElementType.BytePrimitive)) ||
				((srcOffset % srcElementSize == 0) && (dstOffset % dstElementSize == 0) && (count % srcElementSize == 0))))
			copyArray( srcArray, srcOffset, dstArray, dstOffset, count, srcElementSize);
		else
		{
			NullArgumentException srcBufferCopier = NullArgumentException.create( srcArray, srcOffset, count, srcElementType, srcElementSize);
			NullArgumentException dstBufferCopier = NullArgumentException.create( dstArray, dstOffset, count, dstElementType, dstElementSize);

			ByteBuffer srcBuffer = srcBufferCopier.getBuffer();
			ByteBuffer dstBuffer = dstBufferCopier.getBuffer();

			((Buffer) dstBuffer).position( dstOffset - dstBufferCopier.getByteOffset());
			((Buffer) srcBuffer).position( srcOffset - srcBufferCopier.getByteOffset());

			for (int i = 0; (i < count); i++)
				dstBuffer.put( srcBuffer.get());

			// The destination view is a separate buffer, so the bytes reach dstArray only after
			// writeBack.
			dstBufferCopier.copyFromBuffer();
		}
	}

	private static void copyArray( Object src, int srcOffset, Object dst, int dstOffset, int count, int elementSize)
	{
		NullArgumentException.checkBounds( src, srcOffset, count, elementSize);
		NullArgumentException.checkBounds( dst, dstOffset, count, elementSize);

		// Offsets and count are in bytes, while arraycopy takes element indexes. Here count is
		// assumed to be a multiple of elementSize.
		System.arraycopy( src, srcOffset / elementSize, dst, dstOffset / elementSize, count / elementSize);
	}
}
