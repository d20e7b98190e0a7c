/*
 * Declares letter-spacing as a keyword property whose only keyword is normal, mapped to
 * AttributeKind.NORMAL.
 */
package app.forms.style.css.engine.property;

import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.AttributeKind;

public class LetterSpacingProperty extends KeywordPropertyBase {

	/**
	 * The table is static and filled once when the class loads, so every instance returns the same
	 * shared table from getKeywords.
	 */
	private static StringCache<Code> KEYWORDS = new StringCache<Code>();
	static {
		KEYWORDS.put("normal", AttributeKind.NORMAL);
	}

	@Override
	public String getName() {
		return "letter-spacing";
	}

	@Override
	public StringCache<Code> getKeywords() {
		return KEYWORDS;
	}
	
	@Override
	public IndexedConstants getValueType() {
		return IndexedConstants.LETTER_SPACING;
	}
}
