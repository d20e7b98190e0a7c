/*
 * Logical or of two XPath operands. asBoolean evaluates the right operand only when the left is
 * false. getBooleanValue combines the operands' own boolean values when hasValue holds and yields
 * false otherwise.
 */
package app.forms.runtime.core.system.xml;

final class OrExpression extends BooleanValueType
{
    public OrExpression(XPathValue left, XPathValue right)
    {
        super(left, right);
    }

    @Override
    public final boolean asBoolean(EvalContext ec)
    {
        return left.asBoolean(ec) || right.asBoolean(ec) ;
    }

    @Override
    public final boolean getBooleanValue()
    {
        if (hasValue())
            return left.getBooleanValue() || right.getBooleanValue();
        else
            return false;
    }

    @Override
    protected final String getOperatorName()
    {
        return "or";
    }

}
