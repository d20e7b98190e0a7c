/*
 * Models a style rule with a selector list and a declaration body, both created bound to this
 * rule. Its text is the selector text followed by the body's string form inside braces, such as p
 * { color: red }, so changes to either part change equality and hashing.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.AbstractElement;
import app.forms.core.runtime.model.base.types.StringCode;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class SelectorBlockRule extends AbstractRule implements AbstractElement {

    private ValueList selector;
    private DeclarationBlock body;

    public SelectorBlockRule(final StyleSheet sheet, final AbstractElement owner) {
		super(sheet, owner, (short) 1);
        selector = new ValueList(this);
        body = new RuleNodeView(this);

	}

	public String getSelectorText() {
        return selector.toString();
	}

	public ValueList getSelector() {
        return selector;
	}

	@Override
	public String getDescription() {
        return StringUtils2.format("{0} {{ {1} }}", getSelectorText(), getBody());
	}

	public StringCode getBody() {
        return body;
	}
}
