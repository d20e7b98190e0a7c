/*
 * Builds a maxExclusive facet from a schema reader in one forward pass. It checks the current
 * element, copies the id, fixed and value attributes, reports attributes that are not allowed and
 * keeps the rest as unhandled, then reads the child content.
 */
package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class MaxExclusiveFacet extends SchemaFacet {
    @Override
    final int getKind() {
        return 128;
    }

    /**
     * Reads one xs:maxExclusive facet element; when the reader is not on one, the error is reported, the
     * element is skipped and null is returned.
     */
    static MaxExclusiveFacet read(AbstractXmlStreamReader reader, ErrorReporter errorHandler) {
        MaxExclusiveFacet facet = new MaxExclusiveFacet();
        reader.moveToContent();
        // The reader's getText value must be the XML Schema namespace and the local name must be
        // maxExclusive; anything else is reported and skipped.
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getText()) || !"maxExclusive".equals(reader.getLocalName())) {
            ParticleNode.reportError(errorHandler, StringUtils2.concatAll("Should not happen :1: XmlSchemaMaxExclusiveFacet.Read, name=", reader.getQualifiedName()), null);
            reader.skip();
            return null;
        }
        // Location is read while the reader is still on the element, before nextAttribute moves it
        // onto attributes.
        facet.readLocation(reader);
        while (reader.nextAttribute()) {
            if ("id".equals(reader.getQualifiedName())) {
                facet.setSystemId(reader.getNamespaceUri());
            } else if ("fixed".equals(reader.getQualifiedName())) {
                // A one-slot array carries a parse error out of readFixed, which returns the
                // fixed value itself; the value is set even when an error is reported.
                ManagedException[] errorHolder = {null};
                facet.setFixed(SchemaFacet.readFixed(reader, errorHolder));
                if (errorHolder[0] != null) {
                    ParticleNode.reportError(errorHandler, StringUtils2.concatAll(reader.getNamespaceUri(), " is not a valid value for fixed attribute"), errorHolder[0]);
                }
            } else if ("value".equals(reader.getQualifiedName())) {
                facet.setValue(reader.getNamespaceUri());
            } else if (("".equals(reader.getText()) && !"xmlns".equals(reader.getQualifiedName())) || "http://www.w3.org/2001/XMLSchema".equals(reader.getText())) {
                ParticleNode.reportError(errorHandler, StringUtils2.concatAll(reader.getQualifiedName(), " is not a valid attribute for ", "maxExclusive"), null);
            } else {
                facet.addUnhandledAttribute(reader);
            }
        }
        reader.moveToContent();
        // An empty element has no children, so the facet is complete here.
        if (reader.isEmptyElement()) {
            return facet;
        }
        // status starts at 1 and becomes 2 after the first annotation, so only that annotation is
        // read and later ones are skipped like any other element; other elements before it leave
        // status unchanged.
        int status = 1;
        while (ParticleNode.readNextElement(reader)) {
            // Event type 15 ends the loop; a local name other than maxExclusive there is reported
            // but still stops reading.
            if (reader.getEventType() == 15) {
                if (!"maxExclusive".equals(reader.getLocalName())) {
                    ParticleNode.reportError(errorHandler, StringUtils2.concatAll("Should not happen :2: XmlSchemaMaxExclusiveFacet.Read, name=", reader.getQualifiedName()), null);
                }
                break;
            }
            if (status <= 1 && "annotation".equals(reader.getLocalName())) {
                SchemaAnnotation annotation = SchemaAnnotation.read(reader, errorHandler);
                if (annotation != null) {
                    facet.setLocator(annotation);
                }
                status = 2;
            } else {
                reader.skip();
            }
        }
        return facet;
    }
}
