package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * A particle made of other particles (xs:all, xs:choice, xs:sequence): its items, in schema
 * order, as getParticles gives them to the content-model states.
 */
abstract class ModelGroup extends Particle {
    static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    private final NodeList2 particles = new NodeList2();

    /** The particles of the group. */
    NodeList2 getParticles() {
        return particles;
    }

    /**
     * Reads the xs:all, xs:choice or xs:sequence element (named elementName) the reader is on
     * into group: id, minOccurs and maxOccurs, then an optional annotation and the particles.
     * xs:all holds only elements; the others also groups, choices, sequences and wildcards.
     * Gives null, after reporting and skipping it, when the reader is on another element.
     */
    static <T extends ModelGroup> T read(T group, String elementName, XmlReader reader, AnimationRenderer handler) {
        // The reader may be on an attribute, and the name checks below need the element itself.
        reader.moveToElement();
        if (!XSD_NAMESPACE.equals(reader.getNamespaceUri()) || !elementName.equals(reader.getLocalName())) {
            Node2.process(handler, StringUtils2.concat("Should not happen :1: XmlSchema ", elementName, ".Read, name=", reader.getName()), null);
            // The unexpected element is passed over together with all of its content.
            reader.skip();
            return null;
        }
        readOccurs(group, elementName, reader, handler);
        // readOccurs leaves the reader on the last attribute, and isEmptyElement needs the element
        // again.
        reader.moveToElement();
        if (reader.isEmptyElement()) {
            // A self-closed group has no particles.
            return group;
        }
        // 1: nothing read yet, 2: annotation or particles read (an annotation must come first)
        int level = 1;
        while (reader.readNextElement()) {
            // A node of type 15 stops the loop; if its name is not elementName, it is reported
            // first.
            if (reader.getNodeType() == 15) {
                if (!elementName.equals(reader.getLocalName())) {
                    Node2.process(handler, StringUtils2.concat("Should not happen :2: XmlSchema ", elementName, ".Read, name=", reader.getName()), null);
                }
                break;
            }
            String name = reader.getLocalName();
            // An annotation is accepted only once and only before any particle; a later one falls
            // through to the checks below and is reported.
            if (level <= 1 && "annotation".equals(name)) {
                level = 2;
                EmfPlusFillCodec annotation = EmfPlusFillCodec.read(reader, handler);
                if (annotation != null) {
                    group.setAnnotation(annotation);
                }
                continue;
            }
            Particle item = null;
            boolean known = true;
            if ("element".equals(name)) {
                item = readElement(reader, handler);
            } else if ("all".equals(elementName)) {
                known = false;
            } else if ("group".equals(name)) {
                item = GroupReference.read(reader, handler);
            } else if ("choice".equals(name)) {
                item = Outlines.parseChoice(reader, handler);
            } else if ("sequence".equals(name)) {
                item = Sequence.parseSequence(reader, handler);
            } else if ("any".equals(name)) {
                item = AbstractRecordHandler.read(reader, handler);
            } else {
                known = false;
            }
            // Unknown children do not raise level, so an annotation that follows them is still
            // accepted.
            if (!known) {
                reader.reportInvalidElement();
                continue;
            }
            level = 2;
            // A child whose reader returned null still counts as content for the annotation rule.
            if (item != null) {
                group.getParticles().add(item);
            }
        }
        return group;
    }

    /**
     * Reads the id, minOccurs and maxOccurs attributes of a particle element; other attributes
     * without a namespace (or in the schema namespace) are reported, foreign ones kept.
     */
    static void readOccurs(Particle particle, String elementName, XmlReader reader, AnimationRenderer handler) {
        while (reader.moveToNextAttribute()) {
            if (!readOccursAttribute(particle, reader, handler)) {
                reportOrKeep(particle, elementName, reader, handler);
            }
        }
    }

