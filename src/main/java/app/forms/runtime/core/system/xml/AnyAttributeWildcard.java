/*
 * Reads an xs:anyAttribute element from a schema reader into a wildcard that holds its namespace
 * and processContents values. Any problem found is sent to the reporter and reading goes on.
 * Unknown attributes from foreign namespaces are kept on the object. checkAttributes only aligns
 * the wildcard's scope with the schema's.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * An xs:anyAttribute wildcard: the namespaces whose attributes it admits ("##any" by default)
 * and how they are checked (processContents: strict, lax or skip).
 */
public class AnyAttributeWildcard extends DocumentNodeBuilder {
    private String namespace = "##any";
    private String processContents = "strict";

    public String getNamespace() {
        return namespace;
    }

    public String getProcessContents() {
        return processContents;
    }

    /**
     * Reads the xs:anyAttribute the reader stands on; null, after reporting and skipping it, for
     * another element.
     */
    static AnyAttributeWildcard read(AbstractXmlStreamReader reader, ErrorReporter reporter) {
        reader.moveToContent();
        // The element is taken only when getText gives the XSD namespace and the local name is
        // anyAttribute. Any other element is reported, skipped whole and gives null.
        if (!CompositeParticle.XSD_NAMESPACE.equals(reader.getText()) || !"anyAttribute".equals(reader.getLocalName())) {
            ParticleNode.reportError(reporter, StringUtils2.concatAll("Should not happen :1: XmlSchemaAnyAttribute.Read, name=", reader.getQualifiedName()), null);
            reader.skip();
            return null;
        }
        AnyAttributeWildcard any = new AnyAttributeWildcard();
        any.readLocation(reader);
        // For each attribute the name comes from getQualifiedName and the value from
        // getNamespaceUri; namespace is stored unchecked.
        while (reader.nextAttribute()) {
            String name = reader.getQualifiedName();
            String value = reader.getNamespaceUri();
            if ("id".equals(name)) {
                any.setSystemId(value);
            } else if ("namespace".equals(name)) {
                any.namespace = value;
            } else if ("processContents".equals(name)) {
                if ("strict".equals(value) || "lax".equals(value) || "skip".equals(value)) {
                    any.processContents = value;
                } else {
                    // A bad processContents value is reported, and the field keeps its earlier
                    // value ("strict" unless set before).
                    ParticleNode.reportError(reporter, StringUtils2.concatAll(value, " is not a valid value for processContents"), null);
                }
            } else if ("".equals(reader.getText()) && !"xmlns".equals(name) || CompositeParticle.XSD_NAMESPACE.equals(reader.getText())) {
                // Unqualified attributes other than xmlns, and any attribute in the XSD namespace,
                // are errors; attributes from other namespaces are kept as unhandled.
                ParticleNode.reportError(reporter, StringUtils2.concatAll(name, " is not a valid attribute for anyAttribute"), null);
            } else {
                any.addUnhandledAttribute(reader);
            }
        }
        reader.moveToContent();
        if (reader.isEmptyElement()) {
            return any;
        }
        boolean annotated = false;
        while (ParticleNode.readNextElement(reader)) {
            if (reader.getEventType() == 15) {
                break;
            }
            // Only the first annotation child is read. Later annotations and all other children
            // are skipped.
            if (!annotated && "annotation".equals(reader.getLocalName())) {
                annotated = true;
                SchemaAnnotation annotation = SchemaAnnotation.read(reader, reporter);
                if (annotation != null) {
                    any.setLocator(annotation);
                }
                continue;
            }
            reader.skip();
        }
        return any;
    }

    @Override
    int checkAttributes(ErrorReporter reporter, BackgroundModeRecord schema) {
        // Copies the schema's scope only when it differs, so a repeated call changes nothing; it
        // always returns 0.
        if (AppContext.areEqual(this.scope, schema.scope)) {
            return 0;
        }
        setScope(schema.scope.copy());
        return 0;
    }
}
