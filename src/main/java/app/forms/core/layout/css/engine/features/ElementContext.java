/*
 * Action subtype that forwards id and formula; BoolDecoder and DctTransform extend it.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.Code;

public class ElementContext extends Action {
	public ElementContext(String id, Code formula) { super(id, formula); }
}
