/*
 * A rule with type code 6 that renders as an @page selector followed by a braced declaration
 * block. The selector text comes from the margin ValueList and the body from a RuleNodeView, and
 * both are created with this rule as owner. The selector and the body can be read separately, or
 * they can be combined through getDescription.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.Node2;
import app.forms.core.runtime.model.base.types.StringCode;
import app.forms.core.runtime.model.base.types.AbstractElement;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class PageRule extends AbstractRule implements Node2 {
    private ValueList margin = new ValueList(this);
    private RuleNodeView labelNode = new RuleNodeView(this);

    public PageRule(StyleSheet parentStyleSheet, AbstractElement parentRule) {
        super(parentStyleSheet, parentRule, (short)6);
    }

    public String getPageSelector() {
        // With an empty list the selector is just "@page". Otherwise the list's string form is
        // placed after "@page" and a space.
        return this.margin.size() == 0 ? "@page" : StringUtils2.format("{0} {1}", new Object[]{"@page", this.margin});
    }

    public ValueList getMargin() {
        return this.margin;
    }

    @Override
    public String getDescription() {
        // getLabel supplies the body, so the description is the selector from getPageSelector
        // followed by the declaration block in the pattern's braces.
        return StringUtils2.format("{0} {{{1}}}", new Object[]{this.getPageSelector(), this.getLabel()});
    }

    @Override
    public StringCode getLabel() {
        return this.labelNode;
    }
}
