/*
 * Wraps a string unchanged, null included, and returns it as the encoding name.
 */
package app.forms.core.values;

public class StringValue extends pdf.engine.core.common.encoding.AbstractNamedEncoding {
    private String text;

    public StringValue(String value) {
        this.text = value;
    }

    @Override
    public final String getEncodingName() {
        return this.text;
    }
}
