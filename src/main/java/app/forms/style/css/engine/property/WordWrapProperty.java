/*
 * Declares word-wrap on the keyword-list base with a static table of its two keywords, normal and
 * break-word, mapped to AttributeKind codes; the overrides supply name, table and indexed value
 * type.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.KeywordListPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class WordWrapProperty extends KeywordListPropertyBase {

	/**
	 * One table for all instances, filled at class initialisation.
	 */
	private static StringCache<Code> keywords = new StringCache<Code>();

	static {
		keywords.put("normal", AttributeKind.NORMAL);
		keywords.put("break-word", AttributeKind.BREAK_WORD);
	}

	@Override
	public String getName() {
		return "word-wrap";
	}

	@Override
	public StringCache<Code> getKeywords() {
		return keywords;
	}

	@Override
	public IndexedConstants getValueType() {
		return IndexedConstants.WORD_WRAP;
	}
}
