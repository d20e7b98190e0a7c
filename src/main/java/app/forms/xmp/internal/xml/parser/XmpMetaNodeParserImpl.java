/*
 * Finds the single xmpmeta element in the expected namespace and turns its attributes into an
 * XmpMetaElement. canParse and parse each run the same lookup, so a caller that uses both queries
 * the document twice. parse returns null rather than failing when the element is absent.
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
import app.forms.core.xmp.XmpMetaElement;

public class XmpMetaNodeParserImpl extends XmpParserBase implements XmpMetaNodeParser {
	private static SchemaElement findMetaNode(DocumentImpl xmlDocument) {
		if (xmlDocument == null) {
			throw new ArgumentNullException("xmlDocument");
		}

		final XmlNodeList result = xmlDocument.compileSelector("x:xmpmeta");
		// Exactly one match is required; no match, several matches, a null cast result or a
		// different namespace URI all give null.
		if (result.getCount() == 1)
		{
			final SchemaElement element = Conversions.castNullable(result.getItem(0), SchemaElement.class);
			if (element == null) {
				return null;
			}
			
			if (!"adobe:ns:meta/".equals(element.getNamespaceUri())) {
				return null;
			}
			
			return element;
		}
		
		return null;
	}

	@Override
	public boolean canParse(DocumentImpl xmlDocument) {
		return findMetaNode(xmlDocument) != null;
	}

	@Override
	public XmpMetaElement parse(DocumentImpl xmlDocument) {
		final SchemaElement metaNode = findMetaNode(xmlDocument);
		if (metaNode == null) {
			return null;
		}

		if (!"adobe:ns:meta/".equals(metaNode.getNamespaceUri())) {
			throw new XmpStructureException(StringUtils2.format("XmpMeta does not contain correct URI. XMP: {0}", xmlDocument.getXmlEncoding()));
		}

		final XmpMetaElement element = new XmpMetaElement();
		if (metaNode.hasAttributes()) {
			for (XmlAttribute attribute : (Iterable<XmlAttribute>) metaNode.getAttributes()) {
				if ("x:xmptk".equals(attribute.getNodeName())) {
					// The x:xmptk attribute becomes the toolkit, with an empty value stored as
					// null; every other attribute, such as a namespace declaration, is kept under
					// its full node name.
					element.setToolkit(StringUtils2.isNullOrEmpty(attribute.getValue()) ? null : attribute.getValue());
				} else {
					element.putNamespace(attribute.getNodeName(), attribute.getValue());
				}
			}
		}
		
		return element;
	}
}
