package app.forms.core.format.internal.textdata;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Any change to the catalog's engine data, resources or document resources triggers a full
 * refresh, whatever value or item changed.
 */
final class CatalogChangeListener extends ValueHandler {
	private DocumentCatalog catalog;

	CatalogChangeListener(DocumentCatalog catalog) {
		super();
		this.catalog = catalog;
	}

	@Override
	public final void handle(Object val, ConvertibleValue item) {
		this.catalog.refresh();
	}
}
