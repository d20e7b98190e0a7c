/*
 * Steps forward through sibling nodes: the first test checks that a current node exists, each
 * later test moves to the next sibling, and copy forks the step at its present state.
 */
package app.forms.runtime.core.system.xml;

final class ForwardAxis extends AbstractAxisStep
{
    private ForwardAxis(ForwardAxis other)
    {
        super(other, true);
    }


    public ForwardAxis(EvalContext context)
    {
        super(context);
    }

    @Override
    public final boolean isTrue()
    {
        if (getPosition() == 0)
        {
            return node.hasCurrent();
        }
        return node.nextSibling();
    }

    @Override
    public final ItemIterable copy()
    {
        return new ForwardAxis(this);
    }
}
