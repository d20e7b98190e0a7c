/*
 * ValueFeature subtype whose constructor forwards id and value unchanged.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.Code;

public class DictInitializer extends ValueFeature {
	public DictInitializer(String id, Code v) { super(id, v); }
}
