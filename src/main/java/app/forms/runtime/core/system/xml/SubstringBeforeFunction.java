/*
 * XPath substring-before: evaluates both arguments as strings and returns the part of the first
 * that comes before the first occurrence of the second.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.internal.platform.compat.system.schema.EmptySchemaException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class SubstringBeforeFunction extends AbstractExpressionBase
{

    private XPathValue firstArgument;
    private XPathValue secondArgument;

    public SubstringBeforeFunction(ArgumentList args)
    {
        // The argument list must hold exactly two entries; a null list, one argument, or three or
        // more arguments throw EmptySchemaException.
        if (args == null || args.next() == null || args.next().next() !=
                null)
            throw new EmptySchemaException("substring-before takes 2 args");
        firstArgument = args.expression();
        secondArgument = args.next().expression();
    }

    @Override
    public final Object evaluate(EvalContext ec)
    {
        String string1 = firstArgument.asString(ec);
        String string2 = secondArgument.asString(ec);
        int index = StringUtils2.indexOfCulture(string1, string2);
        // An index of 0 (a match at the start) or below (no match) gives the empty string; for
        // "abc/def" and "/" the index is 3 and the result is "abc".
        return index <= 0 ? "" : StringUtils2.substringRange(string1, 0, index);
    }

    @Override
    final boolean count()
    {
        // Reports true only when both arguments do.
        return firstArgument.count() && secondArgument.count();
    }

    @Override
    public final int copy()
    {
        return 1;
    }

    @Override
    public final String toString()
    {
        return StringUtils2.concatAll("substring-before(",
                firstArgument.toString(), ",", secondArgument.toString(), ")");
    }
}
