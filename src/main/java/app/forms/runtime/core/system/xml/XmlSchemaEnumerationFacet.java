package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public class XmlSchemaEnumerationFacet extends SchemaFacet {

	@Override
	final int getKind() {
		return 16;
	}

	/**
	 * Reads an enumeration facet element from the reader.
	 *
	 * @param reader   the XML reader
	 * @param reporter where errors are reported to
	 * @return the facet, or null if the reader is not on an enumeration element
	 */
	static XmlSchemaEnumerationFacet read(XmlReader reader, ErrorReporter reporter) {
		XmlSchemaEnumerationFacet enumerationFacet = new XmlSchemaEnumerationFacet();
		reader.moveToElement();
		if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
				&& ("enumeration".equals(reader.getLocalName()))) {
			enumerationFacet.setName(reader.getName());
			enumerationFacet.setPrefix(reader.getPrefix());
			enumerationFacet.setBaseUri(reader.getBaseUri());
			// Unqualified attributes other than id and value, and any in the schema namespace, are
			// errors; "xmlns" and other namespaces go to readOther.
			while (reader.moveToNextAttribute()) {
				if ("id".equals(reader.getAttributeName())) {
					enumerationFacet.setId(reader.getAttributeValue());
				} else if ("value".equals(reader.getAttributeName())) {
					enumerationFacet.setValue(reader.getAttributeValue());
				} else if (
						("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getAttributeName()))
						|| ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()))
				) {
					SchemaErrors.report(
							reporter,
							StringUtils2.concatAll(
									reader.getAttributeName(),
									" is not a valid attribute for ",
									"enumeration"
							), null
					);
				} else {
					SchemaFacetReader.readOther(reader, enumerationFacet);
				}
			}
			// Moves back from the last attribute so isEmptyElement and the child walk start from
			// the element itself.
			reader.moveToElement();
			if (reader.isEmptyElement()) {
				return enumerationFacet;
			}
			// Tracks content position: 1 means an annotation may still come, 2 means one was read
			// or its slot has passed, so only a leading annotation is taken.
			int num = 1;
			while (reader.moveToNextElement()) {
				// Node type 15 is treated as the end tag; any other node is child content.
				if (reader.getNodeType() != 15) {
					if ((num <= 1) && "annotation".equals(reader.getLocalName())) {
						var n = SchemaAnnotation.read(reader, reporter);
						if (n != null) {
							enumerationFacet.setAnnotation(n);
						}
						num = 2;
					} else {
						reader.skip();
					}
				} else {
					// The loop stops at the first end tag; one not named "enumeration" is
					// reported, but the facet read so far is still returned.
					if (!"enumeration".equals(reader.getLocalName())) {
						SchemaErrors.report(
								reporter,
								StringUtils2.concatAll(
										"Should not happen :2: XmlSchemaEnumerationFacet.Read, name=",
										reader.getAttributeName()
								), null
						);
					}
					break;
				}
			}
			return enumerationFacet;
		}
		SchemaErrors.report(
				reporter,
				StringUtils2.concatAll(
						"Should not happen :1: XmlSchemaEnumerationFacet.Read, name=",
						reader.getAttributeName()
				), null
		);
		// Skips the whole element so the caller resumes after it, even though no facet is
		// produced.
		reader.skipElement();
		return null;
	}
}
