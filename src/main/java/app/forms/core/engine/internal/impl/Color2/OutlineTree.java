/*
 * Builds a flat outline with one root entry per document page and no child entries.
 */
package app.forms.core.engine.internal.impl.Color2;

import app.forms.core.internal.system.markers.Marker;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ResizableList;
import app.forms.imaging.djvu.DjvuDocument;
import app.forms.imaging.djvu.PageView;

public class OutlineTree implements Marker {
	private OutlineDestination[] roots;

	public OutlineTree(DjvuDocument document) {
		this.build(document);
	}

	/**
	 * For a three-page document this creates "Page 1"/"#1", "Page 2"/"#2" and "Page 3"/"#3"; each
	 * constructor resolves its own URL, and a document with no pages yields an empty roots array.
	 */
	private void build(DjvuDocument document) {
		ResizableList<OutlineDestination> children = new ResizableList<OutlineDestination>();
		PageView[] pages = document.getPages();
		int i = 0;

		for (int len = pages.length; i < len; ++i) {
			children.addItem(new OutlineDestination(document, null, StringUtils2.format("Page {0}", i + 1), StringUtils2.format("#{0}", i + 1), new OutlineDestination[0]));
		}

		this.roots = children.toArray(new OutlineDestination[0]);
	}
}
