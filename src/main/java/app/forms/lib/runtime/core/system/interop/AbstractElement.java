/*
 * Stages a byte range of a Java array, primitive or boxed, in a little-endian ByteBuffer so it can
 * be handed over as raw bytes and later written back. The constructor turns the byte offset and
 * count into an inclusive range of whole elements, sizes the buffer to cover exactly those
 * elements, and copies them in. copyBufferToArray is the reverse step: it reads the buffer from
 * its start and stores each value back into the same array object. The AuthParams constant chooses
 * the cast and the typed buffer view in both directions, so it must match the array's real
 * component type.
 */
package app.forms.lib.runtime.core.system.interop;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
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

public class AbstractElement
{
	/**
	 * The caller's array itself, not a copy; copyBufferToArray writes results straight into it.
	 */
	private Object array;
	/**
	 * Holds only the elements startIndex..endIndex, packed back to back, so byte 0 of the buffer
	 * is element startIndex.
	 */
	private ByteBuffer buffer;
	private AuthParams elementType;
	/**
	 * startIndex and endIndex are inclusive element indices; elementSize is taken as given and is
	 * not checked against elementType.
	 */
	private int elementSize, startIndex, endIndex;
	
	private AbstractElement(Object array, int offset, int count, AuthParams elementType, int elementSize)
	{
		this.array = array;
		this.elementType = elementType;
		this.elementSize = elementSize;
		// Validates the byte range before it is turned into indices, so a range past the array's
		// end fails here.
		checkBounds(array, offset, count, elementSize);
		// Worked example for an int array with elementSize 4, offset 6 and count 6: startIndex is
		// 6/4 = 1 and endIndex is 11/4 = 2, so the partly covered elements 1 and 2 are staged
		// whole.
		startIndex = offset / elementSize;
		endIndex = (offset + count - 1) / elementSize;
		buffer = ByteBuffer.allocate(getByteCount());
		// The order must be set before copying, because each typed view takes the buffer's byte
		// order at the moment it is created.
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		copyArrayToBuffer(array, elementType);
	}
	
	public static AbstractElement create(Object array, int offset, int count, AuthParams elementType, int elementSize) {
		return new AbstractElement(array, offset, count, elementType, elementSize);
	}
	
	/**
	 * Gives the byte width of one element; the Object constant falls to the default and throws.
	 */
	public static int sizeOf(AuthParams type)
	{
		switch (type)
		{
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
                throw new ArgumentException("Object must be an array of primitive.");
		}
	}
	
	public static AuthParams elementTypeOf(Class<?> c) {
		return AuthParams.fromClass(c);
	}
	
	/**
	 * Throws for a non-array object; a null argument fails earlier, in getClass.
	 */
	public static Class<?> componentTypeOf(Object array)
	{
		Class<?> c = array.getClass();
		if (c.isArray()) {
			return c.getComponentType();
		} else {
			throw new ArgumentException("Object must be an array.");
		}
	}
	
