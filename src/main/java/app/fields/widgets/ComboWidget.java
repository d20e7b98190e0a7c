/*
 * BaseWidget exception subtype that forwards its string argument as the message.
 */
package app.fields.widgets;

public class ComboWidget extends BaseWidget {
    public ComboWidget(String property) {
        super(property);
    }
}
