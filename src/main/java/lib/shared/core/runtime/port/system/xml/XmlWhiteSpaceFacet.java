/*
 * Parses an XML Schema whiteSpace facet element from a reader into a facet object, reporting
 * problems through Node2.process against the parent rather than throwing. Attributes are read
 * first, then at most one leading annotation child; facetTypeCode identifies this facet kind as
 * 32.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
public class XmlWhiteSpaceFacet
        extends BaseComparator {

    static XmlWhiteSpaceFacet read(XmlReader reader, AnimationRenderer parent) {
        XmlWhiteSpaceFacet facet = new XmlWhiteSpaceFacet();
        reader.moveToElement();
        // Any element other than xs:whiteSpace is reported and skipped, and null is returned.
        if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) && "whiteSpace".equals(reader.getLocalName())) {
            facet.setKind(reader.getLineNumber());
            facet.setPosition(reader.getLinePosition());
            facet.setLabel(reader.getBaseUri());

            while (reader.moveToNextAttribute()) {
                if ("id".equals(reader.getName())) {
                    facet.setId(reader.getValue());
                } else if ("fixed".equals(reader.getName())) {
                     // The one-element array carries a parse exception back out of
                     // readBooleanAttribute; when it is set the error is reported, and reading
                     // continues with the next attribute.
                     app.forms.runtime.core.system.BaseException[] ex = new app.forms.runtime.core.system.BaseException[]{null}; 
                     facet.setFixed(SchemaUtils.readBooleanAttribute(reader, ex));
                        if (ex[0] != null) {
                            Node2.process(parent, app.forms.common.runtime.interop.system.core.StringUtils2.concat(
                                    reader.getValue(), " is not a valid value for fixed attribute"), ex[0]);
                        }
                } else if ("value".equals(reader.getName())) {
                    facet.setValue(reader.getValue());
                } else if (!("".equals(reader.getNamespaceUri())) || "xmlns".equals(reader.getName())) {
                    if (!("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()))) SchemaUtils.readUnhandledAttribute(reader, facet);
                    else
                        Node2.process(parent, app.forms.common.runtime.interop.system.core.StringUtils2.concat(
                                reader.getName(), " is not a valid attribute for ", "whiteSpace"),
                             null);
                } else
                    Node2.process(parent, app.forms.common.runtime.interop.system.core.StringUtils2.concat(reader.getName(),
                           " is not a valid attribute for ", "whiteSpace"), null);
            }
            // Returns from the attributes to the element so isEmptyElement tests the element
            // itself; an empty element has no content to read.
            reader.moveToElement();
            if (reader.isEmptyElement()) return facet;
            // State 1 means no child has been read and 2 that an annotation was taken; any later
            // child, or a first child other than annotation, is reported as invalid and skipped.
            int state = 1;
            while (reader.readNextElement()) {
                // Type 15 is an end element: the matching whiteSpace end closes the facet, while
                // any other end tag is reported before reading stops.
                if (reader.getNodeType() == 15) {
                    if ("whiteSpace".equals(reader.getLocalName())) {
                        break;
                    }
                    Node2.process(parent, app.forms.common.runtime.interop.system.core.StringUtils2.concat(
                            "Should not happen :2: XmlSchemaWhiteSpaceFacet.Read, name=", reader.getName()), null);
                    break;
                }
                if (state > 1 || !"annotation".equals(reader.getLocalName())) {
                    reader.reportInvalidElement();
                    continue;
                }
                EmfPlusFillCodec anno = EmfPlusFillCodec.read(reader, parent);
                if (anno != null) facet.setAnnotation(anno); 
                state = 2;
            }
            return facet;
        }
        Node2.process(parent, app.forms.common.runtime.interop.system.core.StringUtils2.concat(
                "Should not happen :1: XmlSchemaWhiteSpaceFacet.Read, name=", reader.getName()),
               null);
        reader.skip();
        return null;
    }

    @Override
    final int facetTypeCode() {
        return 32;
    }
}
