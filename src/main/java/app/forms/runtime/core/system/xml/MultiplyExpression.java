package app.forms.runtime.core.system.xml;

final class MultiplyExpression extends ComposableFont
{
    public MultiplyExpression(XPathValue left, XPathValue right)
    {
        super(left, right);
    }

    @Override
    public final double evaluate(EvalContext context)
    {
        return left.evaluate(context) * right.evaluate(context);
    }

    @Override
    protected final String getSymbol()
    {
        return "*";
    }

    @Override
    public final double evaluateConstant()
    {
        if (hasValue())
        {
            return left.evaluateConstant() * right.evaluateConstant();
        }
        return 0;
    }
}
