package app.forms;

/**
 * Base of FontRecord. It keeps identity equality, which FontRecord widens so that any two
 * FontRecord values are equal.
 */
public abstract class MetadataStream {
    protected MetadataStream() {
    }
}
