package app.forms.runtime.core.system.xml;

final class SplitStringFunction extends StringListType
{
    /**
     * The resolver parameter is not used.
     */
    private String[] splitTokens(String value, NamespaceResolver nameResolver)
    {
        String[] tokens = splitValue(value);
        // Every token is passed to requireNCName before the array is returned.
        for (int i = 0; i < tokens.length; i++)
            XmlDatatypeConverter.requireNCName(tokens[i]);
        return tokens;
    }

    @Override
    public final int getMinArgs()
    {
        return 1;
    }

    /**
     * Accepts from one to three arguments.
     */
    @Override
    public final Object evaluate(String value, NamespaceResolver resolver,
                                 XPathNode contextNode)
    {
        return splitTokens(value, resolver);
    }

    @Override
    public final int getMaxArgs()
    {
        return 3;
    }
}
