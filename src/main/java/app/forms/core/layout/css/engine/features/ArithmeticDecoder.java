/*
 * Subclass of AnimationRenderer that adds no state and forwards id and value upward.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.Code;

public class ArithmeticDecoder extends AnimationRenderer {
	public ArithmeticDecoder(String id, Code v) { super(id, v); }
}
