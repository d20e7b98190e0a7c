/*
 * Root of a parsed style sheet. It owns the top-level rule list, exposed through getClock, and a
 * namespace context built over its own string intern pool. attach links it to a parent stylesheet
 * and a DOM node after construction, while setters record the location, import source and
 * counter-style element. Its string form is the rule list's comma-joined descriptions.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.AbstractElement;
import app.forms.core.runtime.model.base.types.Clock;
import app.forms.core.runtime.model.base.types.Resolution;
import app.forms.core.runtime.model.base.types.Tagged;
import app.forms.core.engine.render.impl.dom.Node2;
import app.forms.runtime.core.system.xml.NamespaceContext;
import app.forms.runtime.core.system.xml.StringInternPool;

public class StyleSheet implements Resolution {

	private Stylesheet parent;
	private AbstractElement counterStyle;
	private RuleList2 rules;
	private Resolution importSource;
	private String location;
	private int options;
	private Node2 context;
	private Tagged defaultRule;

	private StringInternPool buffer;
	private NamespaceContext writer;

	public StyleSheet() {
        // The no-argument form starts with options set to 0.
        this(0);
	}

	public StyleSheet(final int options) {
		rules = new RuleList2(this);
		defaultRule = new RuleList();
		buffer = new StringInternPool();
		// The writer is built on the pool created just above, so the pool must exist first.
		writer = new NamespaceContext(buffer);
        this.options = options;
	}

	@Override
    public Clock getClock() {
		return rules;
	}

	/**
	 * Parent and context stay null until this runs, so getParent returns null on an unattached
	 * sheet.
	 */
	public void attach(final Stylesheet parent, final Node2 context) {
        this.parent = parent;
        this.context = context;

	}

	public void setCounterStyle(final AbstractElement value) {
        counterStyle = value;
	}

	public void setLocation(final String value) {
        location = value;
	}

	public void setImportSource(final Resolution value) {
        importSource = value;
	}

	public NamespaceContext getWriter() {
        return writer;
	}

	public Stylesheet getParent() {
		return parent;
	}

	@Override
    public String toString() {
		return rules.toString();
	}
}
