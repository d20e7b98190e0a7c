package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class MaxExclusiveFacet extends BaseFacet {
    @Override
    final int getFacetFlag() {
        return 128;
    }

    static MaxExclusiveFacet read(XmlStreamReader reader, ErrorReporter errorHandler) {
        MaxExclusiveFacet facet = new MaxExclusiveFacet();
        // Moves past leading non-element nodes so the name check sees the element itself.
        reader.moveToContent();

        // Only an xs:maxExclusive element is read; anything else is reported, the reader is closed
        // and null is returned.
        if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) && "maxExclusive".equals(reader.getElementName())) {
            facet.setLocation(reader.getLocation());
            facet.setPrefix(reader.getPrefix());
            facet.setNamespace(reader.getNamespace());
            while (reader.hasNextAttribute())
                if ("id".equals(reader.getAttributeName())) {
                    facet.setId(reader.getValue());
                } else if ("fixed".equals(reader.getAttributeName())) {
                    ManagedException parseException = null;
                    // A one-slot array carries a parse error out of the attribute parser, which
                    // returns the fixed value itself.
                    ManagedException[] errorHolder = {null};

                    facet.setFixed(AttributeParser.parseFixedValue(reader, errorHolder));
                    parseException = errorHolder[0];

                    if (parseException != null) {
                        SchemaErrors.report(errorHandler, StringUtils2.concatAll(reader.getValue(), " is not a valid value for fixed attribute"), parseException);
                    }
                } else if ("value".equals(reader.getAttributeName())) {
                    facet.setValue(reader.getValue());
                } else if ("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getAttributeName()) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
                    SchemaErrors.report(errorHandler, StringUtils2.concatAll(reader.getAttributeName(), " is not a valid attribute for ", "maxExclusive"), null);
                } else {
                    AttributeParser.parseOtherAttribute(reader, facet);
                }
            reader.moveToContent();
            if (reader.isEmptyElement()) return facet;
            else {
                // The status lets only one leading annotation be read; once it is 2, later
                // annotations and other children are skipped.
                int status = 1;
                while (reader.hasNextChild()) {
                    // Event type 15 ends the loop at the closing tag; a closing tag with another
                    // name is reported but still ends the read.
                    if (reader.getEventType() != 15) {
                        if (status <= 1 && "annotation".equals(reader.getElementName())) {
                            SchemaAnnotation annotation = SchemaAnnotation.read(reader, errorHandler);
                            if (annotation != null) facet.setAnnotation(annotation);
                            status = 2;
                        } else {
                            reader.skipElement();
                        }
                    } else {
                        if (!"maxExclusive".equals(reader.getElementName()))
                            SchemaErrors.report(errorHandler, StringUtils2.concatAll("Should not happen :2: XmlSchemaMaxExclusiveFacet.Read, name=", reader.getAttributeName()), null);
                        break;
                    }
                }
                return facet;
            }
        } else {
            SchemaErrors.report(errorHandler, StringUtils2.concatAll("Should not happen :1: XmlSchemaMaxExclusiveFacet.Read, name=", reader.getAttributeName()), null);
            reader.close();
            return null;
        }
    }
}
