/*
 * Provides the string simple type as a shared instance. Parsing returns the normalized text,
 * length counts characters, and splitting first normalizes whitespace and then splits on the space
 * character. comparisonResult returns 2 whatever the two values are.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

class StringType extends SimpleType
{

    protected StringType()
    {
    }

    int getAllowedFacets()
    {
        return mask6;
    }

    int comparisonResult(Object value1, Object value2)
    {
        return 2;
    }

    @Override
    public int getKind()
    {
        return 12;
    }

    public static StringType getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object parse(String s, NamespaceResolver n, ValidationContext error)
    {
        return normalize(s);
    }

    @Override
    public  int getVariety()
    {
        return 10;
    }

    /**
     * Whitespace normalization in mode 2 runs before the split, so the split only needs to
     * recognize single spaces.
     */
    final String[] splitWhitespace(String s)
    {
        return StringUtils2.splitByChars(normalizeWhiteSpace(s, 2), whitespaceChars2);
    }

    int textLength(String value)
    {
        return value.length();
    }

    /**
     * Returns the inner value of a BoxedValue; any other object, including null, comes back
     * unchanged.
     */
    protected static Object unwrapValue(Object value)
    {
        if (value instanceof BoxedValue)
            return ((BoxedValue<?>)value).getValue();
        else
            return value;
    }

    static int mask6 = 63;
    static int limit40 = 40;
    static int mask10 = 1016;
    static int mask12 = 4088;
    private static char whitespaceChars2[] = {
        ' '
    };


    /**
     * Built once in the static initializer and handed out by getInstance; the protected
     * constructor leaves subclassing possible.
     */
    private static StringType INSTANCE = new StringType();


}
