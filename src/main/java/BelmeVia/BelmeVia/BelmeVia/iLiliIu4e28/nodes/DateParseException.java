/*
 * LinkedBlock subtype built either from a fixed integer or from a Frame2.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class DateParseException extends LinkedBlock {
    public DateParseException() {
        super(35);
    }

    public DateParseException(Frame2 base) {
        super(base);
    }
}
