/*
 * Dictionary node that also exposes its PdfContext and a stream source type.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.stream.StreamObject;

public interface ContextProvider extends PdfDictionary {
	@Override
	PdfContext getContext();

	StreamObject getSourceType();
}
