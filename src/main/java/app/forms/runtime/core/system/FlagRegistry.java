/*
 * Keeps a global registry that maps a type to a formatter turning its numeric values into names.
 * Formatters subclass ValueFormatter for single values or BitmaskFormatter for combined flags,
 * fill their value map with addValue, and enter the registry through register. Every lookup goes
 * through formatterFor. It first tries loading the class so its static setup can register a
 * formatter, then throws IllegalStateException if the type is still absent. The helpers for names,
 * value keys and number type all read the same registered map.
 */
package app.forms.runtime.core.system;

import app.forms.core.util.base.Coercions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;

public abstract class FlagRegistry extends Producer<FlagRegistry>
{
	/**
	 * Formats the values registered for a type.
	 */
	public static abstract class FlagFormatter
	{
		/**
		 * A {@link java.util.TreeMap} of long integer keys and {@link java.lang.String} values.
		 */
		public static class ValueMap extends TreeMap<Long, String> { protected ValueMap(){} }

		/**
		 * Keyed by numeric value, so a second name added for the same value replaces the first,
		 * and iteration runs in ascending value order.
		 */
		protected final ValueMap values;

		/**
		 * Initializes a new instance of the {@link FlagFormatter} class.
		 * @param type
		 * @param numberType
		 */
		protected FlagFormatter(Class<?> type, Class<? extends Number> numberType)
		{
			this.type = type; this.numberType = numberType;

			values = new ValueMap();
		}


		protected abstract String format(long value);


		public final Class<?> getType() { return type; } private final Class<?> type;


		public final Class<? extends Number> getNumberType() { return numberType; } private final Class<? extends Number> numberType;

		protected final void addValue(String name, long value) { values.put(value, name); }
	}

	public static abstract class ValueFormatter extends FlagFormatter
	{
		/**
		 * Initializes a new instance of the {@link ValueFormatter} class.
		 * @param type
		 * @param numberType
		 */
		protected ValueFormatter(Class<?> type, Class<? extends Number> numberType)
		{
			super(type, numberType);
		}

		/**
		 * An exact match returns its name; otherwise the plain decimal number is returned, so an
		 * unregistered 7 gives "7".
		 */
		@Override protected final String format(long value)
		{
			if (values.containsKey(value)) return values.get(value);

			return Long.toString(value);
		}
	}

	public static abstract class BitmaskFormatter extends FlagFormatter
	{
		/**
		 * Initializes a new instance of the {@link BitmaskFormatter} class.
		 * @param type
		 * @param numberType
		 */
		protected BitmaskFormatter(Class<?> type, Class<? extends Number> numberType)
		{
			super(type, numberType);
		}

		@Override  protected final String format(long flag)
		{
			if (0 == flag)
			{
				// A zero flag only matches an explicit zero entry, because the loop below skips
				// zero keys.
				if (values.containsKey(flag)) return values.get(flag);
				else return Long.toString(flag);
			}
			else
			{
				if (values.containsKey(flag)) return values.get(flag);

				// Insertion order is kept, so names come out in the map's ascending value order.
				HashSet<String> parts = new LinkedHashSet<String>();
				for (Map.Entry<Long, String> entry : values.entrySet())
				{
					Long value = entry.getKey();
					String name = entry.getValue();

					// With values {1:A, 2:B, 4:C} and flag 7, each value fits and its bits are
					// cleared, leaving 0, so the result is "A, B, C". With flag 9, A matches and
					// leaves 8, which no value covers, so the result is "A, 8".
					if (0 != value && (value & flag) == value)
					{
						parts.add(name);
						// Clearing the matched bits stops a later value that overlaps them from
						// matching again.
						flag ^= value;
					}
				}

				if (0 != flag) parts.add(Long.toString(flag));

				StringBuilder names = new StringBuilder();
				for (Iterator<String> item = parts.iterator(); item.hasNext();)
				{
					names.append(item.next());
					if (item.hasNext()) names.append(", ");
					else break;
				}

				return names.toString();
			}
		}
	}

	/**
	 * Maps types to their registered formatters.
	 */
	public static class ClassMap extends HashMap<Class<?>, FlagFormatter> { protected ClassMap(){} }


	public static final char[] SEPARATORS = { ',' };

 	/**
	 * A {@link ClassMap} used to look up formatters by type.
	 */
	private static transient volatile ClassMap REGISTRY;
	static { REGISTRY = new ClassMap(); }


	@Override public FlagRegistry produce() { return this; }


	private static FlagFormatter formatterFor(Class<?> type)
	{
		if (REGISTRY.containsKey(type) == false)
		{
			// Loading the class may register its formatter.
			try { Class.forName(type.getName()); }
			catch (Exception ex) {  /* ignored */ }

			if (REGISTRY.containsKey(type) == false)
				throw new IllegalStateException();
		}

		return REGISTRY.get(type);
	}

	public static String nameOf(Class<?> flagClass, long value)
	{
		return formatterFor(flagClass).format(value);
	}

	public static boolean hasValueName(BasicRasterizer type, String name)
	{
		// Compares against the registered names with equals, so the match is exact and
		// case-sensitive.
		if (valuesOf(type.getJavaClass()).containsValue(name)) return true;
		return false;
	}
	
	public static FlagFormatter.ValueMap valuesOf(Class<?> flagClass)
	{
		return formatterFor(flagClass).values;
	}


	public static boolean hasFlagValue(BasicRasterizer type, long value)
	{
		if (hasValueKey(type.getJavaClass(), value)) return true;
		return false;
	}

	public static boolean hasFlag(BasicRasterizer type, Object value)
	{
		// Integer, Short and Byte are widened to long with sign extension, so a byte -1 is checked
		// as key -1L. Any other type, including null, gives false.
		if (value instanceof String)
		{
			String name = (String) value;
			return hasValueName(type, name);
		}
		else if (value instanceof Long)
		{
			long flag = (Long) value;
			return hasFlagValue(type, flag);
		}
		else if (value instanceof Integer)
		{
			int flag = (Integer) value;
			return hasFlagValue(type, flag);
		}
		else if (value instanceof Short)
		{
			short flag = (Short) value;
			return hasFlagValue(type, flag);
		}
		else if (value instanceof Byte)
		{
			byte flag = (Byte) value;
			return hasFlagValue(type, flag);
		}
		else return false;
	}


	public static Class<? extends Number> numberTypeOf(Class<?> flagClass)
	{
		return formatterFor(flagClass).getNumberType();
	}

	public static BasicRasterizer wrapAsNumber(BasicRasterizer val)
	{
		return Coercions.typeInfo(numberTypeOf(val.getJavaClass()));
	}

	@Deprecated
	public static boolean hasValueKey(Class<?> flagClass, long value)
	{
		if (valuesOf(flagClass).containsKey(value)) return true;
		return false;
	}


	/**
	 * A later registration for the same type replaces the earlier formatter.
	 */
	public static void register(FlagFormatter def) {	REGISTRY.put(def.getType(), def); }
}
