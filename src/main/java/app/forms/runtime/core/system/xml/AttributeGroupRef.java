/*
 * Parses an XML Schema attributeGroup reference element and then validates its ref and id. read
 * checks that the element is an attributeGroup whose reader text equals the XML Schema namespace,
 * then processes the attributes: id, ref and foreign attributes are kept, and others are reported.
 * It then consumes the children, accepting one leading annotation and skipping the rest.
 * checkAttributes runs once per scope. It clears errorCount, validates ref, registers the id and
 * records the scope, so a repeated call with an equal scope returns 0. checkChildren only reports
 * the count left by that pass.
 */
package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.XmlChars;

public class AttributeGroupRef extends DocumentNodeBuilder {
    private QName reference;

    public AttributeGroupRef() {
        this.reference = QName.EMPTY;
    }

    static AttributeGroupRef read(AbstractXmlStreamReader reader, ErrorReporter xsvc) {
        AttributeGroupRef s = new AttributeGroupRef();
        reader.moveToContent();
        // An element that fails this test is reported, skipped whole and returned as null, so the
        // caller gets no object for it.
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getText()) || !"attributeGroup".equals(reader.getLocalName())) {
            ParticleNode.reportError(xsvc, StringUtils2.concatAll("Should not happen :1: XmlSchemaAttributeGroupRef.Read, name=", reader.getQualifiedName()), (ManagedException) null);
            reader.skip();
            return null;
        } else {
            s.readLocation(reader);

            while(reader.nextAttribute()) {
                if ("id".equals(reader.getQualifiedName())) {
                    s.setSystemId(reader.getNamespaceUri());
                } else if ("ref".equals(reader.getQualifiedName())) {
                    // The one-slot array is an out-parameter: readQName leaves any parse exception
                    // there instead of throwing, so a bad ref is reported and reading continues.
                    ManagedException[] exceptions = {null};
                    s.reference = SchemaHelper.readQName(reader, exceptions);
                    ManagedException mex = exceptions[0];
                    if (mex != null) {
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
                // State 1 means an annotation is still accepted; after the first annotation the
                // state is 2, so any later annotation falls through to skip.
                int state = 1;

                while(ParticleNode.readNextElement(reader)) {
                    // Events of type 15 end the loop, with an error if their name is not
                    // attributeGroup; every other event is handled as a child.
                    if (reader.getEventType() != 15) {
                        if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                            SchemaAnnotation a = SchemaAnnotation.read(reader, xsvc);
                            if (a != null) {
                                s.setLocator(a);
                            }

                            state = 2;
                            continue;
                        }

                        // Children other than a leading annotation are skipped without any error.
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
        // An equal stored scope means this reference was already checked for that scope, so no new
        // errors are counted.
        if (AppContext.areEqual(this.scope, rs.scope)) {
            return 0;
        } else {
            // Clearing errorCount makes the returned value count only the errors from this pass.
            this.errorCount = 0;
            if (this.getReference() != null && !this.getReference().isEmpty()) {
                if (!XmlChars.isNCName(this.getReference().getLocalPart())) {
                    this.error(xsvc, "RefName is not a valid XmlQualifiedName");
                }
            } else {
                this.error(xsvc, "ref must be present");
            }

            // Registers this node's id in the id collection shared through rs, reporting problems
            // to xsvc.
            compileId(this.getSystemId(), this, rs.getIds(), xsvc);
            // Recording the scope makes the equality test above short-circuit on the next call
            // with an equal scope.
            this.setScope(rs.scope.copy());
            return this.errorCount;
        }
    }

    public QName getReference() {
        return this.reference;
    }

    @Override
    final int checkChildren(ErrorReporter xsvc, BackgroundModeRecord rs) {
        return this.errorCount;
    }
}
