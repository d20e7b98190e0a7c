package app.internal.net.security.protocol.tls.core;

/**
 * A TLS failure; where the peer is to be told, the alert description (RFC 2246 7.2) it is sent
 * with, such as 50 (decode_error) or 90 (user_canceled).
 */
public class TlsException extends RuntimeException {
    private final byte alertDescription;

    public TlsException(String message) {
        // Without a description given, the alert is 80 (internal_error).
        this((byte) 80, message);
    }

    public TlsException(byte alertDescription, String message) {
        super(message);
        this.alertDescription = alertDescription;
    }
}
