/*
 * Gives uniform get, set and length access to Java arrays whatever their element type. A static
 * table maps each of the eight primitive classes to an accessor that casts the array to the
 * matching primitive array. Every other type falls back to one accessor over Object[]. Callers
 * look up an accessor with forType using the element type, then call its instance methods on an
 * array of that type. Primitive setters route the incoming object through ByteStream conversions,
 * and getters return the element boxed.
 */
package app.forms.lib.port.compat.system.util;

import app.forms.runtime.system.core.convert.ByteStream;
import app.forms.common.runtime.interop.system.core.ArrayBase;

import java.util.HashMap;

/**
 * Reads and writes elements of primitive or object arrays through one common interface.
 */
public abstract class ArrayAccessor {
	
	/**
	 * Keyed by the primitive class objects such as int.class and filled once by the static block;
	 * there are no entries for wrapper classes or array classes.
	 */
	private static HashMap<Class,ArrayAccessor> accessors = new HashMap<Class,ArrayAccessor>();
	/**
	 * Shared accessor for every element type absent from the map, including reference types and
	 * wrapper classes such as Integer.class.
	 */
	private static ArrayAccessor fallback = new ObjectArrayAccessor();


	static {
		accessors.put(Byte.TYPE, new ByteArrayAccessor());
		accessors.put(Short.TYPE, new ShortArrayAccessor());
		accessors.put(Integer.TYPE, new IntArrayAccessor());
		accessors.put(Long.TYPE, new LongArrayAccessor());
		accessors.put(Character.TYPE, new CharArrayAccessor());
		accessors.put(Float.TYPE, new FloatArrayAccessor());
		accessors.put(Double.TYPE, new DoubleArrayAccessor());
		accessors.put(Boolean.TYPE, new BooleanArrayAccessor());
	}

	/**
	 * Each implementation casts the array to its own array type, so passing an array of another
	 * type ends in ClassCastException.
	 */
	public abstract int length (Object array);

	public abstract void set(Object array, int index, Object value);

	public abstract Object get(Object array, int index);
	

	/**
	 * Expects the element type, not the array class: int.class yields the int accessor, while
	 * int[].class, String.class or null find no entry and yield the Object[] accessor.
	 */
	public static ArrayAccessor forType(final Class type) {
		final ArrayAccessor result = accessors.get(type);
		return result == null ? fallback : result;
	}


	public static ArrayAccessor getFallback() {
		return fallback;
	}


	/**
	 * Works on any reference array, since String[] or Integer[] cast to Object[]; a primitive
	 * array here fails the cast.
	 */
	static final class ObjectArrayAccessor extends ArrayAccessor {

		@Override
		public final int length(final Object array) {
			return ((Object[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			
			// An ArrayBase is stored as its inner array, not as itself. A typed array such as
			// String[] can still reject the stored value with ArrayStoreException.
			if (value instanceof ArrayBase)
				((Object[]) array)[index] = ArrayBase.getInnerArray((ArrayBase) value);
			else
				((Object[]) array)[index] = value;
		}

		@Override
		public final Object get(final Object array, final int index) {
			return ((Object[]) array)[index];
		}
	}
	

	static final class ByteArrayAccessor extends ArrayAccessor {

		@Override
		public final int length(final Object array) {
			return ((byte[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			((byte[]) array)[index] = ByteStream.toByteObject(value, null);
		}

		@Override
		public final Object get(final Object array, final int index) {
			// The byte is boxed on return, so callers get a Byte rather than an Integer.
			return ((byte[]) array)[index];
		}
	}


	static final class ShortArrayAccessor extends ArrayAccessor {

		@Override
		public final int length(final Object array) {
			return ((short[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			((short[]) array)[index] = ByteStream.toInt16(value, null);
		}

		@Override
		public final Object get(final Object array, final int index) {
			return ((short[]) array)[index];
		}
	}


	static final class IntArrayAccessor extends ArrayAccessor {

		@Override
		public final int length(final Object array) {
			return ((int[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			((int[]) array)[index] = ByteStream.toInt32Converted(value, null);
		}

		@Override
		public final Object get(final Object array, final int index) {
			return ((int[]) array)[index];
		}
	}


	static final class LongArrayAccessor extends ArrayAccessor {

		@Override
		public final int length(final Object array) {
			return ((long[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			((long[]) array)[index] = ByteStream.toInt64Converted(value, null);
		}

		@Override
		public final Object get(final Object array, final int index) {
			return ((long[]) array)[index];
		}
	}


	static final class CharArrayAccessor extends ArrayAccessor {

		@Override
		public final int length(final Object array) {
			return ((char[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			((char[]) array)[index] = ByteStream.toCharConverted(value, null);
		}

		@Override
		public final Object get(final Object array, final int index) {
			return ((char[]) array)[index];
		}
	}


	static final class FloatArrayAccessor extends ArrayAccessor {

		@Override
		public final int length(final Object array) {
			return ((float[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			
			// A Character is widened to its char code rather than converted, so 'A' is stored as
			// 65.0. A null value fails here with NullPointerException before any conversion.
			if (value.getClass().equals(Character.class)) {
				((float[]) array)[index] = (Character) value;
			}
			else {
				((float[]) array)[index] = ByteStream.toSingleConverted(value, null);
			}
		}

		@Override
		public final Object get(final Object array, final int index) {
			return ((float[]) array)[index];
		}
	}


	static final class DoubleArrayAccessor extends ArrayAccessor {

		@Override
		public final int length(final Object array) {
			return ((double[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			
			// Same Character shortcut as the float accessor: '0' is stored as 48.0.
			if (value.getClass().equals(Character.class)) {
				((double[]) array)[index] = (Character) value;
			}
			else {
				((double[]) array)[index] = ByteStream.toDoubleConverted(value, null);
			}
		}

		@Override
		public final Object get(final Object array, final int index) {
			return ((double[]) array)[index];
		}
	}

	
	static final class BooleanArrayAccessor extends ArrayAccessor {

		@Override
		public final int length(final Object array) {
			return ((boolean[]) array).length;
		}

		@Override
		public final void set(final Object array, final int index, final Object value) {
			((boolean[]) array)[index] = ByteStream.toBoolean(value, null);
		}

		@Override
		public final Object get(final Object array, final int index) {
			return ((boolean[]) array)[index];
		}
	}

}
