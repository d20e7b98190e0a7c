package pdf.engine.internal.security;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.engine.drawing.internal.naming.FontTagEncoder;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.runtime.compat.system.text.HmacFactory;

/**
 * The signatures the subscription client sends and checks: an HMAC-SHA512 keyed with the UTF-8
 * bytes of the client secret, as URL-safe Base64 without padding (FontTagEncoder.encodeTag).
 */
public final class SignatureHelper {
    private SignatureHelper() {
    }

    /**
     * Signs a url or a request body. The text is lower-cased and UTF-8 encoded before hashing, as
     * the purchase client's UrlSigner.sign does.
     */
    public static String sign(String text, String secret) {
        Encoding utf8 = new HmacFactory(false);
        byte[] key = utf8.encodeString(secret);
        byte[] data = utf8.encodeString(StringUtils2.toLower(text));
        return FontTagEncoder.encodeTag(key, data);
    }

    /**
     * Signs bytes as they are, for the check of a reply (its body followed by the nonce parts).
     */
    public static String signData(byte[] data, String secret) {
        Encoding utf8 = new HmacFactory(false);
        return FontTagEncoder.encodeTag(utf8.encodeString(secret), data);
    }
}
