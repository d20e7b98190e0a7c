package app.forms;

import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.Name;
import doc.pdf.engine.model.nodes.ComposableFont;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;

/**
 * The class to indicate that the action is an URI Action type.
 */
public final class UriAction extends PdfAction {

	/**
	 * For internal usage.
	 * @param dictionary The action dictionary.
	 */
	UriAction(PdfDictionary dictionary) {
		setDictionary(dictionary);
	}

	/**
	 * The constructor.
	 * @param uri A URI to be resolved.
	 */
	public UriAction(String uri) {
		// A new session owns both the dictionary and the string, so the action does not depend on
		// any open document.
		ComposableFont owner = new ComposableFont();
		setDictionary(new BeginPathRecord(owner));
		// The S entry names the action type and is set before the URI entry it describes.
		getDictionary().setItem("S", new Name("URI"));
		getDictionary().setItem("URI", new PdfString2(owner, uri));
	}
}
