package app.forms.runtime.core.system.xml;

final class ForwardAxis extends AxisIterator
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
    public final boolean hasMatch()
    {
        if (getPosition() == 0)
        {
            return navigator.laterSibling();
        }
        return navigator.nextSibling();
    }

    @Override
    public final ItemIterable copy()
    {
        return new ForwardAxis(this);
    }
}
