/*
 * AuthParams feature that is built from an explicit formula or from AttributeKind.DEFAULT.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class IntegerFeature extends AuthParams {
	public IntegerFeature(String id) { super(id, AttributeKind.DEFAULT); }
	public IntegerFeature(String id, Code formula) { super(id, formula); }
}
