/*
 * Action subtype that forwards id and value unchanged; ArithmeticDecoder and ColorSpace2 build on
 * it.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.Code;

public class AnimationRenderer extends Action {
	public AnimationRenderer(String id, Code v) { super(id, v); }
}
