/*
 * readAttribute builds a declaration from the attributes and child elements of the element the
 * reader is on. computeTotalLength then checks the stored values, reports each problem through the
 * handler and registers the id in the schema's name table. The checks only see what reading
 * stored, so reading must come first.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * An xs:attribute declaration or reference inside a type: its name (or the attribute it refers
 * to), type, use (optional, required, prohibited) and default or fixed value.
 */
final class TileConfig extends Term {
    /**
     * Stays null when there is no name attribute; computeTotalLength uses this null to tell a
     * named declaration from a reference.
     */
    private String name;
    /**
     * Never null: starts as TypeReference.DEFAULT and is replaced only by a ref that was read;
     * setters outside reading are not given.
     */
    private TypeReference refName = TypeReference.DEFAULT;
    private TypeReference typeName = TypeReference.DEFAULT;
    private String use;
    private String defaultValue;
    private String fixedValue;

    String getName() {
        return name;
    }

    TypeReference getRefName() {
        return refName;
    }

    TypeReference getTypeName() {
        return typeName;
    }

    String getUse() {
        return use;
    }

    String getDefaultValue() {
        return defaultValue;
    }

    String getFixedValue() {
        return fixedValue;
    }

    /**
     * Reads the xs:attribute element the reader is on: its attributes, an annotation; an inline
     * simple type is passed over. Gives null, after reporting and skipping it, for another element.
     */
    static TileConfig readAttribute(XmlReader reader, AnimationRenderer handler) {
        // Puts the reader back on the element itself, in case it was left on an attribute, so the
        // namespace and name checks look at the element.
        reader.moveToElement();
        if (!ModelGroup.XSD_NAMESPACE.equals(reader.getNamespaceUri()) || !"attribute".equals(reader.getLocalName())) {
            Node2.process(handler, StringUtils2.concat("Should not happen :1: XmlSchemaAttribute.Read, name=", reader.getName()), null);
            reader.skip();
            return null;
        }
        TileConfig attribute = new TileConfig();
        attribute.setLabel(reader.getBaseUri());
        attribute.setKind(reader.getLineNumber());
        attribute.setPosition(reader.getLinePosition());
        while (reader.moveToNextAttribute()) {
            String attr = reader.getName();
            if ("id".equals(attr)) {
                attribute.setId(reader.getValue());
            } else if ("name".equals(attr)) {
                attribute.name = reader.getValue();
            } else if ("ref".equals(attr)) {
                // ref and type are turned into qualified names while the reader is still on this
                // element.
                attribute.refName = ModelGroup.readQualifiedName(reader, reader.getValue());
            } else if ("type".equals(attr)) {
                attribute.typeName = ModelGroup.readQualifiedName(reader, reader.getValue());
            } else if ("use".equals(attr)) {
                attribute.use = reader.getValue();
            } else if ("default".equals(attr)) {
                attribute.defaultValue = reader.getValue();
            } else if ("fixed".equals(attr)) {
                attribute.fixedValue = reader.getValue();
            } else if (!"form".equals(attr)) {
                ModelGroup.reportOrKeep(attribute, "attribute", reader, handler);
            }
        }
        // Back on the element after the attribute loop, so isEmptyElement reads the element and
        // not its last attribute.
        reader.moveToElement();
        if (reader.isEmptyElement()) {
            return attribute;
        }
        while (reader.readNextElement()) {
            // Reading stops at node type 15 rather than reading past it.
            if (reader.getNodeType() == 15) {
                break;
            }
            if ("annotation".equals(reader.getLocalName())) {
                EmfPlusFillCodec annotation = EmfPlusFillCodec.read(reader, handler);
                if (annotation != null) {
                    attribute.setAnnotation(annotation);
                }
            } else if ("simpleType".equals(reader.getLocalName())) {
                // An inline simple type is skipped whole, so typeName stays the only type this
                // object keeps.
                reader.skip();
            } else {
                reader.reportInvalidElement();
            }
        }
        return attribute;
    }

    /**
     * Checks the declaration: a name (an NCName) or a reference, not both; default and fixed not
     * both; use one of optional, required, prohibited, and not required with a default.
     * Registers its id. Gives the number of errors.
     */
    int computeTotalLength(AnimationRenderer handler, XmlSchema schema) {
        int errors = 0;
        boolean hasRef = !refName.isEmpty();
        // Exactly one of name and ref is needed. With name="a" and a ref, the second error is
        // reported. The NCName check runs only when the name stands alone, so at most one of these
        // three errors is counted.
        if (name == null && !hasRef) {
            reportError(handler, "Either name or ref must be present in an attribute");
            errors++;
        } else if (name != null && hasRef) {
            reportError(handler, "name and ref must not both be present in an attribute");
            errors++;
        } else if (name != null && !SchemaUtils.isNcName(name)) {
            reportError(handler, StringUtils2.concat(name, " is not a valid attribute name"));
            errors++;
        }
        // Checked independently of the name checks, so one declaration can add several errors.
        if (defaultValue != null && fixedValue != null) {
            reportError(handler, "default and fixed must not both be present in an attribute");
            errors++;
        }
        // A missing use passes. At most one use error is counted: use="bogus" with a default
        // reports only the invalid value, and use="required" with default="0" reports the second
        // message.
        if (use != null && !"optional".equals(use) && !"required".equals(use) && !"prohibited".equals(use)) {
            reportError(handler, StringUtils2.concat(use, " is not a valid value for use"));
            errors++;
        } else if (defaultValue != null && use != null && !"optional".equals(use)) {
            reportError(handler, "use must be optional when default is present");
            errors++;
        }
        // Problems with the id are reported by compileId but are not added to the count returned.
        SchemaUtils.compileId(getId(), this, schema.getNameTable(), handler);
        return errors;
    }
}
