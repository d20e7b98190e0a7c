/*
 * Declares the hyphens property through the general property base, keyed by three words mapped to
 * AttributeKind codes in a static table that getKeywords returns alongside the name and indexed
 * value type.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class HyphensProperty extends CssPropertyBase {

	/**
	 * A single table for all instances, populated during class initialisation.
	 */
	private static StringCache<Code> keywords = new StringCache<Code>();

	static {
		keywords.put("none", AttributeKind.NONE);
		keywords.put("manual", AttributeKind.MANUAL);
		keywords.put("auto", AttributeKind.AUTO);

	}

	@Override
	public String getName() {
		return "hyphens";
	}

	@Override
	public StringCache<Code> getKeywords() {
		return keywords;
	}

	@Override
	public IndexedConstants getValueType() {
		return IndexedConstants.HYPHENS;
	}

}
