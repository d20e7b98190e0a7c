package app.forms.lib.metered.licensing.core.purchase;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.runtime.compat.system.text.HmacFactory;
import app.forms.core.engine.drawing.internal.naming.FontTagEncoder;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class UrlSigner {
    private int attempts;
    private Environment2 credentials;
    private String privateKey;
    private String appSid;

    public final String getPrivateKey() {
        return privateKey;
    }

    public final String getAppSid() {
        return appSid;
    }

    public final Environment2 getCredentials() {
        return credentials;
    }

    /**
     * Initializes a new instance of the UrlSigner class.
     */
    public UrlSigner() {
        // attempts starts at 0 and is not changed anywhere in this class.
        attempts = 0;
    }

    /**
     * Initializes a new instance of the UrlSigner class.
     *
     * @param baseUrl     The base URL.
     * @param appSid      The application SID.
     * @param privateKey  The private key.
     */
    public UrlSigner(Environment2 baseUrl, String appSid, String privateKey) {
        this();
        credentials = baseUrl;
        this.appSid = appSid;
        this.privateKey = privateKey;
    }

    /**
     * The URL is lower-cased before hashing, so URLs differing only in letter case get the same
     * signature.
     */
    public static String sign(String url, String privateKey) {
        Encoding hasher = new HmacFactory(false);

        // The key and the URL are encoded by the same hasher instance. The two results are then
        // combined into the returned string.
        byte[] bytes = hasher.encodeString(privateKey);

        byte[] hash = hasher.encodeString(StringUtils2.toLower(url));

        // Combine the encoded key with the encoded lower-case url
        return FontTagEncoder.encodeTag(bytes, hash);
    }
}
