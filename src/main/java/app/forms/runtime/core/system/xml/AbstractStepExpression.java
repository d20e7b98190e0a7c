package app.forms.runtime.core.system.xml;

abstract class AbstractStepExpression extends BooleanExpression
{
    protected StepAxis stateMachine;

    public AbstractStepExpression(int actTypes)
    {
        this.stateMachine = new StepAxis(actTypes);
    }

    public final StepAxis getState()
    {
        return stateMachine;
    }

    @Override
    public final Object evaluate(EvalContext container)
    {
        // The axis picks the context first; the returned iterator then applies this step's node
        // test.
        container = stateMachine.select(container);
        return new NodeTestIterator(container, this);
    }

    // The checks below classify the axis by its numeric type code: isOrdered (results need
    // sorting into document order), count (nodes do not nest) and isSingleNode (nodes stay
    // inside the context node's subtree).
    @Override
    public final boolean isOrdered()
    {
        int state = stateMachine.getAxisType();
        // Axis codes 0, 1 and 10 are self-contained but are neither node tests nor axis steps.
        return state == 0 || state == 1 || state == 2 || state == 8
                || state == 10 || state == 11;
    }

    @Override
    final boolean count()
    {
        int state = stateMachine.getAxisType();
        return state != 0 && state != 1 && state != 4 && state != 5
                && state != 6 && state != 10;
    }

    @Override
    final boolean isSingleNode()
    {
        int state = stateMachine.getAxisType();
        // Code 6 fails both this check and the node-test check; 4 and 5 pass only this one.
        return state != 0 && state != 1 && state != 6 && state != 7
                && state != 9 && state != 10 && state != 11;
    }

    public abstract boolean matchesNode(NamespaceContext context, NodeValue node);
}
