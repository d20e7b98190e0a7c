/*
 * Final TextFieldAppearance subtype whose package-private constructor passes both arguments
 * unchanged to the superclass.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public final class ObjectWrapper extends TextFieldAppearance {
	ObjectWrapper(PdfStringObject document, PdfDestination destination) {
		super(document, destination);
	}
}
