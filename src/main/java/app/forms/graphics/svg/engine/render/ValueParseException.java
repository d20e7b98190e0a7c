/*
 * A TextValue subtype that only passes the given string to its parent constructor.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.core.runtime.model.base.types.TextValue;

public class ValueParseException extends TextValue {

    public ValueParseException(String value) {
        super(value);
    }
}
