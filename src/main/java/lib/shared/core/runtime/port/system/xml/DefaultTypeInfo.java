/*
 * Describes a simple type whose value is its normalized text, shared through one instance from
 * getInstance. parseValue returns the normalized text, createValue wraps that text in a Wrapper,
 * and unwrap takes such a wrapper apart again. splitWords normalizes whitespace in mode 2 before
 * splitting the text on single spaces.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
class DefaultTypeInfo extends ViewerPreferences
{
	static int lowSixBits;
	static int tagNumber;
	static int midBits;
	static int highBits;
	private static char[] whitespaceChars;
	private static DefaultTypeInfo instance;

static
{
	DefaultTypeInfo.lowSixBits = 63;
	DefaultTypeInfo.tagNumber = 40;
	DefaultTypeInfo.midBits = 1016;
	DefaultTypeInfo.highBits = 4088;
	DefaultTypeInfo.whitespaceChars = new char[] { ' ' };
	// The constructor is empty, so getInstance always returns this object and nothing is computed
	// per instance.
	DefaultTypeInfo.instance = new DefaultTypeInfo();
}

protected DefaultTypeInfo()
{
}

/**
 * Returns the payload of a Wrapper, such as the one createValue builds; any other object, null
 * included, comes back unchanged.
 */
protected static Object unwrap(Object value)
{
	if (value instanceof app.forms.core.util.base.Wrapper)
	{
		return ((app.forms.core.util.base.Wrapper) value).getValue();
	}
	return value;
}

public static DefaultTypeInfo getInstance()
{
	return DefaultTypeInfo.instance;
}

@Override
public int getTokenizedType()
{
	return 12;
}

/**
 * The facets this type allows, as a bit set (1 length, 2 minLength, 4 maxLength, 8 pattern,
 * 16 enumeration, 32 whiteSpace, 64 maxInclusive ... 2048 fractionDigits); all of them here.
 */
int typeTag()
{
	return 4095;
}

@Override
public int getTypeCode()
{
	return 10;
}

int compareRank(Object a, Object b)
{
	// Gives 2 for every pair of arguments without looking at them.
	return 2;
}

final String[] splitWords(String rawValue)
{
	// The split is only on the space character, so the text is normalized first by
	// normalizeWhitespace in mode 2.
	return app.forms.common.runtime.interop.system.core.StringUtils2.splitByChars(this.normalizeWhitespace(rawValue, 2), DefaultTypeInfo.whitespaceChars);
}

@Override
public Object parseValue(String value, TextTransform converter, NamespaceSupport resolver)
{
	return this.normalize(value);
}

/**
 * The value as a value object; here the normalized text wrapped.
 */
app.forms.runtime.core.system.Producer createValue(String value, TextTransform converter, NamespaceSupport resolver)
{
	return new app.forms.core.util.base.Wrapper<>(this.normalize(value));
}

int lengthOf(String value)
{
	// Counts UTF-16 chars, so a character outside the Basic Multilingual Plane adds two to the
	// length.
	return value.length();
}

}
