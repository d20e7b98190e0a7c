/*
 * Holds a date-time simple type: its parse normalizes the input text and wraps the result in a
 * DateTimeValue.
 */
package app.forms.runtime.core.system.xml;

final class DateTimeType extends AbstractDateType
{

    @Override
    public final int getVariety()
    {
        return 28;
    }

    @Override
    public final int getKind()
    {
        return 0;
    }


    @Override
    public final Object parse(String s, NamespaceResolver n, ValidationContext error)
    {
        return new DateTimeValue(normalize(s));
    }
}
