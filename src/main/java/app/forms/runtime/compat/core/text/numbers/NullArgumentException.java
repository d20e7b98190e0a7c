/*
 * Copies the elements of a primitive or boxed array that cover a requested byte range into a
 * little-endian ByteBuffer, and can later write that buffer back over the same elements. The
 * static helpers componentTypeOf, elementTypeOf and sizeOf produce the type and size arguments
 * that create takes alongside a byte offset and a byte count. The constructor checks the range,
 * widens it to whole elements, allocates the buffer and fills it. getBuffer exposes that buffer,
 * and copyFromBuffer writes its current contents back into the array. The array, the element range
 * and the buffer are fixed at construction and are shared by both copy directions.
 */
package app.forms.runtime.compat.core.text.numbers;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;

import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

/**
 * 把基本类型（或其包装类型）数组中的一段复制到一个字节缓冲区中，并可以再写回原数组。
 * 写入时，数据的高低位顺序依照小端方式排列。
 *
 */
public class NullArgumentException {
  /**
   * Classifies array component types. Each primitive and its wrapper get separate constants
   * because they need different array casts, while sizeOf treats them alike. Object covers every
   * other class and is rejected by sizeOf and by both copy methods.
   */
  public enum ArrayElementType {
    Object(java.lang.Object.class),
    BooleanPrimitive(boolean.class),
    BooleanObject(Boolean.class),
    BytePrimitive(byte.class),
    ByteObject(Byte.class),
    ShortPrimitive(short.class),
    ShortObject(Short.class),
    CharPrimitive(char.class),
    CharObject(Character.class),
    IntPrimitive(int.class),
    IntObject(Integer.class),
    FloatPrimitive(float.class),
    FloatObject(Float.class),
    LongPrimitive(long.class),
    LongObject(Long.class),
    DoublePrimitive(double.class),
    DoubleObject(Double.class);

    private ArrayElementType(Class<?> underlyingType) {
    }

    /**
     * Maps a class to its constant by exact equality, so an unrelated class such as String falls
     * through to Object. A null class throws NullPointerException at the first equals call.
     */
    public static ArrayElementType fromClass(Class<?> clazz) {
      if (clazz.equals(boolean.class))
        return BooleanPrimitive;
      if (clazz.equals(Boolean.class))
        return BooleanObject;
      if (clazz.equals(byte.class))
        return BytePrimitive;
      if (clazz.equals(Byte.class))
        return ByteObject;
      if (clazz.equals(short.class))
        return ShortPrimitive;
      if (clazz.equals(Short.class))
        return ShortObject;
      if (clazz.equals(char.class))
        return CharPrimitive;
      if (clazz.equals(Character.class))
        return CharObject;
      if (clazz.equals(int.class))
        return IntPrimitive;
      if (clazz.equals(Integer.class))
        return IntObject;
      if (clazz.equals(float.class))
        return FloatPrimitive;
      if (clazz.equals(Float.class))
        return FloatObject;
      if (clazz.equals(long.class))
        return LongPrimitive;
      if (clazz.equals(Long.class))
        return LongObject;
      if (clazz.equals(double.class))
        return DoublePrimitive;
      if (clazz.equals(Double.class))
        return DoubleObject;
      return Object;
    }

    /**
     * Returns a fresh array of all constants in declaration order; changing it does not affect the
     * enum.
     */
    public static ArrayElementType[] copyValues() {
      return values().clone();
    }
  }

  /**
   * The caller's array itself, kept so that copyFromBuffer writes into the same instance the data
   * came from.
   */
  private Object array;
  private ArrayElementType elementType;
  /**
   * Bytes per element as passed in. It is not derived from elementType, so the offsets and the
   * buffer size follow this value.
   */
  private int elementSize;
  /**
   * Inclusive element indices covering the requested byte range.
   */
  private int startIndex;
  private int endIndex;
  /**
   * Holds exactly getByteCount() bytes, with element startIndex at byte 0.
   */
  private ByteBuffer buffer;

  /**
   * offset and count are byte quantities within the array, viewed as a run of elementSize-byte
   * elements.
   */
  private NullArgumentException(
      Object arrayOrElement,
      int offset,
      int count,
      ArrayElementType elementType,
      int elementSize
  ) {
    array = arrayOrElement;
    this.elementType = elementType;
    this.elementSize = elementSize;
    // Runs after the fields are set but before any index is computed, so an out-of-range request
    // throws before anything is allocated.
    checkBounds(arrayOrElement, offset, count, elementSize);
    // Example with an int array (elementSize 4), offset 6 and count 4: bytes 6..9 give startIndex
    // 6/4 = 1 and endIndex 9/4 = 2. Two whole elements, 8 bytes, are therefore copied although
    // only 4 bytes were asked for.
    startIndex = offset / elementSize;
    endIndex = (offset + count - 1) / elementSize;
    // getByteCount depends on startIndex and endIndex, so this must come after the two assignments
    // above.
    buffer = ByteBuffer.allocate(getByteCount());
    // The order must be set before copyToBuffer, because the typed view buffers it creates take
    // the byte order the ByteBuffer has at that moment.
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    copyToBuffer(arrayOrElement, elementType);
  }

