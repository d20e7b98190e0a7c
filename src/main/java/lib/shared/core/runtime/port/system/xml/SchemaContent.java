package lib.shared.core.runtime.port.system.xml;

/**
 * The content of a complex type (xs:simpleContent or xs:complexContent, extension or
 * restriction): the base type it derives from, and the counts of errors found while it is
 * compiled (computeTotalLength) and validated against its schema (resolveBaseType).
 */
abstract class SchemaContent extends Term {
    /** The errors found so far while compiling and validating. */
    int totalLength;
    /** The base type found by validation: a schema type or a built-in datatype; null when none. */
    Object resolvedType;

    /** The qualified name of the base type. */
    abstract TypeReference getBaseTypeName();

    /** True for an extension, false for a restriction. */
    abstract boolean isExtension();

    /** The content particle; simple content has none. */
    Particle getParticle() {
        // Null here because simple content has no particle; a subclass with a content particle
        // overrides this.
        return null;
    }

    /** Validates against schema (finds the base type); gives the error count. */
    abstract int resolveBaseType(AnimationRenderer handler, XmlSchema schema);

    /** Compiles within schema (checks the parts); gives the error count. */
    abstract int computeTotalLength(AnimationRenderer handler, XmlSchema schema);
}
