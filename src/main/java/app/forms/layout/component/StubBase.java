/*
 * StyledView subtype with no fields, always constructed with a null parent.
 */
package app.forms.layout.component;

public class StubBase extends StyledView
{

    protected StubBase()
    {
        super(null);
    }
}
