package app.forms;

import engine.document.DocumentHandle;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

/**
 * Represents an action assigned to the outline destination action.
 */
public final class ActionDestination extends ActionBase {
	
	/**
	 * The constructor.
	 * @param action
	 * @param owner
	 */
	ActionDestination(PdfDictionary action, DocumentHandle owner) {
		// All state setup, including the handle, is done by the base constructor.
		super(action, owner);
	}
}
