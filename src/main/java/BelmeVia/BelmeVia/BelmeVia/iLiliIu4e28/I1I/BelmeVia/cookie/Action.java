package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

/**
 * What an authentication module (ErrorBuilder) answers a challenge with: the value of the
 * Authorization header to send, and whether the handshake is complete with it (Basic and Digest
 * are; NTLM needs more round trips).
 */
public final class Action {
    private final String message;
    private final boolean complete;

    public Action(String message, boolean complete) {
        this.message = message;
        this.complete = complete;
    }

    public String getMessage() {
        return message;
    }

    public boolean isComplete() {
        return complete;
    }
}
