/*
 * A rule with type code 2 that holds one text value. setText stores it and getDescription returns
 * it unchanged, so the description stays null until setText has been called.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.Labeled;
import app.forms.core.runtime.model.base.types.AbstractElement;

final class CharsetRule2 extends AbstractRule implements Labeled {
    private String value;

    public CharsetRule2(StyleSheet parentStyleSheet, AbstractElement parentRule) {
        super(parentStyleSheet, parentRule, (short)2);
    }

    @Override
    public final void setText(String value) {
        this.value = value;
    }

    @Override
    public final String getDescription() {
        return this.value;
    }
}
