package app.forms.runtime.core.system.xml;

/**
 * The schema layer of a validating reader, over its DTD layer. It holds the schemas to check
 * against, the validation type (depth), the resolution mode and the listeners told of
 * validation events. No schema content model is checked here, so the nodes pass through
 * unchanged and no events are raised.
 */
final class ValidationWrapper extends ReaderWrapper implements SchemaValidator {
    /**
     * The listener set is created once and is public, so callers register on it directly.
     */
    public final ErrorReporter listeners = new ErrorReporter();
    private int depth;
    private NodeStore schemas;
    private ValidationMode defaultMode;

    ValidationWrapper(ValidatingReader reader) {
        super(reader, null);
    }

    void setDepth(int depth) {
        this.depth = depth;
    }

    void setDelegate(NodeStore schemas) {
        this.schemas = schemas;
    }

    void setDefaultMode(ValidationMode mode) {
        this.defaultMode = mode;
    }
}
