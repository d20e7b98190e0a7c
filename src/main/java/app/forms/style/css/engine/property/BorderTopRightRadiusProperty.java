/*
 * Declares border-top-right-radius, turning a chain of component values into a list of codes by
 * applying the inherited single-value parse to each.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.PropertyBase;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.CodeList;

public class BorderTopRightRadiusProperty extends PropertyBase {

	@Override
	public String getName() {
		return "border-top-right-radius";
	}

	@Override
	public Code parseValue(ComponentValue cv, Stylesheet stylesheet) {
		// parse every value in the chain and collect the results
		CodeList result = new CodeList();
		// Follows getNext links in source order, so two values yield a two-entry list; a null
		// start yields an empty list, not null.
		for (; cv != null; cv = cv.getNext()) {
			result.add(super.parseValue(cv, stylesheet));
		}
		return result;
	}

	@Override
	public IndexedConstants getValueType() {
		return IndexedConstants.BORDER_TOP_RIGHT_RADIUS;
	}
}
