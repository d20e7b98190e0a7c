package lib.shared.core.runtime.port.system.xml;

/**
 * A schema document (xs:schema) of the lib XML port: a schema object itself (the parent that
 * Node2.findOwnerDocument climbs to), with its target namespace and the tables of its global
 * components by qualified name: groups, types, attributes, attribute groups, notations and
 * elements. Workspace gathers these tables over all the schemas of a set.
 */
public class XmlSchema extends Node2 {
    private String targetNamespace;
    private final BindingMap groups = new BindingMap();
    private final BindingMap complexTypes = new BindingMap();
    private final BindingMap attributes = new BindingMap();
    private final BindingMap simpleTypes = new BindingMap();
    private final BindingMap attributeGroups = new BindingMap();
    private final BindingMap notations = new BindingMap();
    private final BindingMap elements = new BindingMap();
    /** Set while a schema set looks for schemas of a namespace, so one is not taken twice. */
    boolean marked;
    /** The errors counted while the components are compiled. */
    int pendingCount;
    private boolean processed;

    /** The target namespace, or null when the schema has none. */
    public String getNamespace() {
        return targetNamespace;
    }

    void setNamespace(String value) {
        targetNamespace = value;
    }

    public BindingMap getGroups() {
        return groups;
    }

    public BindingMap getComplexTypes() {
        return complexTypes;
    }

    public BindingMap getAttributes() {
        return attributes;
    }

    public BindingMap getSimpleTypes() {
        return simpleTypes;
    }

    public BindingMap getAttributeGroups() {
        return attributeGroups;
    }

    public BindingMap getNotations() {
        return notations;
    }

    public BindingMap getElements() {
        return elements;
    }

    /** True once the schema was processed (its includes and imports taken in) for a set. */
    public boolean isProcessed() {
        return processed;
    }

    void setProcessed(boolean value) {
        processed = value;
    }
}
