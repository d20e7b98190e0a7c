package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * An xs:group reference used as a particle: the qualified name of the named model group it
 * brings in, with its own occurrence range.
 */
public class GroupReference extends OccurrenceParticle {
    private QName reference = QName.EMPTY;

    public QName getReference() {
        return reference;
    }

    /**
     * Reads the xs:group reference the reader stands on (id, ref, minOccurs, maxOccurs, one
     * annotation); null, after reporting and skipping it, for another element.
     */
    static GroupReference read(AbstractXmlStreamReader reader, ErrorReporter reporter) {
        reader.moveToContent();
        if (!CompositeParticle.XSD_NAMESPACE.equals(reader.getText()) || !"group".equals(reader.getLocalName())) {
            ParticleNode.reportError(reporter, StringUtils2.concatAll("Should not happen :1: XmlSchemaGroupRef.Read, name=", reader.getQualifiedName()), null);
            reader.skip();
            return null;
        }
        GroupReference group = new GroupReference();
        // The location is taken before the attribute loop moves the reader.
        group.readLocation(reader);
        while (reader.nextAttribute()) {
            if ("ref".equals(reader.getQualifiedName())) {
                try {
                    // On a bad ref the error is reported and reference stays QName.EMPTY unless
                    // set before, so checkAttributes reports it missing as well.
                    group.reference = QName.parseWith(reader.getNamespaceUri(), reader);
                } catch (ManagedException e) {
                    ParticleNode.reportError(reporter, StringUtils2.concatAll(reader.getNamespaceUri(), " is not a valid value for ref attribute"), e);
                }
            } else {
                // Every attribute but ref goes to the shared particle handling under the element
                // name group.
                CompositeParticle.readParticleAttribute(reader, group, "group", reporter);
            }
        }
        reader.moveToContent();
        // An empty element has no children, so the child loop is not entered.
        if (reader.isEmptyElement()) {
            return group;
        }
        boolean annotated = false;
        while (ParticleNode.readNextElement(reader)) {
            // Event type 15 ends the loop; a local name other than group there is reported, but
            // the loop still ends.
            if (reader.getEventType() == 15) {
                if (!"group".equals(reader.getLocalName())) {
                    ParticleNode.reportError(reporter, StringUtils2.concatAll("Should not happen :2: XmlSchemaGroupRef.Read, name=", reader.getQualifiedName()), null);
                }
                break;
            }
            // Only the first annotation is read; later ones and every other child are skipped.
            if (!annotated && "annotation".equals(reader.getLocalName())) {
                annotated = true;
                SchemaAnnotation annotation = SchemaAnnotation.read(reader, reporter);
                if (annotation != null) {
                    group.setLocator(annotation);
                }
                continue;
            }
            reader.skip();
        }
        return group;
    }

    /** A reference must name its group and have a valid occurrence range. Returns the errors. */
    @Override
    int checkAttributes(ErrorReporter reporter, BackgroundModeRecord schema) {
        // Once checked against a scope equal to the schema's, later calls report nothing and
        // return 0.
        if (AppContext.areEqual(this.scope, schema.scope)) {
            return 0;
        }
        setScope(schema.scope.copy());
        int errors = 0;
        if (reference == null || reference.isEmpty()) {
            reportError(reporter, "ref must be present");
            errors++;
        }
        // resolveOccurs reports its own errors; they are not added to the count returned.
        resolveOccurs(reporter);
        return errors;
    }
}
