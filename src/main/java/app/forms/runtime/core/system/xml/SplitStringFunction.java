/*
 * Parses a string into whitespace-separated tokens and passes each one to
 * XmlDatatypeConverter.requireNCName; parse returns the token array. getVariety and getKind report
 * the fixed codes 1 and 3.
 */
package app.forms.runtime.core.system.xml;

final class SplitStringFunction extends StringType
{
    private String[] splitTokens(String value, NamespaceResolver nameResolver)
    {
        String[] tokens = splitWhitespace(value);
        for (int i = 0; i < tokens.length; i++)
            XmlDatatypeConverter.requireNCName(tokens[i]);
        return tokens;
    }

    @Override
    public final int getVariety()
    {
        return 1;
    }

    @Override
    public final Object parse(String value, NamespaceResolver resolver,
                                 ValidationContext contextNode)
    {
        return splitTokens(value, resolver);
    }

    @Override
    public final int getKind()
    {
        return 3;
    }
}
