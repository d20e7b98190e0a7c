/*
 * Base for PDF action objects, with a factory that picks a subclass by the name in the
 * dictionary's S entry. Eight names each map to one subclass; any other name gives null.
 * getDictionary returns stringObject's dictionary view when stringObject is set, and otherwise the
 * dictionary stored through setDictionary.
 */
package app.forms;

import app.forms.runtime.core.system.ArgumentException;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public abstract class PdfAction implements Destination {

	private PdfDictionary dictionary;
	private ActionArray nextLink;
	private PdfStringObject stringObject;

	/**
	 * Returns null for a null dictionary, a missing S entry or an unrecognised name. Each action
	 * it creates gets a fresh ActionArray wrapping that action as its nextLink.
	 */
	public static PdfAction fromDictionary(PdfDictionary dictionary) {
		if (dictionary != null) {
			PdfObject type = dictionary.getValueOf("S");
			if (type == null) {
				return null;
			} else {
				if (type.isName()) {
					throw new ArgumentException("An attempt to create action using invalid dictionary.");
				} else {
					PdfAction action;
					if ("GoTo".equals(type.asName().getName())) {
						action = new GoToAction(dictionary);
					} else if ("GoToR".equals(type.asName().getName())) {
						action = new CompositeHandler(dictionary);
					} else if ("URI".equals(type.asName().getName())) {
						action = new UriAction(dictionary);
					} else if ("Named".equals(type.asName().getName())) {
						action = new ActionWrapper(dictionary);
					} else if ("Launch".equals(type.asName().getName())) {
						action = new LaunchAction(dictionary);
					} else if ("JavaScript".equals(type.asName().getName())) {
						action = new FieldScript(dictionary);
					} else if ("SubmitForm".equals(type.asName().getName())) {
						action = new ActionDictionary(dictionary);
					} else if ("Rendition".equals(type.asName().getName())) {
						action = new BlockHandler(dictionary);
					} else {
						action = null;
					}

					dictionary.getValueOf("Next");

					if (action != null) {
						action.nextLink = new ActionArray(action);
					}

					return action;
				}
			}
		} else {
			return null;
		}
	}

	final void setDictionary(PdfDictionary dictionary) {
		this.dictionary = dictionary;
	}

	/**
	 * stringObject takes precedence: the stored dictionary is only returned while stringObject is
	 * null.
	 */
	final PdfDictionary getDictionary() {
		PdfObject source = this.stringObject;
		return source != null ? source.asDictionary() : this.dictionary;
	}
}
