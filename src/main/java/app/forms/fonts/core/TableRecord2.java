/*
 * An Operation subtype carrying one integer value behind a read-only getter.
 */
package app.forms.fonts.core;

public class TableRecord2 extends Operation
{
    private int value;

    public int getValue() {
        return this.value;
    }
}
