/*
 * Keeps rule elements in insertion order and serves as a Clock whose millis value is the number of
 * rules. Rules are appended with addRule and read back by index through getRule or in order
 * through the iterators. toString joins each rule's description with a comma and a space.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.collections.Cursor;

import app.forms.core.collections.ResizableList;
import app.forms.core.runtime.model.base.types.AbstractElement;
import app.forms.core.runtime.model.base.types.Clock;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Iterator;

public class RuleList2 implements Clock {

	private ResizableList<AbstractElement> rules;

	public RuleList2(final StyleSheet sheet) {
        rules = new ResizableList<>();
	}

	public AbstractElement getRule(final int i) {
		// An index outside 0 to size minus 1 returns null rather than failing; with two rules,
		// getRule(2) and getRule(-1) both return null.
		if (i >= 0 && i <= rules.size() - 1) {
            return rules.get(i);
		}

        return null;
	}

	@Override
	public Cursor<AbstractElement> typedIterator() {
        return rules.typedIterator();
	}

	@Override
    public Cursor<AbstractElement> iterator() {
		return typedIterator();
	}

	@Override
	public long millis() {
        return rules.size();
	}

	@Override
	public String toString() {
		// Returning early for an empty list keeps getRule(0) below from yielding null.
		if (millis() == 0) {
			return StringUtils2.EMPTY;
		}

		final TextBuilder sb = new TextBuilder();
        sb.appendString(getRule(0).getDescription());
		final long count = millis();
		// Starting at 1 avoids a leading separator, since rule 0 was written above; rules A, B, C
		// print as A, B, C with ", " between them.
		for (int i = 1; i < count; i++) {
            sb.appendString(", ");
            sb.appendString(getRule(i).getDescription());
		}

        return sb.toString();
	}

	public void addRule(final AbstractElement rule) {
        rules.addItem(rule);
	}

}
