package pdf.engine.internal.runtime.subscriptions;

/**
 * Raised when the subscription server answers with a status other than 200 or 201, or when its
 * reply fails the nonce or signature check (status 401); the message is the server's text.
 */
public final class BlockCopier extends RuntimeException {
    private final int statusCode;

    /**
     * The message becomes the exception text, and the status is kept apart so callers can branch
     * on it.
     */
    public BlockCopier(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}
