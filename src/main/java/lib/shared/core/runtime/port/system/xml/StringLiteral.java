/*
 * Holds fixed text that evaluate and stringValue return unchanged in any context, which is why
 * isConstant always answers true.
 */
package lib.shared.core.runtime.port.system.xml;

/** An XPath string literal ('text' or "text"). */
final class StringLiteral extends Expression {
    private final String value;

    StringLiteral(String value) {
        this.value = value;
    }

    @Override
    public int getReturnType() {
        return STRING;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        return value;
    }

    @Override
    boolean isConstant() {
        return true;
    }

    @Override
    public String stringValue() {
        return value;
    }

    @Override
    public String toString() {
        // Uses apostrophes unless the text holds one, then double quotes: it's prints as "it's".
        return value.indexOf('\'') < 0 ? "'" + value + "'" : "\"" + value + "\"";
    }
}
