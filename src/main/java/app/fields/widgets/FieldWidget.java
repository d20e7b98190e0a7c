/*
 * BaseWidget exception subtype forwarding its string argument to the superclass constructor.
 */
package app.fields.widgets;

public class FieldWidget extends BaseWidget {
    public FieldWidget(String property) {
        super(property);
    }
}
