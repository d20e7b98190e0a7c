/*
 * Holds a name fixed at construction and a replaceable value; only code in this package can create
 * one.
 */
package app.forms.engine.drawing.model.shapes;

public class LabelPair
{
    private String name;
    private String value;

    LabelPair(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
