/*
 * Implements the XPath translate function. Each character of the first argument is looked up in
 * the second argument and replaced by the character at the same position in the third. Characters
 * absent from the second argument are kept, and characters found past the end of the third
 * argument are dropped.
 */
package app.forms.runtime.core.system.xml;

import app.forms.lib.core.system.text.TextBuilder;
final class TranslateFunction extends AbstractExpressionBase
{
	private XPathValue stringArg;
	private XPathValue fromArg;
	private XPathValue toArg;
	
	public TranslateFunction(ArgumentList args)
	{
		// The argument chain must have exactly three links.
		if (args == null || args.next() == null || args.next().next() == null || args.next().next().next() != null)
		{
			throw new app.forms.core.internal.platform.compat.system.schema.EmptySchemaException("translate takes 3 args");
		}
		stringArg = args.expression();
		fromArg = args.next().expression();
		toArg = args.next().next().expression();
	}
	
	@Override
	public final Object evaluate(EvalContext ec)
	{
		String str = stringArg.asString(ec);
		String from = fromArg.asString(ec);
		String to = toArg.asString(ec);
		// The output is never longer than the input, so the input length is a large enough
		// starting capacity.
		app.forms.lib.core.system.text.TextBuilder result = new app.forms.lib.core.system.text.TextBuilder(str.length());
		int strLen = str.length();
		int toLen = to.length();
		for (int strIdx = 0; strIdx < strLen; strIdx++)
		{
			// Only the first occurrence in from counts, so with from "aa" and to "xy", 'a' always
			// maps to 'x'.
			int fromIdx = app.forms.common.runtime.interop.system.core.StringUtils2.indexOfChar(from, str.charAt(strIdx));
			char resultChar;
			if (fromIdx != -1)
			{
				// For translate("abc", "bc", "X"): 'b' is at index 0 and becomes 'X', while 'c' is
				// at index 1, which is not below toLen 1, so the result is "aX".
				if (fromIdx < toLen)
				{
					resultChar = to.charAt(fromIdx);
				} else
				{
					// characters without a counterpart in the target string are dropped
					continue;
				}
			} else
			{
				resultChar = str.charAt(strIdx);
			}
			result.appendObject(resultChar);
		}
		
		return result.toString();
	}
	
	@Override
	final boolean count()
	{
		return stringArg.count() && fromArg.count() && toArg.count();
	}
	
	@Override
	public final int copy()
	{
		return 1;
	}
	
	@Override
	public final String toString()
	{
		return app.forms.common.runtime.interop.system.core.StringUtils2.concatAll("translate(", stringArg.toString(), ",", fromArg.toString(), ",", toArg.toString(), ")");
	}
}
