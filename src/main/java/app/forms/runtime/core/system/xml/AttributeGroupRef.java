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
    static AttributeGroupRef read(XmlReader reader, ErrorReporter xsvc) {
        AttributeGroupRef s = new AttributeGroupRef();
        reader.moveToElement();
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) || !"attributeGroup".equals(reader.getLocalName())) {
            SchemaErrors.report(xsvc, StringUtils2.concatAll("Should not happen :1: XmlSchemaAttributeGroupRef.Read, name=", reader.getName()), (ManagedException) null);
            reader.skip();
            return null;
        } else {
            s.setLineNumber(reader.getLineNumber());
            s.setLinePosition(reader.getLinePosition());
            s.setSourceUri(reader.getSourceUri());

            // Only id and ref are understood; other unprefixed or schema-namespace attributes are
            // errors, while foreign-namespace attributes are kept as unhandled.
            while(reader.moveToNextAttribute()) {
                if ("id".equals(reader.getName())) {
                    s.setId(reader.getValue());
                } else if ("ref".equals(reader.getName())) {
                    // The single-element array lets readQName hand back a parse error alongside
                    // its result.
                    ManagedException[] exceptions = {null};
                    s.reference = SchemaHelper.readQName(reader, exceptions);
                    ManagedException mex = exceptions[0];
                    if (mex != null) {
                        SchemaErrors.report(xsvc, StringUtils2.concatAll(reader.getValue(), " is not a valid value for ref attribute"), mex);
                    }
                } else if ("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName()) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
                    SchemaErrors.report(xsvc, StringUtils2.concatAll(reader.getName(), " is not a valid attribute for attributeGroup in this context"), (ManagedException) null);
                } else {
                    SchemaHelper.readUnhandledAttribute(reader, s);
                }
            }

            reader.moveToElement();
            if (reader.isEmptyElement()) {
                return s;
            } else {
                // State 1 allows one leading annotation; after it, state 2 skips any further
                // annotation content.
                int state = 1;

                while(reader.read()) {
                    // Node type 15 is an end element, which ends the loop whether or not it closes
                    // attributeGroup.
                    if (reader.getNodeType() != 15) {
                        if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                            SchemaAnnotation a = SchemaAnnotation.readAnnotation(reader, xsvc);
                            if (a != null) {
                                s.setAnnotation(a);
                            }

                            state = 2;
                            continue;
                        }

                        reader.skipContent();
                        continue;
                    }

                    if (!"attributeGroup".equals(reader.getLocalName())) {
                        SchemaErrors.report(xsvc, StringUtils2.concatAll("Should not happen :2: XmlSchemaAttributeGroupRef.Read, name=", reader.getName()), (ManagedException) null);
                    }
                    break;
                }

                return s;
            }
        }
    }

    @Override
    final int compile(ErrorReporter xsvc, BackgroundModeRecord rs) {
        // Skips recompiling when already compiled for this record's id, returning 0 errors.
        if (AppContext.areEqual(this.inverseBlockCache, rs.inverseBlockCache)) {
            return 0;
        } else {
            this.errorCount = 0;
            if (this.getReference() != null && !this.getReference().isEmpty()) {
                this.getReference();
                SchemaHelper.validateReference();
            } else {
                // A missing or empty ref is a compile error.
                this.error(xsvc, "ref must be present");
            }

            SchemaHelper.checkAttributes(this.getUnhandledAttributes(), this, rs.getTargetNamespace(), xsvc);
            // Records the compilation id so the next compile for the same record returns early.
            this.setCompilationId(rs.inverseBlockCache.duplicate());
            return this.errorCount;
        }
    }

    public QName getReference() {
        return this.reference;
    }

    @Override
    final int getResult(ErrorReporter xsvc, BackgroundModeRecord rs) {
        return this.errorCount;
    }
}
