package app.imaging.engine.image.raster.base;

import app.forms.core.common.lang.base.types.BitFlags;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

/**
 * Converts between the constants of one flag or enum type and their text: a constant is found by
 * its field name (case and '-' or '_' ignored), by its own text form, or by its number.
 */
public final class Converter<T>
{
	private final Class<T> type;

	/**
	 * Package-private: instances come from ServiceRegistry.getInstance, one per type.
	 */
	Converter(Class<T> type)
	{
		this.type = type;
	}

	/**
	 * The constant the text names; throws IllegalArgumentException when none does.
	 */
	public T parse(String text)
	{
		T value = find(text);
		// Null text also ends here, because find returns null for it.
		if (value == null)
		{
			throw new IllegalArgumentException("'" + text + "' is not a value of " + type.getSimpleName());
		}
		return value;
	}

	/**
	 * Stores the named constant in result[0] and returns true; returns false, leaving result
	 * unchanged, when the text names none.
	 */
	public boolean tryParse(String text, T[] result)
	{
		T value = find(text);
		if (value == null)
		{
			return false;
		}
		// result needs a length of at least 1, since only index 0 is written.
		result[0] = value;
		return true;
	}

	/**
	 * Text goes to the constant it names; any other value to its text form.
	 */
	public Object convert(Object value)
	{
		if (value instanceof String)
		{
			return parse((String) value);
		}
		// BitFlags use describe() rather than toString(), which is the same text that find
		// compares against.
		if (value instanceof BitFlags)
		{
			return ((BitFlags<?>) value).describe();
		}
		return value == null ? null : value.toString();
	}

	private T find(String text)
	{
		if (text == null)
		{
			return null;
		}
		String key = normalize(text);
		Long number = null;
		try
		{
			// The number is parsed from the trimmed text, before normalize, so "-1" stays a
			// negative number.
			number = Long.parseLong(text.trim());
		}
		catch (NumberFormatException e)
		{
			// not a number: matched by name only
		}
		for (Field field : type.getDeclaredFields())
		{
			// Only static fields whose type is the converter's type or a subtype count as
			// constants.
			if (!Modifier.isStatic(field.getModifiers()) || !type.isAssignableFrom(field.getType()))
			{
				continue;
			}
			Object constant;
			try
			{
				// setAccessible lets private constants match as well. A field that still can't be
				// read is skipped.
				field.setAccessible(true);
				constant = field.get(null);
			}
			catch (IllegalAccessException e)
			{
				continue;
			}
			if (constant == null)
			{
				continue;
			}
			// Both sides go through normalize, so "bold-italic", "Bold_Italic" and BOLD_ITALIC are
			// equal. The first match in getDeclaredFields order wins, and that order is not
			// specified.
			if (key.equals(normalize(field.getName())) || key.equals(normalize(textOf(constant))))
			{
				return type.cast(constant);
			}
			// Numbers match only BitFlags constants, by their whole bit value. Each field is
			// tested by name first, then by number.
			if (number != null && constant instanceof BitFlags && ((BitFlags<?>) constant).getBits() == number)
			{
				return type.cast(constant);
			}
		}
		return null;
	}

	private static String textOf(Object constant)
	{
		return constant instanceof BitFlags ? ((BitFlags<?>) constant).describe() : constant.toString();
	}

	private static String normalize(String text)
	{
		// Locale.ROOT keeps the upper-casing independent of the default locale.
		return text.trim().replace('-', '_').toUpperCase(Locale.ROOT);
	}
}
