package app.forms.runtime.core.system.xml;

/**
 * An XPath arithmetic expression ("a * b"): two operands and a number as result (kind 0).
 * Subclasses compute the number in asNumber and, for constant operands, in getNumberValue.
 */
abstract class ComposableFont extends BinaryValue
{
    protected ComposableFont(XPathValue left, XPathValue right)
    {
        super(left, right);
    }

    /** The operation on the operands' numbers. */
    @Override
    public abstract double asNumber(EvalContext context);

    /** The same operation on the operands' constant numbers (operands with hasValue). */
    @Override
    public abstract double getNumberValue();

    @Override
    public int copy()
    {
        return 0;
    }

    @Override
    public Object evaluate(EvalContext context)
    {
        return Double.valueOf(asNumber(context));
    }

    @Override
    public Object getValue()
    {
        return Double.valueOf(getNumberValue());
    }
}
