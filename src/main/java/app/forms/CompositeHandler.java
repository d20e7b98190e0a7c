package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

/**
 * The go-to-remote action (S GoToR): jumps to a destination in another PDF file. Its dictionary
 * holds the file (F) and the destination (D) as read from the document.
 */
public final class CompositeHandler extends PdfAction {

	/** Wraps an action dictionary read from the document. */
	CompositeHandler(PdfDictionary dictionary) {
		// No entries are read here. F and D are whatever the dictionary holds.
		setDictionary(dictionary);
	}
}
