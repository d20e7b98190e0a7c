/*
 * Converts values between number, string and boolean. Node cursors are turned into their string
 * value before a number is made. Strings become numbers through stringToNumber, which gives NaN
 * for empty or unparseable text. In every converter, null throws ArgumentNullException and an
 * unsupported type throws ArgumentException. assertArgument builds an occurrence error and either
 * dispatches it to a listener list or throws it.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
class ValueConverter
{
	public int startIndex;
	public String label;
	public int endIndex;

public static double toNumber(Object value)
{
	if (value == null)
	{
		throw new app.forms.runtime.core.system.ArgumentNullException();
	}
	// Node values are reduced to their string value and then parsed like any other string.
	if ((value instanceof PositionIterator) || (value instanceof AbstractNodeCursor))
	{
		value = ValueConverter.toStringValue(value);
	}
	if (value instanceof String)
	{
		return ValueConverter.stringToNumber((String) value);
	}
	if (value instanceof Double)
	{
		return ((Double) value).doubleValue();
	}
	if (!(value instanceof Boolean))
	{
		throw new app.forms.runtime.core.system.ArgumentException();
	}
	return app.forms.runtime.core.system.Convert.ToDouble((Boolean) value);
}

public static void assertArgument(AnimationRenderer ownerList, app.forms.runtime.core.system.BaseException value, String paramName, Node2 invocation, Object functionType, String fnName, int argIndex)
{
	// Without a listener list that has children, the error is thrown only when ownerRef reports
	// index 0; otherwise nothing happens. With such a list, the error is dispatched instead of
	// thrown.
	InvalidOccurrenceException assertException = new InvalidOccurrenceException(paramName, functionType, null, invocation, value);
	SymbolReference ownerRef = new SymbolReference(assertException, paramName, argIndex);
	if (ownerList == null || !ownerList.hasChildren())
	{
		if (ownerRef.getIndex() == 0)
		{
			throw ownerRef.getOwner();
		}
	}
	else
	{
		ownerList.dispatch(functionType, ownerRef);
	}
}

public static double stringToNumber(String value)
{
	if (value == null)
	{
		throw new app.forms.runtime.core.system.ArgumentNullException();
	}
	String normalizedValue = app.forms.common.runtime.interop.system.core.StringUtils2.trimChars(value, XmlChars.EncoderConfig);
	// Text that trims to nothing gives NaN rather than an error.
	if (normalizedValue.length() == 0)
	{
		return Double.NaN;
	}
	try
	{
		// a leading '.' gets a 0 in front of it
		if (normalizedValue.charAt(0) == '.')
		{
			normalizedValue = app.forms.common.runtime.interop.system.core.StringUtils2.concatObjects(Character.valueOf('0'), normalizedValue);
		}
		// Format and overflow failures are both caught below and turned into NaN, so "abc" and
		// out-of-range text give NaN alike.
		return app.forms.runtime.core.system.DoubleBits.parseDoubleAt(normalizedValue, 39, app.forms.core.net.compat.system.globalization.Asn1Object.getInstance());
	}
	catch (app.forms.runtime.core.system.InvalidFormatException parseEx)
	{
		return Double.NaN;
	}
	catch (app.forms.runtime.core.system.OverflowException parseEx2)
	{
		return Double.NaN;
	}
}

public static String toStringValue(Object value)
{
	// The loop never runs a second pass, because every branch returns or throws.
	for (;;)
	{
		if (value == null)
		{
			throw new app.forms.runtime.core.system.ArgumentNullException();
		}
		else if (value instanceof String)
		{
			return (String) value;
		}
		else if (value instanceof Boolean)
		{
			if (((Boolean) value).booleanValue())
			{
				return "true";
			}
			else
			{
				return "false";
			}
		}
		else if (value instanceof Double)
		{
			// XPath number to string: NaN, Infinity, integers without a fraction.
			return Expression.toXPathString(value);
		}
		else if (value instanceof NodeCursor)
		{
			NodeCursor nav = (NodeCursor) value;
			// Advancing consumes a position of the caller's cursor; the result is the value of the
			// first node, or "" when the cursor is empty.
			if (!nav.advance())
			{
				return "";
			}
			return nav.getCurrent().getValue();
		}
		else if (value instanceof AbstractNodeCursor)
		{
			return ((AbstractNodeCursor) value).getValue();
		}
		else
		{
			throw new app.forms.runtime.core.system.ArgumentException();
		}
	}
}

public static boolean toBooleanValue(Object value)
{
	// Only the AbstractNodeCursor branch loops: its streamAxis(9) result is examined again on the
	// next pass.
	for (;;)
	{
		if (value == null)
		{
			throw new app.forms.runtime.core.system.ArgumentNullException();
		}
		else if (value instanceof Boolean)
		{
			return ((Boolean) value).booleanValue();
		}
		else if (value instanceof Double)
		{
			double d = ((Double) value).doubleValue();
			// Both 0.0 and -0.0 compare equal to 0, so they give false, and so does NaN.
			return d != 0 && !Double.isNaN(d);
		}
		else if (value instanceof String)
		{
			// Any non-empty string is true, so "false" and "0" are true as well.
			return ((String) value).length() != 0;
		}
		else if (value instanceof NodeCursor)
		{
			// The result is true when the cursor has at least one node, and checking it moves the
			// cursor forward.
			return ((NodeCursor) value).advance();
		}
		else if (value instanceof AbstractNodeCursor)
		{
			value = ((AbstractNodeCursor) value).streamAxis(9);
		}
		else
		{
			throw new app.forms.runtime.core.system.ArgumentException();
		}
	}
}

}
