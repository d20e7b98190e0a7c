/*
 * Node iterator step whose position is fixed at 1, whose current node is the inherited node field,
 * and whose isTrue is always false. copy builds a new instance through the private copying
 * constructor, which passes this to the parent's copy constructor.
 */
package app.forms.runtime.core.system.xml;

final class FilterStepExpression extends NodeTypeStep
{
    private FilterStepExpression(FilterStepExpression from)
    {
        super(from);
    }

    public FilterStepExpression(EvalContext container)
    {
        super(container);
    }

    public FilterStepExpression(NodeValue container, NamespaceContext stopNode)
    {
        super(container, stopNode);
    }

    @Override
    public final int getPosition()
    {
        return 1;
    }

    @Override
    public final NodeValue getCurrent()
    {
        return node;
    }

    @Override
    public final boolean isTrue()
    {
        return false;
    }

    @Override
    public final ItemIterable copy()
    {
        return new FilterStepExpression(this);
    }
}
