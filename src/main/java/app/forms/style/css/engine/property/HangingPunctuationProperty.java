/*
 * Declares hanging-punctuation on the keyword-list base: a static table maps its five accepted
 * words to AttributeKind codes, and the overrides supply the property name, that table and the
 * indexed value type.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.KeywordListPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class HangingPunctuationProperty extends KeywordListPropertyBase {

	/**
	 * Shared by every instance; the static block fills it at class initialisation, before any
	 * getter can run.
	 */
	private static StringCache<Code> keywords = new StringCache<Code>();

	static {
		keywords.put("none", AttributeKind.NONE);
		keywords.put("first", AttributeKind.FIRST);
		keywords.put("last", AttributeKind.LAST);
		keywords.put("allow-end", AttributeKind.ALLOW_END);
		keywords.put("force-end", AttributeKind.FORCE_END);
	}

	@Override
	public String getName() {
		return "hanging-punctuation";
	}

	@Override
	public StringCache<Code> getKeywords() {
		return keywords;
	}

	@Override
	public IndexedConstants getValueType() {
		return IndexedConstants.HANGING_PUNCTUATION;
	}
}
