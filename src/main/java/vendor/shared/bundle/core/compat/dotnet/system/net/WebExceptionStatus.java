package vendor.shared.bundle.core.compat.dotnet.system.net;

import app.forms.imaging.core.BitFlags.MultiFlags;

/// Adapter class for the .NET WebExceptionStatus enum.  This class specifies the status codes of web exceptions.
final class WebExceptionStatus extends MultiFlags {
    /**
     * Creates a new {@code WebExceptionStatus} instance for the given type and
     * registers the named status values.
     *
     * @param enumType The {@code WebExceptionStatus} type.
     * @param base The primitive type of the values.
     */

    WebExceptionStatus(final Class enumType, Class base) {
        // The superclass receives the type and base class before any values are added through
        // addValue.
        super(enumType, base);

        // Each name maps to a fixed long from 0 to 20. Keep the existing numbers when editing,
        // because code that reads the stored value depends on them.
        addValue("Success", (long) 0);
        addValue("NameResolutionFailure", (long) 1);
        addValue("ConnectFailure", (long) 2);
        addValue("ReceiveFailure", (long) 3);
        addValue("SendFailure", (long) 4);
        addValue("PipelineFailure", (long) 5);
        addValue("RequestCanceled", (long) 6);
        addValue("ProtocolError", (long) 7);
        addValue("ConnectionClosed", (long) 8);
        addValue("TrustFailure", (long) 9);
        addValue("SecureChannelFailure", (long) 10);
        addValue("ServerProtocolViolation", (long) 11);
        addValue("KeepAliveFailure", (long) 12);
        addValue("Pending", (long) 13);
        addValue("Timeout", (long) 14);
        addValue("ProxyNameResolutionFailure", (long) 15);
        addValue("UnknownError", (long) 16);
        addValue("MessageLengthLimitExceeded", (long) 17);
        addValue("CacheEntryNotFound", (long) 18);
        addValue("RequestProhibitedByCachePolicy", (long) 19);
        addValue("RequestProhibitedByProxy", (long) 20);
    }
}
