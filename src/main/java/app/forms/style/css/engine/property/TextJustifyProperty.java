/*
 * Declares text-justify through the general property base: four keywords map to AttributeKind
 * codes in a static table, which getKeywords exposes along with the property name and indexed
 * value type.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class TextJustifyProperty extends CssPropertyBase {

	/**
	 * Shared across instances; AUTO and NONE are the same codes that hyphens maps its like-named
	 * keywords to.
	 */
	private static StringCache<Code> keywords = new StringCache<Code>();

	static {
		keywords.put("auto", AttributeKind.AUTO);
		keywords.put("none", AttributeKind.NONE);
		keywords.put("inter-word", AttributeKind.INTER_WORD);
		keywords.put("distribute", AttributeKind.DISTRIBUTE);
	}

	@Override
	public String getName() {
		return "text-justify";
	}

	@Override
	public StringCache<Code> getKeywords() {
		return keywords;
	}

	@Override
	public IndexedConstants getValueType() {
		return IndexedConstants.TEXT_JUSTIFY;
	}
}
