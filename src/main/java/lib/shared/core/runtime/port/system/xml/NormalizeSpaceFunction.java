/*
 * Implements normalize-space. It takes the string value of its single argument, or of the context
 * node when built without arguments, and collapses every whitespace run into one space between
 * words.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.lib.core.system.text.TextBuilder;

final class NormalizeSpaceFunction extends XPathFunction {
    private Expression argument;

    public NormalizeSpaceFunction(ArgumentList args) {
        // A null list means no argument; a second argument raises FunctionArgumentException.
        if (args != null) {
            this.argument = args.getExpression();
            if (args.getNext() != null) {
                throw new FunctionArgumentException("normalize-space takes 1 or zero args");
            }
        }

    }

    @Override
    public final Object evaluate(PositionIterator node) {
        String value = this.argument != null ? this.argument.stringValue(node) : node.getCurrent().getValue();
        TextBuilder builder = new TextBuilder();
        // This flag is set by a space, tab, CR or LF. One space is emitted only before the next
        // non-whitespace character, and only if output already exists, so leading and trailing
        // runs vanish. For example, "  a \t b  " becomes "a b".
        boolean waitingForSpace = false;

        for (int i = 0; i < value.length(); ++i) {
            char ch = value.charAt(i);
            if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n') {
                waitingForSpace = true;
            } else {
                if (waitingForSpace) {
                    if (builder.length() > 0) {
                        builder.append(' ');
                    }

                    waitingForSpace = false;
                }

                builder.appendObject(ch);
            }
        }

        return builder.toString();
    }

    @Override
    public final int getReturnType() {
        // Type 1 makes BinaryBooleanExpr compare this result as a string.
        return 1;
    }

    @Override
    final boolean isContextIndependent() {
        return this.argument != null ? this.argument.isContextIndependent() : true;
    }

    @Override
    public final String toString() {
        return StringUtils2.concat(new String[]{"normalize-space(", this.argument != null ? this.argument.toString() : StringUtils2.EMPTY, ")"});
    }
}
