/*
 * Represents an @media rule holding a query list and a nested rule list bound to the same sheet.
 * Its text wraps the joined query around the nested rules' comma-separated descriptions, such as
 * @media screen { a { x } }.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.AbstractElement;
import app.forms.core.runtime.model.base.types.Clock;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class MediaRule extends AbstractRule implements AbstractElement {

	private RuleList2 rules;
	private RuleList query;

	public MediaRule(final StyleSheet sheet, final AbstractElement parent) {
		super(sheet, parent, (short) 4);

		rules = new RuleList2(sheet);
		query = new RuleList();
	}

	public Clock getRules() {
        return rules;
	}

	public RuleList getQuery() {
        return query;
	}

	@Override
	public String getDescription() {
        return StringUtils2.format("@media {0} {{ {1} }}", query.joinedText(), getRules());
	}
}
