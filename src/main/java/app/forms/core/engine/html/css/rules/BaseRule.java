/*
 * Gives each CSS rule a sheet, a parent element and a short type code, and bases equality and
 * hashing on that code plus the text each subclass builds in getDescription. Subclasses supply
 * getDescription, which acts as both the rule's printed form and its identity.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.runtime.model.base.types.AbstractElement;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.AbstractRecordHandler;

public abstract class BaseRule implements AbstractElement {

	private StyleSheet sheet;
	private AbstractElement parent;
	// rule type code passed by the concrete rule classes
	private short priority;

	BaseRule(final StyleSheet sheet, final AbstractElement parent, final short code) {
        this.sheet = sheet;
        this.parent = parent;
        priority = code;
	}

    public StyleSheet getSheet() {
        return sheet;
	}

	@Override
	public short getCode() {
		return priority;
	}

	/**
	 * As CSSOM's CSSRule.cssText: setting a rule's text does nothing; a rule that keeps its text
	 * (CharsetRule2) overrides this.
	 */
	@Override
	public void setText(final String text) {
	}

	@Override
    public boolean equals(final Object obj) {
		// The cast result is checked against null before any field is read, so an object of
		// another type makes equals return false.
		final BaseRule rule = ((Conversions.castNullable(obj, BaseRule.class)));
        if (ReferenceUtil.refEquals(null, rule)) {
            return false;
        }

        if (ReferenceUtil.refEquals(this, rule)) {
            return true;
        }

        if (rule.priority != priority) {
            return false;
        }

        // Rules of the same code are equal when their descriptions compare equal, even if they sit
        // in different sheets or under different parents.
        return ReferenceUtil.valuesEqual(getDescription(), rule.getDescription())
                && priority == rule.priority;
	}

	@Override
	public int hashCode() {
		final String str = getDescription();
        // Multiplication binds tighter than XOR, so this is (hash of description times 397) XOR
        // packed code; a null description contributes 0.
        return (str != null ? str.hashCode() : 0) * 397 ^ AbstractRecordHandler.toPackedInt(priority);
	}

	@Override
	public abstract String getDescription();

}
