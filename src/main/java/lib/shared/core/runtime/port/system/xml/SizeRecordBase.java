package lib.shared.core.runtime.port.system.xml;

/**
 * An element particle of a schema content model (an xs:element inside a sequence, choice or
 * all): its qualified name, whether it is abstract, the elements that may stand in its place
 * (its substitution group) and its element type. The occurrence bounds are the Particle's.
 */
class SizeRecordBase extends Particle {
    private TypeReference elementName = TypeReference.DEFAULT;
    private boolean isAbstract;
    /**
     * Final and never null, so getSubstitutes always returns the same list.
     */
    private final NodeList2 substitutes = new NodeList2();
    private Object elementType;

    /** The qualified name an element in the document must have to match this particle. */
    TypeReference getElementName() {
        return elementName;
    }

    void setElementName(TypeReference value) {
        // Null is stored as TypeReference.DEFAULT, so getElementName never returns null.
        elementName = value == null ? TypeReference.DEFAULT : value;
    }

    /** An abstract element never matches by its own name, only through its substitutes. */
    boolean isAbstract() {
        return isAbstract;
    }

    void setAbstract(boolean value) {
        isAbstract = value;
    }

    /** The SizeRecordBase elements of this element's substitution group. */
    NodeList2 getSubstitutes() {
        return substitutes;
    }

    /** The element's type (a schema type or datatype), or null when it has none. */
    Object getValue() {
        return elementType;
    }

    void setValue(Object value) {
        // Null means the element has no type.
        elementType = value;
    }
}
