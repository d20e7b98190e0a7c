package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

/**
 * A generic action backed by an action dictionary.
 */
public final class ActionWrapper extends PdfAction {

	/**
	 * For internal usage.
	 * @param dictionary The action dictionary.
	 */
	ActionWrapper(PdfDictionary dictionary) {
		// The dictionary is used as given, with no check of its action type.
		setDictionary(dictionary);
	}
}
