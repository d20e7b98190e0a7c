package app.forms;

/**
 * Matches the XObject invocations (Do) of one named XObject; built without a name it matches an
 * invocation of any XObject.
 */
final class NameMatcher extends ContentElement.InvokeXObject {
    private final String name;

    NameMatcher(String name) {
        super(name);
        this.name = name;
    }

    /**
     * With no name, every Do invocation matches.
     */
    NameMatcher() {
        super();
        this.name = null;
    }

    /** True when the invocation names this matcher's XObject (any, when it has no name). */
    boolean matches(ContentElement.InvokeXObject xObject) {
        if (name == null) {
            return true;
        }
        // The XObject name is the first operand. An invocation with no operands reads as the text
        // "null".
        Object operand = xObject.getOperands().isEmpty() ? null : xObject.getOperands().get(0).getValue();
        String invoked = operand instanceof BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject
            ? ((BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject) operand).getName()
            : String.valueOf(operand);
        // A matcher named Im1 matches both an invoked Im1 and an invoked /Im1.
        return name.equals(invoked) || ("/" + name).equals(invoked);
    }
}
