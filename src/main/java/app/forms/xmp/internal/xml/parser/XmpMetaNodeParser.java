/*
 * Contract for detecting and then reading the xmpmeta element of a parsed XMP document.
 */
package app.forms.xmp.internal.xml.parser;

import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.core.xmp.XmpMetaElement;

public interface XmpMetaNodeParser {
	boolean canParse(DocumentImpl xmlDocument);
	XmpMetaElement parse(DocumentImpl xmlDocument);
}
