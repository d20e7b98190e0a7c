/*
 * AuthParams subtype built only from an explicit formula, which it forwards unchanged.
 */
package app.forms.core.layout.css.engine.features;

import app.forms.core.runtime.model.base.types.Code;

public class CatalogChangeListener extends AuthParams {
	public CatalogChangeListener(String id, Code formula) {
		super(id, formula);
	}
}
