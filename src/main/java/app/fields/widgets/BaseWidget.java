/*
 * Exception type that passes its message to BaseException; other widget exceptions extend it.
 */
package app.fields.widgets;

import app.forms.runtime.core.system.BaseException;

public class BaseWidget extends BaseException {
    public BaseWidget(String pmessage) {
        super(pmessage);
    }
}
