/*
 * Component with no state of its own, always built with a null parent.
 */
package app.forms.layout.component;

public class NodeBase extends ComponentBase
{

    protected NodeBase()
    {
        super(null);
    }

}
