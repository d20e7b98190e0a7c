package lib.shared.core.runtime.port.system.xml;

/**
 * A schema object that may carry an id attribute (base of particles, groups and the like): it is
 * linked to its parent with accept, compiled within its schema by validate and checked by
 * resolveReferences. Both steps return the number of errors found; subclasses with something to
 * check override them.
 */
public abstract class Term extends Node2 {
    private String id;
    private EmfPlusFillCodec annotation;
    /** Attributes from other namespaces that the schema element carried, as attribute nodes. */
    private NodeList2 unhandledAttributes;
    /** Namespace declarations (prefix to URI) the schema element carried. */
    private final java.util.Map<String, String> namespaces = new java.util.LinkedHashMap<String, String>();

    public EmfPlusFillCodec getAnnotation() {
        return annotation;
    }

    public void setAnnotation(EmfPlusFillCodec value) {
        annotation = value;
    }

    /** The attributes of other namespaces kept by SchemaUtils.readUnhandledAttribute, or null. */
    public NodeList2 getUnhandledAttributes() {
        return unhandledAttributes;
    }

    void addUnhandledAttribute(NamespaceNode attribute) {
        // The list is created on first use, so getUnhandledAttributes stays null while nothing has
        // been kept.
        if (unhandledAttributes == null) {
            unhandledAttributes = new NodeList2();
        }
        unhandledAttributes.add(attribute);
    }

    public java.util.Map<String, String> getNamespaceDeclarations() {
        // Returns the live map, not a copy, and SchemaUtils.readUnhandledAttribute adds to it. A
        // prefix declared twice keeps the last URI.
        return namespaces;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        id = value;
    }

    /** Makes v this object's parent; subclasses pass the link on to their children. */
    void accept(Node2 v) {
        attachTo(v);
    }

    int validate(AnimationRenderer handler, XmlSchema schema) {
        // Zero means nothing was found; subclasses with something to check override this method
        // and resolveReferences.
        return 0;
    }

    int resolveReferences(AnimationRenderer handler, XmlSchema schema) {
        return 0;
    }
}
