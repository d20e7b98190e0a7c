/*
 * StyledView subtype with no fields, always constructed with a null parent.
 */
package app.forms.layout.component;

public class SimpleBase extends StyledView
{

    protected SimpleBase()
    {
        super(null);
    }
}
