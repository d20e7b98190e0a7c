/*
 * ElementContext subtype that forwards id and value and adds nothing.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.Code;

public class DctTransform extends ElementContext {
	public DctTransform(String id, Code v) { super(id, v); }
}