  public static NullArgumentException create(
      Object arrayOrElement,
      int offset,
      int count,
      ArrayElementType elementType,
      int elementSize
  ) {
    // Only forwards to the constructor, so the returned object has already been checked and
    // filled.
    return new NullArgumentException(arrayOrElement, offset, count, elementType, elementSize);
  }

  /**
   * Bytes that one value of this type occupies in the buffer. Boxed types use their primitive's
   * size because values are unboxed into the buffer, and a boolean is stored as one byte, 1 or 0.
   */
  public static int sizeOf(ArrayElementType elementType) {
    switch (elementType) {
      case Object:
        throw new ArgumentOutOfRangeException("Object must be an array of primitive.");
      case BooleanPrimitive:
      case BooleanObject:
      case BytePrimitive:
      case ByteObject:
        return 1;
      case ShortPrimitive:
      case ShortObject:
      case CharPrimitive:
      case CharObject:
        return 2;
      case IntPrimitive:
      case IntObject:
      case FloatPrimitive:
      case FloatObject:
        return 4;
      case LongPrimitive:
      case LongObject:
      case DoublePrimitive:
      case DoubleObject:
        return 8;
      default:
        throw new ArgumentOutOfRangeException("Object must be an array of primitive.");
    }
  }

  public static ArrayElementType elementTypeOf(Class<?> clazz) {
    return ArrayElementType.fromClass(clazz);
  }

  /**
   * Throws for a non-array. For an int[] it returns int.class, which elementTypeOf maps to
   * IntPrimitive. A null argument throws NullPointerException at getClass.
   */
  public static Class<?> componentTypeOf(Object array) {
    Class<?> arrayClass = array.getClass();
    if (!arrayClass.isArray()) {
      throw new ArgumentOutOfRangeException("Object must be an array.");
    }
    return arrayClass.getComponentType();
  }

  /**
   * Checks that offset + count bytes fit in the array's byte length, written as a subtraction.
   * Example: an int[3] has 12 bytes, so offset 10 with count 4 fails because 10 > 12 - 4 = 8.
   * Array.getLength throws IllegalArgumentException when the object is not an array.
   */
  public static void checkBounds(
      Object arrayOrElement,
      int offset,
      int count,
      int elementSize
  ) {
    if (offset > (Array.getLength(arrayOrElement) * elementSize) - count) {
      throw new ArgumentOutOfRangeException("Offset or count were out of bounds");
    }
  }

