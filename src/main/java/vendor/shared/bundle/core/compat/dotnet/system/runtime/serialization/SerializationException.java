package vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization;

import app.imaging.engine.image.internal.runtime.exceptions.SystemException;
import vendor.shared.bundle.core.common.PublicApi;

/**
 * Thrown when an error occurs during serialization.
*/
@PublicApi
public class SerializationException extends SystemException
{
    /**
     * Initializes a new instance of the {@link SerializationException} class.
     */
    public SerializationException()
    {
        // Default message covers both directions, since this type is thrown for serializing and
        // deserializing alike.
        super("An error occurred during (de)serialization");
    }

    /**
     * Initializes a new instance of the {@link SerializationException} class with
     * the specified reason for the exception.
     * @param message The reason for the exception.
     */
    public SerializationException(String message)
    {
        // The message is passed through as given; a null here leaves getMessage() to the
        // superclass.
        super(message);
    }
}
