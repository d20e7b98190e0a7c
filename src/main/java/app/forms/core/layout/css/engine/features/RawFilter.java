/*
 * Action subtype that forwards id and formula; AbstractElement and NullArgumentException build on
 * it.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.Code;

public class RawFilter extends Action {
	public RawFilter(String id, Code formula) { super(id, formula); }
}
