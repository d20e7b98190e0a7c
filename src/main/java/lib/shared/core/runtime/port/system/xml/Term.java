package lib.shared.core.runtime.port.system.xml;

/**
 * A schema object that may carry an id attribute (base of particles, groups and the like): it is
 * linked to its parent with accept, compiled within its schema by validate and checked by
 * resolveReferences. Both steps return the number of errors found; subclasses with something to
 * check override them.
 */
public abstract class Term extends Node2 {
    private String id;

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
        return 0;
    }

    int resolveReferences(AnimationRenderer handler, XmlSchema schema) {
        return 0;
    }
}
