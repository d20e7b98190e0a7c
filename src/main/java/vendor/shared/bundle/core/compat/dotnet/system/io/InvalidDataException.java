package vendor.shared.bundle.core.compat.dotnet.system.io;

import app.imaging.engine.image.internal.runtime.exceptions.SystemException;

/// Adapter class for the .NET InvalidDataException class.  This class is thrown when invalid data is found while decoding.
public class InvalidDataException extends SystemException
{
    public InvalidDataException()
    {
        // Default text for data that fails to decode; the message constructor replaces it.
        super("Found invalid data while decoding");
    }

    public InvalidDataException(String message)
    {
        super(message);
    }
}
