/*
 * AnimationRenderer subtype that forwards id and value and adds no state.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.Code;

public class ColorSpace2 extends AnimationRenderer {
	public ColorSpace2(String id, Code v) { super(id, v); }
}
