package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * An xs:attributeGroup reference inside a type: the qualified name of the attribute group whose
 * attributes it brings in.
 */
final class AttributeGroupRef extends Term {
    /**
     * Stays DEFAULT when there is no ref attribute; computeTotalLength reports an empty name.
     */
    private TypeReference refName = TypeReference.DEFAULT;

    TypeReference getRefName() {
        return refName;
    }

    /**
     * Reads the xs:attributeGroup reference the reader is on (ref, id, an annotation). Gives null,
     * after reporting and skipping it, for another element.
     */
    static AttributeGroupRef readAttributeGroup(XmlReader reader, AnimationRenderer handler) {
        reader.moveToElement();
        // Only xs:attributeGroup in the schema namespace is accepted; anything else gives null.
        if (!ModelGroup.XSD_NAMESPACE.equals(reader.getNamespaceUri()) || !"attributeGroup".equals(reader.getLocalName())) {
            Node2.process(handler, StringUtils2.concat("Should not happen :1: XmlSchemaAttributeGroupRef.Read, name=", reader.getName()), null);
            // Skipped so the reader stands past the element for the caller.
            reader.skip();
            return null;
        }
        AttributeGroupRef ref = new AttributeGroupRef();
        // The base URI, line and position of the element are stored on the reference.
        ref.setLabel(reader.getBaseUri());
        ref.setKind(reader.getLineNumber());
        ref.setPosition(reader.getLinePosition());
        while (reader.moveToNextAttribute()) {
            if ("id".equals(reader.getName())) {
                ref.setId(reader.getValue());
            } else if ("ref".equals(reader.getName())) {
                ref.refName = ModelGroup.readQualifiedName(reader, reader.getValue());
            } else {
                ModelGroup.reportOrKeep(ref, "attributeGroup", reader, handler);
            }
        }
        // Back to the element from its attributes, so the emptiness test reads the element itself.
        reader.moveToElement();
        // An empty element has no children and no end tag to read.
        if (reader.isEmptyElement()) {
            return ref;
        }
        while (reader.readNextElement()) {
            // A node of type 15 ends the child loop; the other exit is readNextElement giving
            // false.
            if (reader.getNodeType() == 15) {
                break;
            }
            if ("annotation".equals(reader.getLocalName())) {
                EmfPlusFillCodec annotation = EmfPlusFillCodec.read(reader, handler);
                // A null annotation is not stored; a later annotation replaces an earlier one.
                if (annotation != null) {
                    ref.setAnnotation(annotation);
                }
            } else {
                // Any other child is reported and reading goes on.
                reader.reportInvalidElement();
            }
        }
        return ref;
    }

    /** A reference must name its group; registers the id. Gives the number of errors. */
    int computeTotalLength(AnimationRenderer handler, XmlSchema schema) {
        int errors = 0;
        if (refName.isEmpty()) {
            reportError(handler, "ref must be present in an attributeGroup reference");
            errors++;
        }
        // The id is registered even when ref is missing.
        SchemaUtils.compileId(getId(), this, schema.getNameTable(), handler);
        return errors;
    }
}
