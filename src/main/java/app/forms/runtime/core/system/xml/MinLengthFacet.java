package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class MinLengthFacet extends FacetBase {
    /**
     * Reads one minLength facet element and returns null, after skipping it, when the reader is
     * not on an XML Schema minLength element.
     */
    static MinLengthFacet read(SchemaReader r, ErrorReporter h) {
        MinLengthFacet facet = new MinLengthFacet();
        r.moveToContent();
        if (!"http://www.w3.org/2001/XMLSchema".equals(r.getNamespaceUri()) || !"minLength".equals(r.getLocalName())) {
            ParticleNode.reportError(h, StringUtils2.concatAll("Should not happen :1: XmlSchemaMinLengthFacet.Read, name=", r.getQualifiedName()), null);
            r.skip();
            return null;
        }
        facet.setOffset(r.getOffset());
        facet.setPrefix(r.getDepth());
        facet.setName(r.getNodeName());
        // Attributes are read in document order; a bad fixed value or an unknown unqualified or
        // schema-namespace attribute is reported and reading goes on.
        while (r.nextAttribute()) {
            if ("id".equals(r.getQualifiedName())) {
                facet.setId(r.getValue());
            } else if ("fixed".equals(r.getQualifiedName())) {
                ManagedException[] errors = {null};
                facet.setFixedValue(AttributeParser.parseValue(r, errors));
                ManagedException error = errors[0];
                if (error != null) {
                    ParticleNode.reportError(h, StringUtils2.concatAll(r.getValue(), " is not a valid value for fixed attribute"), error);
                }
            } else if ("value".equals(r.getQualifiedName())) {
                facet.setValue(r.getValue());
            } else if (("".equals(r.getNamespaceUri()) && !"xmlns".equals(r.getQualifiedName())) || "http://www.w3.org/2001/XMLSchema".equals(r.getNamespaceUri())) {
                ParticleNode.reportError(h, StringUtils2.concatAll(r.getQualifiedName(), " is not a valid attribute for ", "minLength"), null);
            } else {
                AttributeParser.parseAttribute(r, facet);
            }
        }
        r.moveToContent();
        if (r.isEmptyElement()) {
            return facet;
        }
        // Only one annotation is accepted, and only as the first child; any later child, including
        // a second annotation, is skipped.
        int contentOrder = 1;
        while (r.nextElement()) {
            // Event type 15 ends this element, so the facet is returned as soon as its own end tag
            // is reached.
            if (r.getEventType() == 15) {
                if (!"minLength".equals(r.getLocalName())) {
                    ParticleNode.reportError(h, StringUtils2.concatAll("Should not happen :2: XmlSchemaMinLengthFacet.Read, name=", r.getQualifiedName()), null);
                }
                return facet;
            }
            if (contentOrder > 1 || !"annotation".equals(r.getLocalName())) {
                r.skipUnknown();
            } else {
                SchemaAnnotation annotation = SchemaAnnotation.read(r, h);
                if (annotation != null) {
                    facet.addAnnotation(annotation);
                }
                // Set even when the annotation read returns null, so no annotation is read after
                // the first child.
                contentOrder = 2;
            }
        }
        return facet;
    }

    @Override
    final int getFacetType() {
        return 2;
    }
}
