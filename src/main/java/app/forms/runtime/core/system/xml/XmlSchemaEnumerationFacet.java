/*
 * Builds an enumeration facet from a schema reader: read accepts only an enumeration element whose
 * getText equals the XML Schema namespace, stores its id and value attributes, then takes the
 * first annotation child and skips other children until an event of type 15 ends the element.
 */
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
	static XmlSchemaEnumerationFacet read(AbstractXmlStreamReader reader, ErrorReporter reporter) {
		XmlSchemaEnumerationFacet enumerationFacet = new XmlSchemaEnumerationFacet();
		reader.moveToContent();
		if ("http://www.w3.org/2001/XMLSchema".equals(reader.getText())
				&& ("enumeration".equals(reader.getLocalName()))) {
			enumerationFacet.readLocation(reader);
			// Attributes with an empty getText other than xmlns, or with the schema namespace, are
			// reported as invalid; all remaining ones are kept through addUnhandledAttribute.
			while (reader.nextAttribute()) {
				if ("id".equals(reader.getQualifiedName())) {
					enumerationFacet.setSystemId(reader.getNamespaceUri());
				} else if ("value".equals(reader.getQualifiedName())) {
					enumerationFacet.setValue(reader.getNamespaceUri());
				} else if (
						("".equals(reader.getText()) && !"xmlns".equals(reader.getQualifiedName()))
						|| ("http://www.w3.org/2001/XMLSchema".equals(reader.getText()))
				) {
					ParticleNode.reportError(
							reporter,
							StringUtils2.concatAll(
									reader.getQualifiedName(),
									" is not a valid attribute for ",
									"enumeration"
							), null
					);
				} else {
					enumerationFacet.addUnhandledAttribute(reader);
				}
			}
			reader.moveToContent();
			// An empty element has no children to read, so the facet is returned at once.
			if (reader.isEmptyElement()) {
				return enumerationFacet;
			}
			// num stays 1 until an annotation has been read, so only the first annotation is kept
			// and any later one is skipped.
			int num = 1;
			while (ParticleNode.readNextElement(reader)) {
				if (reader.getEventType() != 15) {
					if ((num <= 1) && "annotation".equals(reader.getLocalName())) {
						SchemaAnnotation n = SchemaAnnotation.read(reader, reporter);
						if (n != null) {
							enumerationFacet.setLocator(n);
						}
						num = 2;
					} else {
						reader.skip();
					}
				} else {
					// The loop ends at the first type 15 event; a mismatched name is only
					// reported.
					if (!"enumeration".equals(reader.getLocalName())) {
						ParticleNode.reportError(
								reporter,
								StringUtils2.concatAll(
										"Should not happen :2: XmlSchemaEnumerationFacet.Read, name=",
										reader.getQualifiedName()
								), null
						);
					}
					break;
				}
			}
			return enumerationFacet;
		}
		// Any other element is reported and skipped, and the caller receives null.
		ParticleNode.reportError(
				reporter,
				StringUtils2.concatAll(
						"Should not happen :1: XmlSchemaEnumerationFacet.Read, name=",
						reader.getQualifiedName()
				), null
		);
		reader.skip();
		return null;
	}
}
