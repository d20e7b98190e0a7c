package app.forms.core.runtime.system.net;

/**
 * An authentication scheme (Basic, Digest, NTLM) that AuthManager asks in turn for the
 * Authorization header of a request; each answers null when it does not apply.
 */
public interface BitmapUtil {
    /** The header to send before any challenge, or null when the scheme cannot go first. */
    HeaderElement createForRequest(ProxyRegistry request, GlyphNames credentials);

    /** The header answering the server's challenge, or null when the challenge is not this scheme's. */
    HeaderElement createFromChallenge(String challenge, ProxyRegistry request, GlyphNames credentials);

    /** The scheme name, e.g. "Basic". */
    String getName();
}
