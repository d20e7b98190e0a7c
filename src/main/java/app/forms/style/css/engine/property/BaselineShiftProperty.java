/*
 * Declares the baseline-shift style property as a closed keyword set: a static table maps three
 * words to AttributeKind codes, and the overrides give the inherited base its name, that table and
 * the indexed value type.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class BaselineShiftProperty extends KeywordPropertyBase {

	/**
	 * One table is shared by all instances and is filled when the class initialises.
	 */
	private static StringCache<Code> keywords = new StringCache<Code>();

	static {
		keywords.put("baseline", AttributeKind.BASELINE);
		keywords.put("sub", AttributeKind.SUB);
		keywords.put("super", AttributeKind.SUPER);
	}

	@Override
	public String getName() {
		return "baseline-shift";
	}

	@Override
	public StringCache<Code> getKeywords() {
		return keywords;
	}

	@Override
	public IndexedConstants getValueType() {
		return IndexedConstants.BASELINE_SHIFT;
	}
}
