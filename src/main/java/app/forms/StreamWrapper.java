/*
 * Final OpacityAnnotation subtype whose package-private constructor passes both arguments to the
 * superclass and starts with no input stream.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

import java.io.InputStream;

public final class StreamWrapper extends OpacityAnnotation {
	private InputStream inputStream;

	StreamWrapper(PdfStringObject document, PdfDestination destination) {
		super(document, destination);
		this.inputStream = null;
	}
}
