package app.forms;

import engine.document.Node2.PdfStringObject;

/**
 * A representation of the local destination (named destination).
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
