/*
 * Signals a failure in an external component; both constructors set the same HRESULT after the
 * message.
 */
package vendor.shared.bundle.core.compat.dotnet.system.runtime.interop;

import app.imaging.engine.image.internal.runtime.exceptions.SystemException;

/// Adapter class for .NET ExternalException
public class ExternalException extends SystemException
{
    public ExternalException()
    {
        super("External component has thrown an exception.");

        // Neither constructor delegates to the other, so each sets this value itself.
        super.setHResult(0x80004005);
    }

    public ExternalException(String message)
    {
        super(message);

        super.setHResult(0x80004005);
    }
}
