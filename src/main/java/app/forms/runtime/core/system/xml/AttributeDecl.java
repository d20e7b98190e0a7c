/*
 * Builds an attribute declaration from a schema reader and later checks it against its schema.
 * read copies the element's attributes into the fields and reports bad values through the
 * ErrorReporter instead of throwing. It then walks the children and keeps only the first
 * annotation. checkAttributes runs once per schema scope: it copies the schema's scope onto the
 * declaration, so later calls in the same compilation return 0 and repeat no errors.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;

/**
 * An xs:attribute declaration or reference inside a type: its name or ref, its type name, its
 * use (optional, required, prohibited) and its default or fixed value.
 */
public class AttributeDecl extends DocumentNodeBuilder {
    private String name;
    /**
     * Starts as QName.EMPTY, not null, so checkAttributes can treat an unset or empty ref the same
     * way.
     */
    private QName reference = QName.EMPTY;
    private QName typeName = QName.EMPTY;
    /**
     * The default when no use attribute is given; an invalid use value leaves it unchanged.
     */
    private String use = "optional";
    private String defaultValue;
    private String fixedValue;
    /**
     * Stays null unless the form attribute is exactly qualified or unqualified.
     */
    private String form;

    public String getName() {
        return name;
    }

    public QName getReference() {
        return reference;
    }

    public QName getTypeName() {
        return typeName;
    }

    public String getUse() {
        return use;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getFixedValue() {
        return fixedValue;
    }

    public String getForm() {
        return form;
    }

    /**
     * Reads the xs:attribute the reader stands on; null, after reporting and skipping it, for
     * another element. An inline simpleType is skipped: the type is known only by its name.
     */
    static AttributeDecl read(AbstractXmlStreamReader reader, ErrorReporter reporter) {
        reader.moveToContent();
        // An element with another local name, or outside the XSD namespace as read from getText,
        // is reported and skipped, so the caller gets null and reading moves past it.
        if (!CompositeParticle.XSD_NAMESPACE.equals(reader.getText()) || !"attribute".equals(reader.getLocalName())) {
            ParticleNode.reportError(reporter, StringUtils2.concatAll("Should not happen :1: XmlSchemaAttribute.Read, name=", reader.getQualifiedName()), null);
            reader.skip();
            return null;
        }
        AttributeDecl decl = new AttributeDecl();
        decl.readLocation(reader);
        while (reader.nextAttribute()) {
            String attribute = reader.getQualifiedName();
            // The attribute's value is taken from getNamespaceUri.
            String value = reader.getNamespaceUri();
            if ("id".equals(attribute)) {
                decl.setSystemId(value);
            } else if ("name".equals(attribute)) {
                decl.name = value;
            } else if ("default".equals(attribute)) {
                decl.defaultValue = value;
            } else if ("fixed".equals(attribute)) {
                decl.fixedValue = value;
            } else if ("form".equals(attribute)) {
                if ("qualified".equals(value) || "unqualified".equals(value)) {
                    decl.form = value;
                } else {
                    ParticleNode.reportError(reporter, StringUtils2.concatAll(value, " is not a valid value for form attribute"), null);
                }
            } else if ("use".equals(attribute)) {
                if ("optional".equals(value) || "required".equals(value) || "prohibited".equals(value)) {
                    decl.use = value;
                } else {
                    ParticleNode.reportError(reporter, StringUtils2.concatAll(value, " is not a valid value for use attribute"), null);
                }
            } else if ("ref".equals(attribute) || "type".equals(attribute)) {
                // ref and type are resolved against the reader's namespace bindings; when parsing
                // fails, the field keeps QName.EMPTY.
                try {
                    QName q = QName.parseWith(value, reader);
                    if ("ref".equals(attribute)) {
                        decl.reference = q;
                    } else {
                        decl.typeName = q;
                    }
                } catch (ManagedException e) {
                    ParticleNode.reportError(reporter, StringUtils2.concatAll(value, " is not a valid value for ", attribute, " attribute"), e);
                }
            } else if ("".equals(reader.getText()) && !"xmlns".equals(attribute) || CompositeParticle.XSD_NAMESPACE.equals(reader.getText())) {
                ParticleNode.reportError(reporter, StringUtils2.concatAll(attribute, " is not a valid attribute for attribute"), null);
            } else {
                decl.addUnhandledAttribute(reader);
            }
        }
        reader.moveToContent();
        // A self-closing element has no children, so the child loop is not entered.
        if (reader.isEmptyElement()) {
            return decl;
        }
        boolean annotated = false;
        while (ParticleNode.readNextElement(reader)) {
            // Event type 15 ends the loop; a name other than attribute is reported but does not
            // stop the return.
            if (reader.getEventType() == 15) {
                if (!"attribute".equals(reader.getLocalName())) {
                    ParticleNode.reportError(reporter, StringUtils2.concatAll("Should not happen :2: XmlSchemaAttribute.Read, name=", reader.getQualifiedName()), null);
                }
                break;
            }
            // Only the first annotation is read; a second one falls through to the skip below.
            if (!annotated && "annotation".equals(reader.getLocalName())) {
                annotated = true;
                SchemaAnnotation annotation = SchemaAnnotation.read(reader, reporter);
                if (annotation != null) {
                    decl.setLocator(annotation);
                }
                continue;
            }
            // Any other child, such as an inline simpleType, is skipped whole.
            reader.skip();
        }
        return decl;
    }

    /**
     * Checks the declaration's attributes: exactly one of name and ref, not both default and
     * fixed, and a default only on an optional attribute. Returns the number of errors.
     */
    @Override
    int checkAttributes(ErrorReporter reporter, BackgroundModeRecord schema) {
        // A declaration already checked in this schema scope reports nothing again.
        if (AppContext.areEqual(this.scope, schema.scope)) {
            return 0;
        }
        // The scope is set before the checks, so a failing declaration is still not checked twice.
        setScope(schema.scope.copy());
        int errors = 0;
        // For example, name="a" with ref="x:b" gives one error, and with default and fixed both
        // set it gives two.
        boolean hasRef = reference != null && !reference.isEmpty();
        if (name == null && !hasRef) {
            reportError(reporter, "attribute must have a name or a ref");
            errors++;
        } else if (name != null && hasRef) {
            reportError(reporter, "name and ref must not both be present in an attribute");
            errors++;
        }
        if (defaultValue != null && fixedValue != null) {
            reportError(reporter, "default and fixed must not both be present in an attribute");
            errors++;
        }
        // use defaults to optional, so this fires only for an explicit required or prohibited;
        // default="1" with use="required" counts one error.
        if (defaultValue != null && !"optional".equals(use)) {
            reportError(reporter, "use must be optional when default is present");
            errors++;
        }
        return errors;
    }
}
