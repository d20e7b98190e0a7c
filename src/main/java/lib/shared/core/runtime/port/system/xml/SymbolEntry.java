package lib.shared.core.runtime.port.system.xml;

/**
 * An entity declared in a document type: its name, and either its replacement text (an internal
 * entity, target) or the system identifier of its external text (type) with the base URI that
 * identifier is resolved against (getName, empty when there is none).
 */
final class SymbolEntry {
    private final String entityName;
    private final String target;
    private final String type;
    private final String baseUri;
    private String notationName;

    /** An internal entity with its replacement text. */
    SymbolEntry(String entityName, String target) {
        // Passes a null system identifier; a null from getType is what marks the entity as
        // internal.
        this(entityName, target, null, "");
    }

    /** An external entity: systemId, resolved against baseUri. */
    SymbolEntry(String entityName, String target, String systemId, String baseUri) {
        this.entityName = entityName;
        this.target = target;
        this.type = systemId;
        // A null base URI is stored as empty, so getName never returns null.
        this.baseUri = baseUri == null ? "" : baseUri;
    }

    String getEntityName() {
        return entityName;
    }

    /** The replacement text of an internal entity. */
    String getTarget() {
        return target;
    }

    /** The system identifier of an external entity, or null for an internal one. */
    String getType() {
        return type;
    }

    /** The notation of an unparsed entity (NDATA), or null for a parsed one. */
    String getNotationName() {
        return notationName;
    }

    void setNotationName(String notationName) {
        // Set after construction; it stays null for a parsed entity.
        this.notationName = notationName;
    }

    /** The base URI the system identifier is resolved against; empty when there is none. */
    String getName() {
        return baseUri;
    }
}
