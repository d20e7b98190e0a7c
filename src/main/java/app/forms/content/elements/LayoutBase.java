/*
 * Abstract base that stores a list of Element2 items and a Rect, both set by the constructor for
 * subclasses to use.
 */
package app.forms.content.elements;

import app.forms.Rect;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

abstract class LayoutBase {

	protected ResizableList<Element2> items;
	
	protected Rect settings;
	
	public LayoutBase(ResizableList<Element2> itemsList, Rect contentSettings) {
		this.items = itemsList;
		this.settings = contentSettings;
	}

}
