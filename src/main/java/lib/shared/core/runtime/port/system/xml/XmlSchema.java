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
    /** Set anew for each compilation; the components compiled in it carry the same id. */
    app.forms.common.runtime.interop.system.core.AppContext compilationId = new app.forms.common.runtime.interop.system.core.AppContext();
    /** Set anew for each validation pass; the components validated in it carry the same id. */
    app.forms.common.runtime.interop.system.core.AppContext validationId = new app.forms.common.runtime.interop.system.core.AppContext();
    /** The schema objects of this schema by their id attribute. */
    private final app.forms.core.collections.ObjectMap<String, Object> ids = new app.forms.core.collections.ObjectMap<String, Object>();

    /**
     * The schema objects of this schema by id (see SchemaUtils.compileId), as a plain table: its
     * entries are walked as untyped Entry pairs.
     */
    public app.forms.core.collections.ObjectMap getNameTable() {
        // Returns the field itself, so entries added by the caller show up in this schema's id
        // table.
        return ids;
    }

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

    /**
     * Compiles this schema's global components for the schema set: the schema takes the set's
     * compilation id, joins the set if it is not in it yet, and every component in its tables
     * resolves its references (errors go to handler and are counted in pendingCount). The schema
     * is then processed. This schema model keeps no include or import items, so none are
     * fetched.
     */
    final void process(AnimationRenderer handler, Workspace set) {
        // Copies the set's current id into this schema's own AppContext, so the schema carries the
        // id of the pass that compiled it.
        set.getAsyncState().copyTo(compilationId);
        // The contains check means processing the same schema again does not add it to the set
        // twice.
        if (!set.contains(this)) {
            set.schemas().add(this);
        }
        // The tables are walked in this fixed order. A component that is not a Term is passed over
        // and counts no errors.
        BindingMap[] tables = { groups, complexTypes, attributes, simpleTypes, attributeGroups, notations, elements };
        for (BindingMap table : tables) {
            for (Node2 component : table.values()) {
                if (component instanceof Term) {
                    // pendingCount adds up over calls and is not reset here, so a second process
                    // call adds its errors on top of the first.
                    pendingCount += ((Term) component).resolveReferences(handler, this);
                }
            }
        }
        // Set even when errors were counted; isProcessed does not mean the schema compiled
        // cleanly.
        processed = true;
    }

    /** True once the schema was processed (its includes and imports taken in) for a set. */
    public boolean isProcessed() {
        return processed;
    }

    void setProcessed(boolean value) {
        processed = value;
    }
}
