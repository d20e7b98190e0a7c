/*
 * Component with no state of its own, always built with a null parent.
 */
package app.forms.layout.component;

public class BaseLeaf extends ComponentBase
{

    protected BaseLeaf()
    {
        super(null);
    }
}
