package app.forms.runtime.core.system.serialization;

import app.forms.runtime.platform.io.AbstractStream;

/**
 * Writes an object graph to a stream and reads it back (the .NET IFormatter); BinaryFormatter is
 * the implementation.
 */
public interface SerializationOptions {
    /** Sets the selector that hands out surrogates for types that cannot serialize themselves. */
    void setListener(NodeBuilder value);

    /** Reads one object graph from the stream. */
    Object deserialize(AbstractStream serializationStream);

    /** Writes the object graph rooted at graph to the stream. */
    void serialize(AbstractStream serializationStream, Object graph);
}
