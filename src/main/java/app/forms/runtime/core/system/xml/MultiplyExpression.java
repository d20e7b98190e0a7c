/*
 * Multiplies two numeric operands, either evaluated against a context or taken from their fixed
 * values.
 */
package app.forms.runtime.core.system.xml;

final class MultiplyExpression extends ComposableFont
{
    public MultiplyExpression(XPathValue left, XPathValue right)
    {
        super(left, right);
    }

    @Override
    public final double asNumber(EvalContext context)
    {
        return left.asNumber(context) * right.asNumber(context);
    }

    @Override
    protected final String getOperatorName()
    {
        return "*";
    }

    @Override
    public final double getNumberValue()
    {
        // Without a fixed value the result is 0; with fixed operands 3 and 4 it is 12.
        if (hasValue())
        {
            return left.getNumberValue() * right.getNumberValue();
        }
        return 0;
    }
}
