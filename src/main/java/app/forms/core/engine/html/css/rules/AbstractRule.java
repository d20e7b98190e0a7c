package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.Textual;

/**
 * Only passes the parent sheet, parent rule and type code on to BaseRule.
 */
public abstract class AbstractRule extends BaseRule {
    protected AbstractRule(StyleSheet parentStyleSheet, Textual parentRule, short type) {
        super(parentStyleSheet, parentRule, type);
    }
}
