package app.forms.runtime.core.system.xml;

import java.util.ArrayList;

/**
 * An XPath relational comparison ("a >= b") with a boolean result (kind 2). Operands are compared
 * as numbers; a node set matches when any of its nodes (any pair, for two node sets) compares
 * true, and a node set against a boolean compares the two booleans as 1 or 0.
 */
abstract class ComparisonExpression extends BinaryValue
{
    protected ComparisonExpression(XPathValue left, XPathValue right)
    {
        super(left, right);
    }

    /** The comparison itself; subclasses give the operator. */
    public abstract boolean compareNumbers(double left, double right);

    @Override
    public int copy()
    {
        // Kind 2 marks a boolean result, whatever the kinds of the operands.
        return 2;
    }

    @Override
    public Object evaluate(EvalContext context)
    {
        return Boolean.valueOf(asBoolean(context));
    }

    private boolean compare(double a, double b, boolean reversed)
    {
        return reversed ? compareNumbers(b, a) : compareNumbers(a, b);
    }

    private static int kindOf(XPathValue expression, EvalContext context)
    {
        int kind = expression.getKind();
        // Kind 5 is known only at run time, so the operand is evaluated and the kind is taken from
        // its value.
        if (kind == 5)
            kind = typeOf(expression.evaluate(context));
        // A single node compares as a node set of one.
        return kind == 4 ? 3 : kind;
    }

    @Override
    public boolean asBoolean(EvalContext context)
    {
        int kindLeft = kindOf(left, context);
        int kindRight = kindOf(right, context);
        // Neither side is a node set, so both convert to numbers and are compared directly.
        if (kindLeft != 3 && kindRight != 3)
            return compareNumbers(left.asNumber(context), right.asNumber(context));

        XPathValue nodes = left;
        XPathValue other = right;
        boolean reversed = false;
        // The node set is moved to the left and the swap is remembered. compare swaps the numbers
        // back, so an operator such as < keeps its meaning. From here kindRight holds the kind of
        // the non-node-set operand.
        if (kindLeft != 3)
        {
            reversed = true;
            nodes = right;
            other = left;
            kindRight = kindLeft;
        }
        if (kindRight == 2)
            return compare(nodes.asBoolean(context) ? 1.0 : 0.0, other.asBoolean(context) ? 1.0 : 0.0, reversed);

        EvalContext iterLeft = nodes.asNodeSet(context);
        // Kinds 0 and 1 convert to one number once. The first node whose string value compares
        // true ends the scan.
        if (kindRight == 0 || kindRight == 1)
        {
            double value = other.asNumber(context);
            while (iterLeft.moveNext())
                if (compare(ArgumentList.parseNumber(iterLeft.getCurrent().stringValue()), value, reversed))
                    return true;
            return false;
        }
        if (kindRight == 3)
        {
            // The left numbers are kept because each right node is tested against all of them.
            // With n and m nodes that is up to n*m comparisons.
            ArrayList<Double> numbers = new ArrayList<Double>();
            while (iterLeft.moveNext())
                numbers.add(ArgumentList.parseNumber(iterLeft.getCurrent().stringValue()));
            EvalContext iterRight = other.asNodeSet(context);
            while (iterRight.moveNext())
            {
                double value = ArgumentList.parseNumber(iterRight.getCurrent().stringValue());
                for (Double number : numbers)
                    if (compare(number.doubleValue(), value, reversed))
                        return true;
            }
        }
        // An empty node set never matches, and an operand of any other kind ends here as false.
        return false;
    }
}