  /**
   * Fills the buffer from element startIndex through endIndex. The boolean and byte cases write
   * through buffer and move its position to the end. The wider types write through a view buffer
   * whose position is separate, which leaves the ByteBuffer's own position at 0. An array of
   * another type than elementType throws ClassCastException, and a null element in a boxed array
   * throws NullPointerException on unboxing.
   */
  private void copyToBuffer(Object arrayOrElement, ArrayElementType elementType) {
    switch (elementType) {
      case Object:
        throw new ArgumentOutOfRangeException("Object must be an array of primitive.");
      case BooleanPrimitive: {
        boolean[] array = (boolean[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          buffer.put((byte) (array[i] ? 1 : 0));
        break;
      }
      case BooleanObject: {
        Boolean[] array = (Boolean[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          buffer.put((byte) (array[i] ? 1 : 0));
        break;
      }
      case BytePrimitive: {
        byte[] array = (byte[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          buffer.put(array[i]);
        break;
      }
      case ByteObject: {
        Byte[] array = (Byte[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          buffer.put(array[i]);
        break;
      }
      case ShortPrimitive: {
        // The view starts at the ByteBuffer's current position, which is still 0 here because
        // nothing has been written since allocation.
        ShortBuffer sbuffer = buffer.asShortBuffer();
        short[] array = (short[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          sbuffer.put(array[i]);
        break;
      }
      case ShortObject: {
        ShortBuffer sbuffer = buffer.asShortBuffer();
        Short[] array = (Short[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          sbuffer.put(array[i]);
        break;
      }
      case CharPrimitive: {
        CharBuffer sbuffer = buffer.asCharBuffer();
        char[] array = (char[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          sbuffer.put(array[i]);
        break;
      }
      case CharObject: {
        CharBuffer sbuffer = buffer.asCharBuffer();
        Character[] array = (Character[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          sbuffer.put(array[i]);
        break;
      }
      case IntPrimitive: {
        IntBuffer sbuffer = buffer.asIntBuffer();
        int[] array = (int[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          sbuffer.put(array[i]);
        break;
      }
      case IntObject: {
        IntBuffer sbuffer = buffer.asIntBuffer();
        Integer[] array = (Integer[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          sbuffer.put(array[i]);
        break;
      }
      case FloatPrimitive: {
        FloatBuffer sbuffer = buffer.asFloatBuffer();
        float[] array = (float[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          sbuffer.put(array[i]);
        break;
      }
      case FloatObject: {
        FloatBuffer sbuffer = buffer.asFloatBuffer();
        Float[] array = (Float[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          sbuffer.put(array[i]);
        break;
      }
      case LongPrimitive: {
        LongBuffer sbuffer = buffer.asLongBuffer();
        long[] array = (long[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          sbuffer.put(array[i]);
        break;
      }
      case LongObject: {
        LongBuffer sbuffer = buffer.asLongBuffer();
        Long[] array = (Long[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          sbuffer.put(array[i]);
        break;
      }
      case DoublePrimitive: {
        DoubleBuffer sbuffer = buffer.asDoubleBuffer();
        double[] array = (double[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          sbuffer.put(array[i]);
        break;
      }
      case DoubleObject: {
        DoubleBuffer sbuffer = buffer.asDoubleBuffer();
        Double[] array = (Double[]) arrayOrElement;
        for (int i = startIndex; i <= endIndex; ++i)
          sbuffer.put(array[i]);
        break;
      }
    }
  }

  /**
   * Writes the buffer's current bytes back over elements startIndex through endIndex of the
   * original array, so edits made through getBuffer reach the array. Each call reads from the
   * start of the buffer, so it can be repeated.
   */
  public void copyFromBuffer() {
    ((Buffer) buffer).position(0);
    // The position reset above serves two paths. The boolean and byte cases read with relative
    // get, which starts at the position. The view buffers in the wider cases begin at the position
    // they find when created.
    switch (elementType) {
      case Object:
        throw new ArgumentOutOfRangeException("Object must be an array of primitive.");
      case BooleanPrimitive: {
        boolean[] array = (boolean[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = buffer.get() != 0;
        break;
      }
      case BooleanObject: {
        Boolean[] array = (Boolean[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = buffer.get() != 0;
        break;
      }
      case BytePrimitive: {
        byte[] array = (byte[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = buffer.get();
        break;
      }
      case ByteObject: {
        Byte[] array = (Byte[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = buffer.get();
        break;
      }
      case ShortPrimitive: {
        // A new view is made on each call, so its reads start at byte 0 every time and stay
        // little-endian.
        ShortBuffer sbuffer = buffer.asShortBuffer();
        short[] array = (short[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = sbuffer.get();
        break;
      }
      case ShortObject: {
        ShortBuffer sbuffer = buffer.asShortBuffer();
        Short[] array = (Short[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = sbuffer.get();
        break;
      }
      case CharPrimitive: {
        CharBuffer sbuffer = buffer.asCharBuffer();
        char[] array = (char[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = sbuffer.get();
        break;
      }
      case CharObject: {
        CharBuffer sbuffer = buffer.asCharBuffer();
        Character[] array = (Character[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = sbuffer.get();
        break;
      }
      case IntPrimitive: {
        IntBuffer sbuffer = buffer.asIntBuffer();
        int[] array = (int[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = sbuffer.get();
        break;
      }
      case IntObject: {
        IntBuffer sbuffer = buffer.asIntBuffer();
        Integer[] array = (Integer[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = sbuffer.get();
        break;
      }
      case FloatPrimitive: {
        FloatBuffer sbuffer = buffer.asFloatBuffer();
        float[] array = (float[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = sbuffer.get();
        break;
      }
      case FloatObject: {
        FloatBuffer sbuffer = buffer.asFloatBuffer();
        Float[] array = (Float[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = sbuffer.get();
        break;
      }
      case LongPrimitive: {
        LongBuffer sbuffer = buffer.asLongBuffer();
        long[] array = (long[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = sbuffer.get();
        break;
      }
      case LongObject: {
        LongBuffer sbuffer = buffer.asLongBuffer();
        Long[] array = (Long[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = sbuffer.get();
        break;
      }
      case DoublePrimitive: {
        DoubleBuffer sbuffer = buffer.asDoubleBuffer();
        double[] array = (double[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = sbuffer.get();
        break;
      }
      case DoubleObject: {
        DoubleBuffer sbuffer = buffer.asDoubleBuffer();
        Double[] array = (Double[]) this.array;
        for (int i = startIndex; i <= endIndex; ++i)
          array[i] = sbuffer.get();
        break;
      }
    }
  }

  /**
   * Byte position in the array of the first copied element, rounded down to an element boundary.
   * With the int example above (offset 6) this is 4.
   */
  public int getByteOffset() {
    return startIndex * elementSize;
  }

  /**
   * Whole elements times element size. For example, elements 1..2 of an int array give (2 - 1 + 1)
   * * 4 = 8.
   */
  public int getByteCount() {
    return (endIndex - startIndex + 1) * elementSize;
  }

  /**
   * Returns the buffer held by this object rather than a copy, so writes made to it are what
   * copyFromBuffer stores back.
   */
  public ByteBuffer getBuffer() {
    return buffer;
  }
}
