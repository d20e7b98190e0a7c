/*
 * Takes exactly two arguments and turns each into a string against the same context. It then tests
 * plain substring containment. It is constant only when both arguments are.
 */
package lib.shared.core.runtime.port.system.xml;

/** XPath contains(string, string): true when the second string stands in the first. */
final class ContainsFunction extends XPathFunction {
    private final Expression text;
    private final Expression part;

    ContainsFunction(ArgumentList args) {
        // Rejects no arguments, one argument, or three or more.
        if (args == null || args.getNext() == null || args.getNext().getNext() != null) {
            throw new FunctionArgumentException("contains takes 2 args");
        }
        text = args.getExpression();
        part = args.getNext().getExpression();
    }

    @Override
    public int getReturnType() {
        return BOOLEAN;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        // An empty second string always yields true, because String.contains("") is true;
        // contains("abc","b") is also true.
        return text.stringValue(iter).contains(part.stringValue(iter));
    }

    @Override
    boolean isConstant() {
        return text.isConstant() && part.isConstant();
    }

    @Override
    public String toString() {
        return "contains(" + text + "," + part + ")";
    }
}
