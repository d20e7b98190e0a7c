package vendor.shared.bundle.core.compat.dotnet.system.security.cryptography;

import vendor.shared.bundle.core.common.PublicApi;

/// A {@link CryptographicException} that uses the default cryptographic error message unless one is given.
@PublicApi
public class CryptographicDefaultException extends CryptographicException
{
    /**
     * Leaves the choice of default message to CryptographicException, so both classes report the
     * same text.
     */
    public CryptographicDefaultException()
    {
        super();
    }

    /**
     * A message given here replaces the default cryptographic error message.
     */
    public CryptographicDefaultException(String message)
    {
        super(message);
    }
}
