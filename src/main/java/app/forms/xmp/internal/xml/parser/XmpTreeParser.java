package app.forms.xmp.internal.xml.parser;

import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.core.xmp.ArithmeticDecoder;

public interface XmpTreeParser {
	/**
	 * Parses document and extracts xmp nodes.
	 *
	 * @param xmlDocument Xml document to parse.
	 */
	ArithmeticDecoder parseTree(DocumentImpl xmlDocument);
}
