package app.forms.xmp.internal.xml.parser;

import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.core.xmp.RdfNamespaces;

public interface RdfRootReader {
	/**
	 * Parses Rdf root element.
	 *
	 * @param xmlDocument The xml document.
	 */
	RdfNamespaces parseRdf(DocumentImpl xmlDocument);
}
