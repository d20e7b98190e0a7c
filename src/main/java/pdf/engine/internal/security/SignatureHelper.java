package pdf.engine.internal.security;

import app.forms.lib.metered.licensing.core.purchase.UrlSigner;
import app.forms.core.engine.drawing.internal.naming.FontTagEncoder;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.runtime.compat.system.text.HmacFactory;

/**
 * The signatures the subscription client sends and checks: an HMAC-SHA512 keyed with the UTF-8
 * bytes of the client secret, as URL-safe Base64 without padding (FontTagEncoder.encodeTag).
 */
public final class SignatureHelper {
    /**
     * Only static helpers, so there are no instances.
     */
    private SignatureHelper() {
    }

    /** Signs a url or a request body as the purchase client's UrlSigner does (lower-cased text). */
    public static String sign(String text, String secret) {
        return UrlSigner.sign(text, secret);
    }

    /**
     * Signs bytes as they are, for the check of a reply (its body followed by the nonce parts).
     */
    public static String signData(byte[] data, String secret) {
        // The secret's encoded bytes are the key. The data is signed exactly as passed, so the
        // reply body and the nonce parts must already be joined in the right order.
        Encoding utf8 = new HmacFactory(false);
        return FontTagEncoder.encodeTag(utf8.encodeString(secret), data);
    }
}
