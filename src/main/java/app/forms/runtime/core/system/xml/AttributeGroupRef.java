package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class AttributeGroupRef extends DocumentNodeBuilder {
    private QName reference;

    public AttributeGroupRef() {
        this.reference = QName.EMPTY;
    }

    /**
     * Reads a schema attributeGroup reference; returns null after skipping the element if it is
     * not an XML Schema attributeGroup.
     */
    static AttributeGroupRef read(AbstractXmlStreamReader reader, ErrorReporter xsvc) {
        AttributeGroupRef s = new AttributeGroupRef();
        reader.moveToContent();
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getText()) || !"attributeGroup".equals(reader.getLocalName())) {
            ParticleNode.reportError(xsvc, StringUtils2.concatAll("Should not happen :1: XmlSchemaAttributeGroupRef.Read, name=", reader.getQualifiedName()), (ManagedException) null);
            reader.skip();
            return null;
        } else {
            s.readLocation(reader);

            // Only id and ref are understood; other unprefixed or schema-namespace attributes are
            // errors, while foreign-namespace attributes are kept as unhandled.
            while(reader.nextAttribute()) {
                if ("id".equals(reader.getQualifiedName())) {
                    s.setSystemId(reader.getNamespaceUri());
                } else if ("ref".equals(reader.getQualifiedName())) {
                    try {
                        s.reference = QName.parseWith(reader.getNamespaceUri(), reader);
                    } catch (ManagedException mex) {
                        ParticleNode.reportError(xsvc, StringUtils2.concatAll(reader.getNamespaceUri(), " is not a valid value for ref attribute"), mex);
                    }
                } else if ("".equals(reader.getText()) && !"xmlns".equals(reader.getQualifiedName()) || "http://www.w3.org/2001/XMLSchema".equals(reader.getText())) {
                    ParticleNode.reportError(xsvc, StringUtils2.concatAll(reader.getQualifiedName(), " is not a valid attribute for attributeGroup in this context"), (ManagedException) null);
                } else {
                    s.addUnhandledAttribute(reader);
                }
            }

            reader.moveToContent();
            if (reader.isEmptyElement()) {
                return s;
            } else {
                // State 1 allows one leading annotation; after it, state 2 skips any further
                // annotation content.
                int state = 1;

                while(ParticleNode.readNextElement(reader)) {
                    // Node type 15 is an end element, which ends the loop whether or not it closes
                    // attributeGroup.
                    if (reader.getEventType() != 15) {
                        if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                            SchemaAnnotation a = SchemaAnnotation.read(reader, xsvc);
                            if (a != null) {
                                s.setLocator(a);
                            }

                            state = 2;
                            continue;
                        }

                        reader.skip();
                        continue;
                    }

                    if (!"attributeGroup".equals(reader.getLocalName())) {
                        ParticleNode.reportError(xsvc, StringUtils2.concatAll("Should not happen :2: XmlSchemaAttributeGroupRef.Read, name=", reader.getQualifiedName()), (ManagedException) null);
                    }
                    break;
                }

                return s;
            }
        }
    }

    @Override
    final int checkAttributes(ErrorReporter xsvc, BackgroundModeRecord rs) {
        // Skips rechecking when already checked in this schema's compilation, returning 0 errors.
        if (AppContext.areEqual(this.scope, rs.scope)) {
            return 0;
        }
        int errorCount = 0;
        if (this.getReference() == null || this.getReference().isEmpty()) {
            // A missing or empty ref is a compile error.
            this.reportError(xsvc, "ref must be present");
            errorCount++;
        }
        // Records the compilation id so the next check in the same compilation returns early.
        this.setScope(rs.scope.copy());
        return errorCount;
    }

    public QName getReference() {
        return this.reference;
    }
}
