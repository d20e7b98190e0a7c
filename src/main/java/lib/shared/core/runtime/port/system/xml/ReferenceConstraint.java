package lib.shared.core.runtime.port.system.xml;

/**
 * An xs:keyref identity constraint: the key or unique constraint (refer) whose values its own
 * values must match. Values of a keyref may repeat, so they are not checked for duplicates.
 */
final class ReferenceConstraint extends Term {
    private TypeReference refer = TypeReference.DEFAULT;

    public TypeReference getRefer() {
        return refer;
    }

    public void setRefer(TypeReference refer) {
        // Null is stored as TypeReference.DEFAULT, so getRefer never gives null.
        this.refer = refer == null ? TypeReference.DEFAULT : refer;
    }
}
