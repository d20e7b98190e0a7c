/*
 * Final exception type extending ApplicationException rather than BaseWidget, forwarding its
 * string argument.
 */
package app.fields.widgets;

import app.forms.runtime.core.system.ApplicationException;

public final class TextWidget extends ApplicationException {
    public TextWidget(String property) {
        super(property);
    }
}
