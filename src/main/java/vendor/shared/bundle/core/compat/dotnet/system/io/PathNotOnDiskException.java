package vendor.shared.bundle.core.compat.dotnet.system.io;

import vendor.shared.bundle.core.common.PublicApi;

/// This class is thrown when an attempt is made to access a path that is not on the disk.
@PublicApi
public class PathNotOnDiskException extends IOException2
{
    /**
     * Initializes a new instance of the {@link PathNotOnDiskException} class.
     */
    public PathNotOnDiskException()
    {
        // Default text used when no message is given; the message constructor replaces it.
        super("Attempted to access a path that is not on the disk.");
    }

    /**
     * Initializes a new instance of the {@link PathNotOnDiskException} class with
     * a specified error message.
     * @param message The error message that explains the reason for the exception.
     */
    public PathNotOnDiskException(String message)
    {
        super(message);
    }
}
