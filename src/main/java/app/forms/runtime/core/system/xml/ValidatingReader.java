/*
 * Wraps another reader with no options of its own, so every call, configuration included, reaches
 * the reader beneath; it records the entity-handling setting taken from its owner and the mode
 * passed to begin.
 */
package app.forms.runtime.core.system.xml;

/**
 * The DTD layer of a validating reader. The reader below already expands character and
 * entity references, and no DTD content model is checked here, so the nodes pass through
 * unchanged; the layer keeps the entity handling (depth) and the resolution mode it was begun
 * with, and reports the parser context of the reader below.
 */
final class ValidatingReader extends ReaderWrapper {
    private final DelegatingXmlReader owner;
    private int depth;
    private ValidationMode mode;

    ValidatingReader(AbstractXmlStreamReader reader, DelegatingXmlReader owner) {
        super(reader, null);
        this.owner = owner;
        // Copied once at construction; later changes on the owner reach this layer only through
        // setDepth.
        this.depth = owner.getEntityHandling();
    }

    void setDepth(int depth) {
        this.depth = depth;
    }

    /** Starts validation with the given resolution mode (null when there is none). */
    void begin(ValidationMode mode) {
        this.mode = mode;
    }

    ParseContext getTypeInfo() {
        return this.reader instanceof TypedSource ? ((TypedSource) this.reader).getTypeInfo() : null;
    }
}
