/*
 * Locates the single rdf:RDF element in a parsed XMP document and requires it to carry the RDF
 * syntax namespace URI. It then copies each of that element's attributes into an RdfNamespaces
 * map, keyed by the attribute's node name. A null return means no usable root was found.
 */
package app.forms.xmp.internal.xml.parser;

import app.core.lib.engine.exceptions.XmpStructureException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.XmlAttribute;
import app.forms.runtime.core.system.xml.XmlNodeList;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.xmp.RdfNamespaces;

// Parses Rdf root element.
public class RdfRootParser extends XmpParserBase implements RdfRootReader {
	@Override
	public RdfNamespaces parseRdf(DocumentImpl xmlDocument) {
		if (xmlDocument == null) {
			throw new ArgumentNullException("xmlDocument");
		}

		final XmlNodeList result = xmlDocument.compileSelector("rdf:RDF");
		// Zero matches and several matches both fall through to the final null; only exactly one
		// match is accepted.
		if (result.getCount() == 1)
		{
			final SchemaElement element = Conversions.castNullable(result.getItem(0), SchemaElement.class);
			if (element == null) {
				return null;
			}

			if (!"http://www.w3.org/1999/02/22-rdf-syntax-ns#".equals(element.getNamespaceUri())) {
				// A wrong namespace is an error, whereas a missing root only gives a null return.
				throw new XmpStructureException(StringUtils2.format("XmpMeta does not contain correct uri. XMP: {0}", xmlDocument.getXmlEncoding()));
			}

			final RdfNamespaces context = new RdfNamespaces();
			if (element.hasAttributes()) {
				for (XmlAttribute attribute : (Iterable<XmlAttribute>) element.getAttributes()) {
					context.addNamespace(attribute.getNodeName(), attribute.getValue());
				}
			}
			
			return context;
		}

		return null;
	}
}
