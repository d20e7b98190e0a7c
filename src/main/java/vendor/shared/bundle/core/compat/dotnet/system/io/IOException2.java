package vendor.shared.bundle.core.compat.dotnet.system.io;

import app.imaging.engine.image.internal.runtime.exceptions.SystemException;
import vendor.shared.bundle.core.common.PublicApi;

/// Adapter class for the .NET IOException class.
/// This class is thrown when an I/O error occurs.
@PublicApi
public class IOException2 extends SystemException
{
    /**
     * Initializes a new instance of the {@link IOException2} class.
     */
    public IOException2()
    {
        // Default message, so getMessage() is not null when no text is given.
        super("I/O error occurred.");
    }

    /**
     * Initializes a new instance of the {@link IOException2} class with
     * a specified error message.
     * @param message The message that describes the error.
     */
    public IOException2(String message)
    {
        super(message);
    }
    
    /**
     * Keeps innerException as the cause, so subclasses such as FileNotFoundException2 can chain
     * failures.
     */
    public IOException2(String message, Throwable innerException)
    {
        super(message, innerException);
    }
}
