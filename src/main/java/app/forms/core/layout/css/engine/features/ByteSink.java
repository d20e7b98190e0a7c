/*
 * AuthParams subtype that forwards id and value and adds no fields.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.Code;

public class ByteSink extends AuthParams {
	public ByteSink(String id, Code v) { super(id, v); }
}
