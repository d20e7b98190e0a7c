/*
 * Copies byte ranges between primitive arrays wrapped in ArrayBase, and reports an array's total
 * size in bytes. Offsets and counts are always measured in bytes, not elements. When both arrays
 * share an element type and the range fits element boundaries, the copy goes through
 * System.arraycopy after bounds checks on both arrays. Otherwise both arrays are viewed as byte
 * buffers, the bytes are moved one at a time, and the destination buffer's copyBack is called
 * last.
 */
package app.forms.common.runtime.interop.system.core;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.lib.port.compat.system.util.PrimitiveArrayBuffer;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ArrayCopier {
   /**
    * Divides the byte offsets and count by elementSize to get element indices for
    * System.arraycopy; for example, int arrays (size 4) with srcOffset 8 and count 12 copy 3
    * elements starting at index 2. Both ranges are checked before anything is copied.
    */
   private static void copyChunked(Object src, int srcOffset, Object dst, int dstOffset, int count, int elementSize) {
      PrimitiveArrayBuffer.checkBounds(src, srcOffset, count, elementSize);
      PrimitiveArrayBuffer.checkBounds(dst, dstOffset, count, elementSize);
      System.arraycopy(src, srcOffset / elementSize, dst, dstOffset / elementSize, count / elementSize);
   }

   public static int elementSize(ArrayBase array) {
      if (array == null) {
         throw new ArgumentNullException("array");
      } else {
         Class componentType = ArrayBase.getInnerArray(array).getClass();

         // Walks nested array classes down to the innermost component, so int[][] ends at int.
         for(; componentType.isArray(); componentType = componentType.getComponentType()) {
         }

         PrimitiveArrayBuffer.ElementType2 elementType = PrimitiveArrayBuffer.elementTypeOf(componentType);
         // Stays -1 for Object element types, which the check below turns into an
         // ArgumentException; for primitives it is total length times element size, so 10 ints
         // give 40.
         int size = -1;
         if (elementType != PrimitiveArrayBuffer.ElementType2.Object) {
            size = array.getTotalLength() * PrimitiveArrayBuffer.sizeOf(elementType);
         }

         if (size < 0) {
            throw new ArgumentException("Object must be an array of primitives.");
         } else {
            return size;
         }
      }
   }

   public static void copyArray(ArrayBase src, int srcOffset, ArrayBase dst, int dstOffset, int count) {
      if (src == null) {
         throw new ArgumentNullException("src");
      } else if (dst == null) {
         throw new ArgumentNullException("dst");
      } else if (srcOffset < 0) {
         throw new ArgumentOutOfRangeException("srcOffset", "Non-negative number required.");
      } else if (dstOffset < 0) {
         throw new ArgumentOutOfRangeException("dstOffset", "Non-negative number required.");
      } else if (count < 0) {
         throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
      } else if (count == 0) {
         return;
      } else {
         Object srcArray = ArrayBase.getInnerArray(src);
         Object dstArray = ArrayBase.getInnerArray(dst);
         PrimitiveArrayBuffer.ElementType2 srcType = PrimitiveArrayBuffer.elementTypeOf(PrimitiveArrayBuffer.componentTypeOf(srcArray));
         PrimitiveArrayBuffer.ElementType2 dstType = PrimitiveArrayBuffer.elementTypeOf(PrimitiveArrayBuffer.componentTypeOf(dstArray));
         int srcSize = PrimitiveArrayBuffer.sizeOf(srcType);
         int dstSize = PrimitiveArrayBuffer.sizeOf(dstType);
         // The fast path needs matching types and either byte elements, where any offset fits, or
         // offsets and count that are multiples of the element size; for int arrays srcOffset 6
         // fails and falls to the byte loop.
         if (srcType.equals(dstType) && (srcType.equals(PrimitiveArrayBuffer.ElementType2.ByteObject) || srcType.equals(PrimitiveArrayBuffer.ElementType2.BytePrimitive) || srcOffset % srcSize == 0 && dstOffset % dstSize == 0 && count % srcSize == 0 && count % dstSize == 0)) {
            copyChunked(srcArray, srcOffset, dstArray, dstOffset, count, srcSize);
         } else {
            // Differing or unaligned element types: copy byte by byte through byte views of both arrays.
            PrimitiveArrayBuffer srcBuffer = PrimitiveArrayBuffer.create(srcArray, srcOffset, count, srcType, srcSize);
            PrimitiveArrayBuffer dstBuffer = PrimitiveArrayBuffer.create(dstArray, dstOffset, count, dstType, dstSize);
            ByteBuffer srcBytes = srcBuffer.getBuffer();
            ByteBuffer dstBytes = dstBuffer.getBuffer();
            ((Buffer)dstBytes).position(dstOffset - dstBuffer.getByteOffset());
            ((Buffer)srcBytes).position(srcOffset - srcBuffer.getByteOffset());

            // Exactly count bytes move; each get and put advances its buffer's position by one.
            for(int i = 0; i < count; ++i) {
               dstBytes.put(srcBytes.get());
            }

            dstBuffer.copyBack();
         }

      }
   }
}
