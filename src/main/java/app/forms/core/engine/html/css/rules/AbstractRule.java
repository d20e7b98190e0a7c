/*
 * Abstract base for the rule classes here; it passes the owning sheet, the parent and a numeric
 * type code straight to BaseRule.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.AbstractElement;

public abstract class AbstractRule extends BaseRule {
    protected AbstractRule(StyleSheet parentStyleSheet, AbstractElement parentRule, short type) {
        super(parentStyleSheet, parentRule, type);
    }
}
