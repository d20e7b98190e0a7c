/*
 * Holds one HTTP Digest session. parse reads a server challenge into the realm, nonce, opaque,
 * algorithm and qop fields, and createElement later turns those fields and the caller's
 * credentials into an Authorization header by chaining MD5 hashes. parse must succeed before
 * createElement is called, or createElement throws. Each session keeps one client nonce for its
 * whole life, and it counts requests only when qop "auth" is in use.
 */
package app.forms.core.runtime.system.net;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.runtime.core.system.InvalidOperationException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * One HTTP Digest session (RFC 2617) as DigestSchemeFactory caches it: the parsed server
 * challenge, the client nonce and the request counter, and the time the session was last used.
 */
final class FontCacheEntry {
    /**
     * Shared by all sessions; it only feeds getCnonce.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private String realm;
    private String nonce;
    private String opaque;
    private String algorithm;
    private String qop;
    private String cnonce;
    /**
     * Sent as eight hex digits, so the first request carries 00000001; it only grows when qop is
     * in use.
     */
    private int nonceCount = 1;
    private boolean md5;
    private boolean parsed;
    /**
     * Set when the session is made, and set again by createElement once its first checks pass,
     * even if no credentials are then found.
     */
    private BlockCodec expiry = BlockCodec.now();

    /**
     * Reads a "Digest realm=..., nonce=..., ..." challenge. False when realm or nonce is missing
     * or a value is malformed; the previous values are then cleared.
     */
    boolean parse(String challenge) {
        // Clearing first means a failed parse leaves parsed false, so a later createElement throws
        // instead of reusing an old challenge.
        realm = nonce = opaque = algorithm = qop = null;
        parsed = false;
        if (challenge == null) {
            return false;
        }
        String text = challenge.trim();
        // The scheme word is found without regard to case; when it is absent, key=value pairs are
        // read from the start of the text.
        int start = text.toLowerCase().indexOf("digest");
        int pos = start == -1 ? 0 : start + 6;
        int length = text.length();
        while (pos < length) {
            while (pos < length && (text.charAt(pos) == ',' || Character.isWhitespace(text.charAt(pos)))) {
                pos++;
            }
            if (pos >= length) {
                break;
            }
            int eq = text.indexOf('=', pos);
            // A trailing token with no '=' fails the whole challenge.
            if (eq == -1) {
                return false;
            }
            String key = text.substring(pos, eq).trim().toLowerCase();
            pos = eq + 1;
            while (pos < length && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
            String value;
            // For a quoted value such as nonce="a\"b", the stored value is a"b; a value whose
            // closing quote is missing fails the parse.
            if (pos < length && text.charAt(pos) == '"') {
                StringBuilder sb = new StringBuilder();
                pos++;
                while (pos < length && text.charAt(pos) != '"') {
                    // a backslash quotes the next character
                    if (text.charAt(pos) == '\\' && pos + 1 < length) {
                        pos++;
                    }
                    sb.append(text.charAt(pos++));
                }
                if (pos >= length) {
                    return false;
                }
                pos++;
                value = sb.toString();
            } else {
                // An unquoted value runs to the next comma: "algorithm=MD5-sess, qop=auth" gives
                // "MD5-sess".
                int end = text.indexOf(',', pos);
                if (end == -1) {
                    end = length;
                }
                value = text.substring(pos, end).trim();
                pos = end;
            }
            // Unknown keys are dropped, and a repeated key keeps its last value.
            setField(key, value);
        }
        if (realm == null || nonce == null) {
            return false;
        }
        // MD5 is the only algorithm RFC 2617 defines; an absent one means MD5.
        md5 = algorithm == null || algorithm.toUpperCase().startsWith("MD5");
        parsed = true;
        return true;
    }

    private void setField(String key, String value) {
        switch (key) {
            case "realm":
                realm = value;
                break;
            case "nonce":
                nonce = value;
                break;
            case "opaque":
                opaque = value;
                break;
            case "algorithm":
                algorithm = value;
                break;
            case "qop":
                // Only "auth" is answered; a server offering nothing else gets the RFC 2069 form.
                qop = null;
                // Given qop="auth,auth-int", the result is "auth"; given "auth-int" alone, qop
                // stays null.
                for (String option : value.split(",")) {
                    if ("auth".equalsIgnoreCase(option.trim())) {
                        qop = "auth";
                    }
                }
                break;
            default:
                break;
        }
    }

    String getNonce() {
        return nonce;
    }

    /**
     * The time this session was created or last answered a request.
     */
    BlockCodec getExpiry() {
        return expiry;
    }

    /**
     * The nonce is made lazily from 16 random bytes as 32 hex characters, so the md5-sess HA1 and
     * the header both use the same value.
     */
    private String getCnonce() {
        if (cnonce == null) {
            byte[] bytes = new byte[16];
            RANDOM.nextBytes(bytes);
            cnonce = toHex(bytes);
        }
        return cnonce;
    }

    /**
     * The Authorization header for the request, or null when the request is not an HttpRequest,
     * no credentials are given for "digest", the user name is empty or the algorithm is not MD5.
     */
    HeaderElement createElement(ProxyRegistry request, GlyphNames credentials) {
        if (!parsed) {
            throw new InvalidOperationException();
        }
        HttpRequest httpRequest = Conversions.castNullable(request, HttpRequest.class);
        if (httpRequest == null || credentials == null || !md5) {
            return null;
        }
        // Refreshed before the credential lookup, so a request that finds no user still counts as
        // use.
        expiry = BlockCodec.now();
        Credentials details = credentials.getCredentialsFor(httpRequest.getKey(), "digest");
        if (details == null) {
            return null;
        }
        String userName = details.getUsername();
        if (userName == null || userName.isEmpty()) {
            return null;
        }
        // A missing password is hashed as an empty one.
        String password = details.getPassword() == null ? "" : details.getPassword();
        String uri = httpRequest.getKey().getPathAndQuery();

        String ha1 = md5Hex(userName + ":" + realm + ":" + password);
        // Only an exact "md5-sess" (ignoring case) takes the session form, even though parse
        // accepts any algorithm starting with MD5.
        if ("md5-sess".equalsIgnoreCase(algorithm)) {
            ha1 = md5Hex(ha1 + ":" + nonce + ":" + getCnonce());
        }
        String ha2 = md5Hex(httpRequest.getMethod() + ":" + uri);
        String nc;
        // Taking the lock gives concurrent requests on one session distinct nc values; nc is read
        // before the increment.
        synchronized (this) {
            nc = String.format("%08x", nonceCount);
            if (qop != null) {
                nonceCount++;
            }
        }
        // With qop the response is MD5(HA1:nonce:nc:cnonce:qop:HA2); without it the older form
        // MD5(HA1:nonce:HA2) is used.
        String response = qop != null
                ? md5Hex(ha1 + ":" + nonce + ":" + nc + ":" + getCnonce() + ":" + qop + ":" + ha2)
                : md5Hex(ha1 + ":" + nonce + ":" + ha2);

        StringBuilder auth = new StringBuilder("Digest ");
        auth.append("username=\"").append(userName).append("\", ");
        auth.append("realm=\"").append(realm).append("\", ");
        auth.append("nonce=\"").append(nonce).append("\", ");
        auth.append("uri=\"").append(uri).append("\", ");
        if (algorithm != null) {
            // The algorithm is echoed unquoted, exactly as the server sent it.
            auth.append("algorithm=").append(algorithm).append(", ");
        }
        auth.append("response=\"").append(response).append("\"");
        if (qop != null) {
            auth.append(", qop=").append(qop);
            auth.append(", nc=").append(nc);
            auth.append(", cnonce=\"").append(getCnonce()).append("\"");
        }
        if (opaque != null) {
            auth.append(", opaque=\"").append(opaque).append("\"");
        }
        return new HeaderElement(auth.toString());
    }

    private static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Characters outside Latin-1 become '?' before they are hashed.
            return toHex(digest.digest(text.getBytes(StandardCharsets.ISO_8859_1)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this should not be reached.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Digits are lowercase, two per byte: 0x0A gives "0a".
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }
}
