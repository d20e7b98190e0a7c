/*
 * Final BaseWidget exception subtype that forwards its string argument as the message.
 */
package app.fields.widgets;

public final class SignatureWidget extends BaseWidget {
    public SignatureWidget(String property) {
        super(property);
    }
}
