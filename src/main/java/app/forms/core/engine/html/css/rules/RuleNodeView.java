/*
 * Declaration block that records its owning rule and is built from the parent of that rule's
 * sheet.
 */
package app.forms.core.engine.html.css.rules;

final class RuleNodeView extends DeclarationBlock {

	private AbstractRule owner;

	public RuleNodeView(final AbstractRule rule) {
        super(rule.getSheet().getParent());

        owner = rule;
	}

}
