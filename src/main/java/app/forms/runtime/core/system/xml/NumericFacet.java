/*
 * Duration schema type: text is normalized and then parsed by parseDuration, and parsed TimeSpan
 * values are ordered against each other.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.ValueHolder;
import app.forms.common.runtime.interop.system.core.TimeSpan;

class NumericFacet extends StringType {

	@Override
	public int getVariety() {
		return 17;
	}

	@Override
	public Object parse(String value, NamespaceResolver nsmgr, ValidationContext handling) {
		return createFromString(value, nsmgr, handling);
	}

	ValueHolder createFromString(String s, NamespaceResolver resolver, ValidationContext options) {
		return XmlDatatypeConverter.parseDuration(
				normalize(s)
		);
	}

	@Override
	final int comparisonResult(Object a, Object b) {
		// Clamps the comparison of the two copies to -1, 0 or 1; if either value is not a TimeSpan
		// the result is 2, distinct from every ordering.
		if ((a instanceof TimeSpan) && (b instanceof TimeSpan)) {
			int num = TimeSpan.compare(((TimeSpan) a).copy(), ((TimeSpan) b).copy());
			if (num < 0) {
				return -1;
			}
			if (num > 0) {
				return 1;
			}
			return 0;
		} else {
			return 2;
		}
	}

	@Override
	final int getAllowedFacets() {
		return mask10;
	}

	@Override
	public int getKind() {
		return 0;
	}

	NumericFacet() {
		this.position = 2;
	}
}
