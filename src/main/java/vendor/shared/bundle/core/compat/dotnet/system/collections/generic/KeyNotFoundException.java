package vendor.shared.bundle.core.compat.dotnet.system.collections.generic;

import app.imaging.engine.image.internal.runtime.exceptions.SystemException;
import vendor.shared.bundle.core.common.PublicApi;

/// Adapter class for the .NET KeyNotFoundException class.  This class is thrown when a given key is not present in a dictionary.
@PublicApi
public class KeyNotFoundException extends SystemException
{
    /**
     * Only a no-argument constructor exists, so every instance carries this fixed message.
     */
    public KeyNotFoundException()
    {
        super("The given key was not present in the dictionary.");
    }
}
