/*
 * ElementContext subtype whose constructor only forwards id and formula upward.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.Code;

public class BoolDecoder extends ElementContext {
	public BoolDecoder(String id, Code formula) { super(id, formula); }
}
