/*
 * Reads and writes single bytes, ints and byte runs in the primitive array buffer held by a
 * TickValue, and reports the byte widths of primitive and boxed types. The public read and write
 * methods reject a null value or buffer. They then pass a one-element array, or the caller's
 * array, to copyIntoMemory or copyFromMemory. Those two check bounds in elements, scale the index
 * and count by the element width, and delegate to ArrayCopier. Each buffer address is the buffer
 * view's getLength() plus an optional extra h, so the view's length acts as the base position.
 */
package app.forms.compat.runtime.system.interop;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.imaging.engine.image.internal.runtime.exceptions.AccessViolationException;
import lib.engine.core.imaging.color.cms.common.ThreadCounter;
import app.forms.core.runtime.common.buffers.BufferView;
import app.forms.core.runtime.common.buffers.PrimitiveArrayBuffer;
import app.forms.common.runtime.interop.system.core.ArrayCopier;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.TickValue;

public class MacroblockInfo {
    /**
     * Returns the width in bytes of a primitive class or its boxed form, counting TickValue as 8
     * and boolean as 1; any other class, null included, ends in NotSupportedException.
     */
    public static int sizeOf(Class c){
        if (c == TickValue.class || c == long.class || c == Long.class)
            return 8;
        else if (c == int.class || c == Integer.class)
            return 4;
        else if(c == float.class || c == Float.class )
            return 4;
        else if(c == double.class || c == Double.class )
            return 8;
        else if(c == short.class || c == Short.class)
            return 2;
        else if(c == char.class || c == Character.class)
            return 2;
        else if(c == byte.class || c == Byte.class)
            return 1;

        else if (c == boolean.class || c == Boolean.class)
            return 1;
        else
            throw new NotSupportedException(c + " type is not supported");
    }
    /**
     * Reads one byte at the view's length plus h by copying into a one-element byte array with
     * width 1.
     */
    public static byte readByte(TickValue value,int h){
        if(value == null || value.getValue() == null)
            throw new ArgumentNullException();
        byte[] res = new byte[1];
        copyFromMemory(value,value.getValue().getLength() + h,res,1,0,1);

        return res[0];
    }
    public static int addressSize(){
        return ThreadCounter.current();
    }
    /**
     * Wraps data in a one-element int array and writes it with width 4 at the view's length plus
     * h, so the count handed to ArrayCopier becomes 4.
     */
    public static void writeInt(TickValue value,int h,int data){
        if(value == null || value.getValue() == null)
            throw new ArgumentNullException();
        int[] source = new int[1];
        source[0] = data;

        copyIntoMemory(source,4,0,value,value.getValue().getLength() + h,1);
    }
    /**
     * The width comes from sizeOf(byte.class), which is 1, so the copy is a single byte at the
     * view's length plus h.
     */
    public static void writeByte(TickValue value,int h,byte data){
        if(value == null || value.getValue() == null)
            throw new ArgumentNullException();
        byte[] source = new byte[1];
        source[0] = data;

        copyIntoMemory(source,sizeOf(byte.class),0,value,value.getValue().getLength() + h,1);
    }
    // Copies size elements of width bytes each from source into the buffer behind value.
    private static void copyIntoMemory(Object source,int width,int startIndex, TickValue value,
                                       int offset,
                                       int size){
        // An empty TickValue is rejected the same way as a null one, before the source is checked.
        if (value == null || value.isEmpty())
            throw new ArgumentNullException("Destination cannot be null");
        if (source == null)
            throw new ArgumentNullException("Source cannot be null");
        BufferView buff = value.getValue();
        // Only PrimitiveArrayBuffer destinations are accepted; any other BufferView raises
        // ArgumentException.
        if (!(buff instanceof PrimitiveArrayBuffer)) {
            throw new ArgumentException("invalid type of destination", "destination");
        } else {
            PrimitiveArrayBuffer arrayBuffer = (PrimitiveArrayBuffer) buff;
            ArrayBase arr1 = ArrayBase.asArray(source);
            ArrayBase arr2 = ArrayBase.asArray(buff.getData());
            // These bounds checks count elements, not bytes, and run before width scaling; with a
            // one-element source and size 1, startIndex must be exactly 0.
            if (size < 0) {
                throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
            } else if (startIndex < 0) {
                throw new ArgumentOutOfRangeException("sourceStartIndex", "Non-negative number required.");
            } else if (startIndex > arr1.getTotalLength() - size) {
                 throw new ArgumentOutOfRangeException("Source array was not long enough");
            } else if (offset > arr2.getTotalLength() - size) {
                throw new AccessViolationException("Source array was not long enough");
            } else if (buff.getLength() > (arr2.getTotalLength() - size) * arrayBuffer.elementSize()) {
                throw new ArgumentOutOfRangeException("Destination array was not long enough");
            } else {
                 // Index and count are multiplied by width only after the checks, while offset
                 // stays unscaled; width 4, startIndex 0 and size 1 give ArrayCopier start 0 and
                 // count 4.
                 startIndex *= width;
                 size *= width;
                try {
                    ArrayCopier.copyArray(arr1, startIndex, arr2, offset, size);
                } catch (ArgumentException e) {
                    throw new AccessViolationException("Cannot write. Address inaccessible");
                }
            }
        }
    }
    /**
     * Copies length bytes from buff, starting at startIndex, to the offset given by the view's
     * length, with no extra h added.
     */
    public static void writeBytes(byte[] buff,int startIndex, TickValue value, int length){
        if(value == null || value.getValue() == null)
            throw new ArgumentNullException();
        copyIntoMemory(buff,1,startIndex,value,value.getValue().getLength(),length);
    }
    /**
     * Here offset is the start index inside buff, while the buffer position is the view's length;
     * size bytes are copied.
     */
    public static void readBytes(TickValue value,byte[] buff,int offset,int size){
        if(value == null || value.getValue() == null)
            throw new ArgumentNullException();
        copyFromMemory(value,value.getValue().getLength(),buff,1,offset,size);
    }
    // Copies size elements of width bytes each from the buffer behind value into source.
    private static void copyFromMemory(TickValue value,int offset,Object source,int width,int startIndex,int size){
        if (value == null || value.isEmpty())
            throw new ArgumentNullException("Destination cannot be null");
        if (source == null)
            throw new ArgumentNullException("Source cannot be null");
        BufferView buff = value.getValue();
        if (!(buff instanceof PrimitiveArrayBuffer)) {
            throw new ArgumentException("invalid type of source", "source");
        } else {
            // Mirrors copyIntoMemory with the roles swapped: the held buffer is the source arr1
            // and the caller's array is arr2. The offset bound is checked before the sign of
            // startIndex.
            PrimitiveArrayBuffer arrayBuffer = (PrimitiveArrayBuffer) buff;
            ArrayBase arr1 = ArrayBase.asArray(buff.getData());
            ArrayBase arr2 = ArrayBase.asArray(source);
            if (size < 0) {
                throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
            } else if (offset > arr1.getTotalLength() - size) {
                throw new ArgumentOutOfRangeException("Source array was not long enough");
            } else if (startIndex < 0) {
                throw new ArgumentOutOfRangeException("destinationStartIndex", "Non-negative number required.");
            } else if (startIndex > arr2.getTotalLength() - size) {
                throw new ArgumentOutOfRangeException("Destination array was not long enough");
            } else if (buff.getLength() > (arr1.getTotalLength() - size) * arrayBuffer.elementSize()) {
                throw new ArgumentOutOfRangeException("Source array was not long enough");
            } else {
                // As when writing, scaling happens after validation, and offset into the held
                // buffer stays in unscaled units.
                startIndex *= width;
                size *= width;
                try {
                    ArrayCopier.copyArray(arr1, offset, arr2, startIndex, size);
                } catch (ArgumentException e) {
                    throw new AccessViolationException("Cannot read. Address inaccessible");
                }
            }
        }
    }
    /**
     * Reads one int with width 4 at the view's length plus h into a one-element int array and
     * returns that element.
     */
    public static int readInt(TickValue value,int h){
        if(value == null || value.getValue() == null)
            throw new ArgumentNullException();
        int[] res = new int[1];
        copyFromMemory(value,value.getValue().getLength() + h,res,4,0,1);

        return res[0];
    }
}