	/**
	 * The byte and boolean cases advance the buffer's own position, while the typed views keep a
	 * separate position and leave the buffer's position at 0.
	 */
	private void copyArrayToBuffer(Object array, AuthParams elementType)
	{
		switch (elementType)
		{
			case BooleanPrimitive:
			{
				boolean[] arr = (boolean[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					buffer.put((byte)(arr[i] ? 1 : 0));
				}
				break;
			}
			case BooleanObject:
			{
				// Boxed arrays are unboxed element by element, so a null entry in the range throws
				// NullPointerException.
				Boolean[] arr = (Boolean[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					// Booleans are stored as one byte each: 1 for true, 0 for false.
					buffer.put((byte)(arr[i] ? 1 : 0));
				}
				break;
			}
			case BytePrimitive:
			{
				byte[] arr = (byte[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					buffer.put(arr[i]);
				}
				break;
			}
			case ByteObject:
			{
				Byte[] arr = (Byte[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					buffer.put(arr[i]);
				}
				break;
			}
			case ShortPrimitive:
			{
				// The view starts at the buffer's current position, which is still 0 here, and
				// writes little-endian shorts from element startIndex onward.
				ShortBuffer view = buffer.asShortBuffer();
				short[] arr = (short[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					view.put(arr[i]);
				}
				break;
			}
			case ShortObject:
			{
				ShortBuffer view = buffer.asShortBuffer();
				Short[] arr = (Short[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					view.put(arr[i]);
				}
				break;
			}
			case CharPrimitive:
			{
				CharBuffer view = buffer.asCharBuffer();
				char[] arr = (char[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					view.put(arr[i]);
				}
				break;
			}
			case CharObject:
			{
				CharBuffer view = buffer.asCharBuffer();
				Character[] arr = (Character[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					view.put(arr[i]);
				}
				break;
			}
			case IntPrimitive:
			{
				IntBuffer view = buffer.asIntBuffer();
				int[] arr = (int[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					view.put(arr[i]);
				}
				break;
			}
			case IntObject:
			{
				IntBuffer view = buffer.asIntBuffer();
				Integer[] arr = (Integer[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					view.put(arr[i]);
				}
				break;
			}
			case FloatPrimitive:
			{
				FloatBuffer view = buffer.asFloatBuffer();
				float[] arr = (float[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					view.put(arr[i]);
				}
				break;
			}
			case FloatObject:
			{
				FloatBuffer view = buffer.asFloatBuffer();
				Float[] arr = (Float[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					view.put(arr[i]);
				}
				break;
			}
			case LongPrimitive:
			{
				LongBuffer view = buffer.asLongBuffer();
				long[] arr = (long[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					view.put(arr[i]);
				}
				break;
			}
			case LongObject:
			{
				LongBuffer view = buffer.asLongBuffer();
				Long[] arr = (Long[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					view.put(arr[i]);
				}
				break;
			}
			case DoublePrimitive:
			{
				DoubleBuffer view = buffer.asDoubleBuffer();
				double[] arr = (double[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					view.put(arr[i]);
				}
				break;
			}
			case DoubleObject:
			{
				DoubleBuffer view = buffer.asDoubleBuffer();
				Double[] arr = (Double[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					view.put(arr[i]);
				}
				break;
			}
			default:
                throw new ArgumentException("Object must be an array of primitive.");
		}
	}
	
	/**
	 * Requires offset + count to be at most the array's length in bytes, for example at most 6 for
	 * a 3-element int array with count 6.
	 */
	public static void checkBounds(Object array, int offset, int count, int elementSize)
	{
		if (offset > Array.getLength(array) * elementSize - count) {
			throw new ArgumentException("Offset or count were out of bounds");
		}
	}
	
	/**
	 * Position is reset to 0 first because the byte and boolean fills in the constructor left it
	 * at the limit; without the reset, get() would underflow. The typed views created afterwards
	 * also begin at byte 0. Changes made through getBuffer become visible in the array only after
	 * this call.
	 */
	public void copyBufferToArray()
	{
		((Buffer) buffer).position(0);
		switch (elementType)
		{
			case BooleanPrimitive:
			{
				boolean[] arr = (boolean[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					// Any nonzero byte reads back as true, not just 1.
					arr[i] = (int)buffer.get() != 0;
                }
				break;
			}
			case BooleanObject:
			{
				Boolean[] arr = (Boolean[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = (int)buffer.get() != 0;
                }
				break;
			}
			case BytePrimitive:
			{
				byte[] arr = (byte[])array;
				// Reads use the buffer's relative get, advancing from position 0 in element order.
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = buffer.get();
                }
				break;
			}
			case ByteObject:
			{
				Byte[] arr = (Byte[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = buffer.get();
                }
				break;
			}
			case ShortPrimitive:
			{
				// The new view covers the buffer from position 0, in the little-endian order set
				// in the constructor.
				ShortBuffer view = buffer.asShortBuffer();
				short[] arr = (short[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = view.get();
                }
				break;
			}
			case ShortObject:
			{
				ShortBuffer view = buffer.asShortBuffer();
				Short[] arr = (Short[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = view.get();
                }
				break;
			}
			case CharPrimitive:
			{
				CharBuffer view = buffer.asCharBuffer();
				char[] arr = (char[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = view.get();
                }
				break;
			}
			case CharObject:
			{
				CharBuffer view = buffer.asCharBuffer();
				Character[] arr = (Character[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = view.get();
                }
				break;
			}
			case IntPrimitive:
			{
				IntBuffer view = buffer.asIntBuffer();
				int[] arr = (int[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = view.get();
                }
				break;
			}
			case IntObject:
			{
				IntBuffer view = buffer.asIntBuffer();
				Integer[] arr = (Integer[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = view.get();
                }
				break;
			}
			case FloatPrimitive:
			{
				FloatBuffer view = buffer.asFloatBuffer();
				float[] arr = (float[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = view.get();
                }
				break;
			}
			case FloatObject:
			{
				FloatBuffer view = buffer.asFloatBuffer();
				Float[] arr = (Float[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = view.get();
                }
				break;
			}
			case LongPrimitive:
			{
				LongBuffer view = buffer.asLongBuffer();
				long[] arr = (long[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = view.get();
                }
				break;
			}
			case LongObject:
			{
				LongBuffer view = buffer.asLongBuffer();
				Long[] arr = (Long[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = view.get();
                }
				break;
			}
			case DoublePrimitive:
			{
				DoubleBuffer view = buffer.asDoubleBuffer();
				double[] arr = (double[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = view.get();
                }
				break;
			}
			case DoubleObject:
			{
				DoubleBuffer view = buffer.asDoubleBuffer();
				Double[] arr = (Double[])array;
				for (int i = startIndex; i <= endIndex; i++) {
					arr[i] = view.get();
                }
				break;
			}
			default:
                throw new ArgumentException("Object must be an array of primitive.");
		}
	}
	
	public ByteBuffer getBuffer() {
		return buffer;
	}
	
	/**
	 * The array position in bytes where the staged data starts, for example 1 * 4 = 4 in the int
	 * example, which can be lower than the offset that was passed in.
	 */
	public int getByteOffset() {
		return startIndex * elementSize;
	}
	
	/**
	 * The size of the rounded-out element range, for example (2 - 1 + 1) * 4 = 8 bytes, which
	 * equals the allocated buffer's capacity.
	 */
	public int getByteCount() {
		return (endIndex - startIndex + 1) * elementSize;
	}
	
	/**
	 * Tags each array component type, primitive or boxed, plus Object for anything else; the class
	 * passed to each constant is ignored by the constructor.
	 */
	public static enum AuthParams
    {
		Object(Object.class),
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
		
		AuthParams(Class<?> c) {
			
		}
		
		/**
		 * Maps an exact class match to its constant; any class not listed, including String or
		 * other objects, maps to Object, which sizeOf and the copy methods reject.
		 */
		public static AuthParams fromClass(Class<?> c)
		{
			if (c.equals(boolean.class)) return BooleanPrimitive;
			else if (c.equals(Boolean.class)) return BooleanObject;
			else if (c.equals(byte.class)) return BytePrimitive;
			else if (c.equals(Byte.class)) return ByteObject;
			else if (c.equals(short.class)) return ShortPrimitive;
			else if (c.equals(Short.class)) return ShortObject;
			else if (c.equals(char.class)) return CharPrimitive;
			else if (c.equals(Character.class)) return CharObject;
			else if (c.equals(int.class)) return IntPrimitive;
			else if (c.equals(Integer.class)) return IntObject;
			else if (c.equals(float.class)) return FloatPrimitive;
			else if (c.equals(Float.class)) return FloatObject;
			else if (c.equals(long.class)) return LongPrimitive;
			else if (c.equals(Long.class)) return LongObject;
			else if (c.equals(double.class)) return DoublePrimitive;
			else if (c.equals(Double.class)) return DoubleObject;
			else return Object;
		}
		
		/**
		 * Returns all constants in declaration order in an array the caller can modify freely.
		 */
		public static AuthParams[] copyValues() {
			return values().clone();
		}
    }
}
