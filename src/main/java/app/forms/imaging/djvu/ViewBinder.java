/*
 * Handler list for one document; building it also points that document's listener at a new
 * EventDispatcher over this list.
 */
package app.forms.imaging.djvu;

import app.forms.imaging.core.NamedItemList;
import app.forms.imaging.core.ResultHandler;

/**
 * Event handler list for the document
 */
final class ViewBinder extends NamedItemList<ResultHandler> {
    private DjvuDocument document;

    ViewBinder(final DjvuDocument document) {
	super();
	this.document = document;
	this.document.listener = new EventDispatcher(this);
    }
}
