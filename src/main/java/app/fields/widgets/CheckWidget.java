/*
 * Exception type extending BaseException directly, passing its string argument as the message.
 */
package app.fields.widgets;

import app.forms.runtime.core.system.BaseException;

public class CheckWidget extends BaseException {
    public CheckWidget(String property) {
        super(property);
    }
}
