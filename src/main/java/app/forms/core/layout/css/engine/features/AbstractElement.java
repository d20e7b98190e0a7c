/*
 * Subclass of RawFilter that adds no state and passes its id and value straight to it.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.Code;

public class AbstractElement extends RawFilter {
	public AbstractElement(String id, Code v) { super(id, v); }
}
