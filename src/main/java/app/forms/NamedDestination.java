package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

/**
 * A markup annotation that Annotation2.createAnnotation builds for subtype Ink.
 */
public final class NamedDestination extends OpacityAnnotation {

	/**
	 * The constructor.
	 * @param destinationType
	 * @param destination
	 */
	NamedDestination(PdfStringObject destinationType, PdfDestination destination) {
		// Both values are passed unchanged to the base class; no checks are made here.
		super(destinationType, destination);
	}
}
