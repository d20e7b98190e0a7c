package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.BaseException;

/**
 * An error found in a schema (a bad minOccurs/maxOccurs value, a failed check): the message, and
 * where known the schema object it concerns, its source URI, line and position. ValueConverter
 * hands it to the listeners of an AnimationRenderer inside a SymbolReference, or throws it.
 */
public class InvalidOccurrenceException extends BaseException {
    private Object sender;
    private String sourceUri;
    private Node2 sourceObject;
    private int lineNumber;
    private int linePosition;

    /**
     * Every location field stays empty: no sender, URI or source object, and a line and position
     * of 0.
     */
    public InvalidOccurrenceException() {
    }

    public InvalidOccurrenceException(String message) {
        super(message);
    }

    /**
     * The position is taken from sourceObject (its kind is the line, its position the column,
     * its label the source URI when none is given).
     */
    public InvalidOccurrenceException(String message, Object sender, String sourceUri, Node2 sourceObject,
            Throwable innerException) {
        super(message, innerException);
        this.sender = sender;
        this.sourceUri = sourceUri;
        this.sourceObject = sourceObject;
        // Without sourceObject, the line and position stay 0 and sourceUri is kept as given, even
        // if it is null.
        if (sourceObject != null) {
            this.lineNumber = sourceObject.getKind();
            this.linePosition = sourceObject.getPosition();
            // A sourceUri passed in takes precedence over the source object's label.
            if (sourceUri == null) {
                this.sourceUri = sourceObject.getLabel();
            }
        }
    }

    /** An error at a known line and position of sourceUri. */
    public InvalidOccurrenceException(String message, int lineNumber, int linePosition, Node2 sourceObject,
            String sourceUri, Throwable innerException) {
        // This constructor never sets sender, so getSender gives null.
        super(message, innerException);
        this.lineNumber = lineNumber;
        this.linePosition = linePosition;
        this.sourceObject = sourceObject;
        this.sourceUri = sourceUri;
    }

    public Object getSender() {
        return sender;
    }

    public String getSourceUri() {
        return sourceUri;
    }

    public Node2 getSourceObject() {
        return sourceObject;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getLinePosition() {
        return linePosition;
    }
}
