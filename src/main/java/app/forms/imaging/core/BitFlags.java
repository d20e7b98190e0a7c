/*
 * Keeps a registry that maps flag classes to descriptors of named long values, and converts
 * between those values and text. All static lookups go through descriptorOf, which initializes the
 * flag class when it has no descriptor yet. Each descriptor keeps its names in insertion order and
 * builds value-sorted parallel arrays only when they are needed. Formatting gives the exact name,
 * a comma list of component names for MultiFlags, or the decimal number, and parsing reverses this
 * by or-ing the values of the names.
 */
package app.forms.imaging.core;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import lib.runtime.core.internal.compat.system.collections.CultureComparer;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TickUtils;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.common.runtime.interop.system.core.ValueHolder;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public abstract class BitFlags extends ValueHolder<BitFlags>
{
	/**
	 * Keyed by flag class, so a second register call for the same class replaces the first
	 * descriptor.
	 */
	public static final class FlagRegistry extends HashMap<Class<?>, FlagDescriptor>
	{
		protected FlagRegistry()
		{}
	}

	public static abstract class FlagDescriptor
	{
		/**
		 * Name-to-value table kept in insertion order, which namesArray, valuesArray and pack
		 * return unchanged and valueOfName scans.
		 */
		public static final class ValueMap extends LinkedHashMap<String, Long>
		{
			protected ValueMap()
			{}
		}

		/**
		 * Cache that runs parallel to sortedNames; if either array is null, ensureSorted rebuilds
		 * both.
		 */
		private long[] sortedValues;

		private String[] sortedNames;

		private final Class<?> flagClass;

		private final Class<? extends Number> numberType;

		protected final ValueMap valueMap;

		protected FlagDescriptor(Class<? extends BitFlags> flagType, Class<? extends Number> numberClass)
		{
			super();
			this.flagClass = flagType;
			this.numberType = numberClass;
			this.valueMap = new ValueMap();
		}

		// Builds the value and name arrays, ordered by value with an insertion sort.
		private void ensureSorted()
		{
			// The cache is reused only when both arrays exist, so addValue clearing sortedNames
			// alone is enough to force a rebuild.
			if (!(this.sortedNames == null || this.sortedValues == null)) return;

			int len = this.valueMap.size();
			long[] items = new long[len];
			String[] names = new String[len = this.valueMap.size()];
			int i = 0;
			for (Map.Entry<String, Long> item : this.valueMap.entrySet())
			{
				items[i] = item.getValue().longValue();
				names[i] = item.getKey();
				i++;
			}

			Comparator comparer = CultureComparer.invariantComparer;

			int j, n = len;
			for (i = 1; i < n; i++)
			{
				String itemName = names[i];
				long item = items[i];

				boolean jumpOut = false;
				// The insertion sort is stable, so equal values keep their insertion order; values
				// 4, 1, 2 end as 1, 2, 4, with their names moved alongside.
				for (j = i; j > 0 && comparer.compare(items[j - 1], item) > 0; j--)
				{
					jumpOut = true;
					names[j] = names[j - 1];
					items[j] = items[j - 1];
				}

				// An element that did not shift already sits at index i and needs no write.
				if (jumpOut)
				{
					names[j] = itemName;
					items[j] = item;
				}
			}

			this.sortedNames = names;
			this.sortedValues = items;
		}

		public final Class<? extends Number> getNumberType()
		{
			return this.numberType;
		}

		public final Class<?> getFlagClass()
		{
			return this.flagClass;
		}

		protected final String findName(long value)
		{
			this.ensureSorted();

			long[] dupData = this.sortedValues;
			long[] items = new long[dupData.length];
			for (int i = 0; i < dupData.length; i++)
			{
				items[i] = dupData[i];
			}

			// The binary search relies on the ascending order from ensureSorted; with duplicate
			// values it may return any matching index.
			int index = Arrays.binarySearch(items, value);
			if (index >= 0)
			{
				return this.sortedNames[index];
			}
			else
			{
				return null;
			}

		}

		/**
		 * Scans in insertion order and returns the first entry for which indexOfIgnoreCase reports
		 * index 0; if nothing matches, it throws ArgumentException.
		 */
		public final long valueOfName(String requestedValue, boolean ignoreCase)
		{
			for (Map.Entry<String, Long> entry : this.valueMap.entrySet())
			{
				String name = entry.getKey();
				if (StringUtils2.indexOfIgnoreCase(name, requestedValue, ignoreCase) == 0)
				{
					return entry.getValue().longValue();
				}
			}
			throw new ArgumentException("Requested value '{0}' was not found.", requestedValue);
		}

		protected final void addValue(String name, long value)
		{
			// Putting an existing name replaces its value but keeps its original position.
			this.valueMap.put(name, value);
			this.sortedNames = null;
		}

		protected final String formatFlags(long value)
		{
			// An exact match comes first, so a named combined value prints under its own name.
			String tmp = this.findName(value);
			if (tmp != null) return tmp;

			if (value == 0L) return Long.toString(value);

			LinkedHashSet<String> unknownItems = new LinkedHashSet<String>();
			this.ensureSorted();

			long current, remainder = value;
			String itemName;
			// Ascending greedy scan: each nonzero value fully inside the remainder is taken and
			// cleared, so with values 1, 2, 4 the input 5 takes 1, then 4, and leaves 0.
			for (int i = 0; i < this.sortedValues.length; i++)
			{
				current = this.sortedValues[i];
				itemName = this.sortedNames[i];
				if (current != 0L && (remainder & current) == current)
				{
					unknownItems.add(itemName);
					remainder ^= current;
				}

			}

			// Leftover bits give the plain number instead, so 8 prints as "8".
			if (remainder != 0L) return Long.toString(value);

			StringBuilder result = new StringBuilder();

			for (Iterator<String> it = unknownItems.iterator(); it.hasNext();)
			{
				String key = it.next();
				result.append(key);

				if (it.hasNext())
				{
					result.append(", ");
				}
				else
				{
					break;
				}
			}

			return result.toString();
		}

		protected final String format(long value)
		{
			// Descriptors other than MultiFlags print only an exact name or the decimal value.
			if (!(this instanceof MultiFlags))
			{
				String name = this.findName(value);
				if (name == null) return Long.toString(value);
				return name;
			}
			else
			{
				return this.formatFlags(value);
			}
		}
	}

	public static abstract class MultiFlags extends FlagDescriptor
	{
		protected MultiFlags(Class<? extends BitFlags> flagType, Class<? extends Number> numberClass)
		{
			super(flagType, numberClass);
		}
	}

	public static abstract class SingleFlags extends FlagDescriptor
	{
		protected SingleFlags(Class<? extends BitFlags> flagType, Class<? extends Number> numberClass)
		{
			super(flagType, numberClass);
		}
	}

	public static final char[] SEPARATOR = new char[]
	{ ',' };

	/**
	 * Shared by every flag type; register and descriptorOf both synchronize on it.
	 */
	private static final FlagRegistry REGISTRY = new FlagRegistry();

	public static String toFlagString(Class<?> bitfieldType, long value)
	{
		return formatValue(bitfieldType, value);
	}

	private static FlagDescriptor.ValueMap valueMapOf(Class<?> bitfieldType)
	{
		return descriptorOf(bitfieldType).valueMap;
	}

	public static ArrayBase pack(TypeWrapper t)
	{
		return ArrayBase.asArray(valueMapOf(t.toJavaClass()).values().toArray(new Long[0]));
	}

	private static String formatValue(Class<?> bitfieldType, long value)
	{
		return descriptorOf(bitfieldType).format(value);
	}

	public static Class<? extends Number> numberType(Class<?> bitfieldType)
	{
		return descriptorOf(bitfieldType).getNumberType();
	}

	public static void register(FlagDescriptor descriptor)
	{
		synchronized (REGISTRY)
		{
			REGISTRY.put(descriptor.getFlagClass(), descriptor);
		}
	}

	public static TypeWrapper typeOf(TypeWrapper bitfieldType)
	{
		return Conversions.getTypeInfo(numberType(bitfieldType.toJavaClass()));
	}

	public static long parse(Class<?> bitfieldType, String text)
	{
		return parseFlags(bitfieldType, text, Boolean.FALSE);
	}

	// Loads the flag class on first use so that it can register its descriptor.
	private static FlagDescriptor descriptorOf(Class<?> bitfieldType)
	{
		synchronized (REGISTRY)
		{
			if (!REGISTRY.containsKey(bitfieldType))
			{
				try
				{
					// One-argument forName also initializes the class, and its static initializers
					// can call register; exceptions are swallowed so the check below decides.
					Class.forName(bitfieldType.getName());
				}
				catch (Exception ignored)
				{}

				// A class that is still missing after initialization throws IllegalStateException.
				if (!REGISTRY.containsKey(bitfieldType)) throw new IllegalStateException();
			}

			return REGISTRY.get(bitfieldType);
		}
	}

	public static boolean contains(Class<?> bitfieldType, long value)
	{
		// Compares against values rather than names.
		return valueMapOf(bitfieldType).containsValue(Long.valueOf(value));
	}

	public static String nameOf(Class<?> bitfieldType, long value)
	{
		// Returns null unless some name has exactly this value; combined values are not split.
		return descriptorOf(bitfieldType).findName(value);
	}

	public static boolean hasValue(TypeWrapper bitfieldType, long value)
	{
		return contains(bitfieldType.toJavaClass(), value);
	}

	public static Long[] valuesArray(Class<?> bitfieldType)
	{
		return valueMapOf(bitfieldType).values().toArray(new Long[0]);
	}

	public static String[] namesArray(TypeWrapper bitfieldType)
	{
		return valueMapOf(bitfieldType.toJavaClass()).keySet().toArray(new String[0]);
	}

	// A single item is first tried as a number; otherwise all names are or-ed together.
	public static long parseFlags(Class<?> bitfieldType, String text, Boolean ignoreCase)
	{
		String[] splitItems = StringUtils2.splitByChars(text, SEPARATOR);

		if (splitItems.length == 1)
		{
			final long[] tmp = new long[1];

			// A successful parse must fit in int, so "3000000000" throws OverflowException; text
			// that fails to parse goes on to the name lookup.
			if (TickUtils.tryParseExact(text, 7, null, tmp))
			{
				if (tmp[0] > Integer.MAX_VALUE || tmp[0] < Integer.MIN_VALUE) throw new OverflowException();
				return tmp[0];
			}
		}

		FlagDescriptor descriptor = descriptorOf(bitfieldType);
		long result = 0L;
		boolean igc = ignoreCase.booleanValue();

		// Items are trimmed, so "A, B" yields A or B; an unknown name throws from valueOfName.
		for (String item : splitItems)
		{
			result |= descriptor.valueOfName(item.trim(), igc);
		}

		return result;
	}

	@Override
	public BitFlags getValue()
	{
		return this;
	}
}
