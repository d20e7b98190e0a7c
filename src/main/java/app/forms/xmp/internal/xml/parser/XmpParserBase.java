/*
 * Gives each subclass a DOM-based reader for processing-instruction attributes.
 */
package app.forms.xmp.internal.xml.parser;

public class XmpParserBase {

	protected final PiAttributeLookup piAttributes;

	public XmpParserBase() {
		this.piAttributes = new DomPiAttributeLookup();
	}
}
