/*
 * Declares marquee-style with a static table mapping its three keywords to AttributeKind codes;
 * the overrides give the general property base its name, that table and the indexed value type.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class MarqueeStyleProperty extends CssPropertyBase {

	/**
	 * Filled once when the class initialises and shared by every instance.
	 */
	private static StringCache<Code> keywords = new StringCache<Code>();

	static {
		keywords.put("scroll", AttributeKind.SCROLL);
		keywords.put("slide", AttributeKind.SLIDE);
		keywords.put("alternate", AttributeKind.ALTERNATE);
	}

	@Override
	public String getName() {
		return "marquee-style";
	}

	@Override
	public StringCache<Code> getKeywords() {
		return keywords;
	}

	@Override
	public IndexedConstants getValueType() {
		return IndexedConstants.MARQUEE_STYLE;
	}
}