    /** Takes id, minOccurs or maxOccurs from the current attribute; false for any other attribute. */
    static boolean readOccursAttribute(Particle particle, XmlReader reader, AnimationRenderer handler) {
        String name = reader.getName();
        try {
            if ("id".equals(name)) {
                particle.setId(reader.getValue());
            } else if ("maxOccurs".equals(name)) {
                particle.setMaxOccursString(reader.getValue());
            } else if ("minOccurs".equals(name)) {
                particle.setMinOccurs(reader.getValue());
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            // A bad value is reported, but true is still returned so that the attribute is not
            // reported a second time as unknown.
            Node2.process(handler, StringUtils2.concat(reader.getValue(), " is an invalid value for ", name), null);
        }
        return true;
    }

    static void reportOrKeep(Term obj, String elementName, XmlReader reader, AnimationRenderer handler) {
        // Unprefixed attributes other than xmlns, and any attribute in the schema namespace, are
        // errors; attributes in other namespaces, and xmlns, are kept on obj.
        if (("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName())) || XSD_NAMESPACE.equals(reader.getNamespaceUri())) {
            Node2.process(handler, StringUtils2.concat(reader.getName(), " is not a valid attribute for ", elementName), null);
        } else {
            SchemaUtils.readUnhandledAttribute(reader, obj);
        }
    }

    /** A prefixed name of an attribute value ("p:local") with its prefix resolved where the reader stands. */
    static TypeReference readQualifiedName(XmlReader reader, String value) {
        int colon = value.indexOf(':');
        // The value is split at the first colon: "xs:string" gives prefix xs and local name
        // string, and "a:b:c" gives prefix a and local name b:c. Without a colon, the prefix is
        // empty.
        String prefix = colon < 0 ? "" : value.substring(0, colon);
        String local = colon < 0 ? value : value.substring(colon + 1);
        String uri = reader.getTokenizer().lookupNamespace(prefix);
        // An unbound prefix gives the empty namespace rather than an error.
        return new TypeReference(local, uri == null ? "" : uri);
    }

    /**
     * Reads an xs:element particle: its name (or the referenced element), occurrence bounds,
     * abstract flag; its inline type and identity constraints are passed over.
     */
    static SizeRecordBase readElement(XmlReader reader, AnimationRenderer handler) {
        SizeRecordBase element = new SizeRecordBase();
        reader.moveToElement();
        while (reader.moveToNextAttribute()) {
            String name = reader.getName();
            if (readOccursAttribute(element, reader, handler)) {
                continue;
            }
            if ("name".equals(name)) {
                // A name attribute has no namespace. If both name and ref are present, the one
                // read later wins.
                element.setElementName(new TypeReference(reader.getValue(), ""));
            } else if ("ref".equals(name)) {
                element.setElementName(readQualifiedName(reader, reader.getValue()));
            } else if ("abstract".equals(name)) {
                // Only "true" or "1", after trimming, set abstract; any other value clears it.
                element.setAbstract("true".equals(reader.getValue().trim()) || "1".equals(reader.getValue().trim()));
            } else if ("type".equals(name) || "substitutionGroup".equals(name) || "default".equals(name)
                    || "fixed".equals(name) || "nillable".equals(name) || "form".equals(name)
                    || "block".equals(name) || "final".equals(name)) {
                // known attributes the content model does not use
            } else {
                reportOrKeep(element, "element", reader, handler);
            }
        }
        reader.moveToElement();
        // The element's content is skipped, so an inline type and any identity constraints are
        // never read.
        reader.skip();
        return element;
    }

    /** An xs:group reference inside a content model: the qualified name of the group it stands for. */
    static final class GroupReference extends Particle {
        /**
         * Stays DEFAULT when the element has no ref attribute.
         */
        private TypeReference refName = TypeReference.DEFAULT;

        TypeReference getRefName() {
            return refName;
        }

        static GroupReference read(XmlReader reader, AnimationRenderer handler) {
            GroupReference group = new GroupReference();
            reader.moveToElement();
            while (reader.moveToNextAttribute()) {
                if (readOccursAttribute(group, reader, handler)) {
                    continue;
                }
                if ("ref".equals(reader.getName())) {
                    group.refName = readQualifiedName(reader, reader.getValue());
                } else {
                    reportOrKeep(group, "group", reader, handler);
                }
            }
            reader.moveToElement();
            reader.skip();
            return group;
        }
    }
}
