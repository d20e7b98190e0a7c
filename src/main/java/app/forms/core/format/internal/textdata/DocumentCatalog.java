/*
 * Wraps a dictionary as a BlockCopier and builds three child views: engine data from "EngineDict",
 * resources from "ResourceDict", and document resources from "DocumentResources" or, if that key
 * is absent, a bundled text resource parsed by AbstractElement's string constructor. Each child's
 * change list gets a listener that refreshes this catalog.
 */
package app.forms.core.format.internal.textdata;

import app.forms.core.format.internal.engine.EngineCatalog;
import imaging.sdk.engine.core.internal.common.resources.ResourceText;
import app.forms.core.collections.ObjectMap;

public class DocumentCatalog extends BlockCopier {
	private EngineCatalog engine;
	private AbstractElement resources;
	private AbstractElement documentResources;

	public DocumentCatalog(ObjectMap<String, Object> dict) {
		super(dict);
		this.engine = new EngineCatalog((ObjectMap) dict.get("EngineDict"));
		this.resources = new AbstractElement((ObjectMap) dict.get("ResourceDict"));
		if (dict.containsKey("DocumentResources")) {
			this.documentResources = new AbstractElement((ObjectMap) dict.get("DocumentResources"));
		} else {
			this.documentResources = new AbstractElement(
					ResourceText.readTextResource("DefaultDocumentResources"));
		}

		// Runs last because registerListeners dereferences all three children.
		this.registerListeners();
	}

	private void registerListeners() {
		this.engine.changes.add(new CatalogChangeListener(this));
		this.resources.changes.add(new CatalogChangeListener(this));
		this.documentResources.changes.add(new CatalogChangeListener(this));
	}
}
