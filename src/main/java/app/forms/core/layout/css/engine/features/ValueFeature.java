/*
 * Action subtype that forwards id and formula; BlockCopier and DictInitializer extend it.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.Code;

public class ValueFeature extends Action {
	public ValueFeature(String id, Code formula) { super(id, formula); }
}
