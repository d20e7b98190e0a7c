/*
 * Feature extending RawFilter whose constructor passes id and formula through unchanged.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.Code;

public class NullArgumentException extends RawFilter {
	public NullArgumentException(String id, Code formula) {
		super(id, formula);
	}
}
