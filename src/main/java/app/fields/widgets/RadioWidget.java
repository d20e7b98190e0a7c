/*
 * Final exception type extending FieldWidget, forwarding its string argument up the chain.
 */
package app.fields.widgets;

public final class RadioWidget extends FieldWidget {
    public RadioWidget(String property) {
        super(property);
    }
}
