package app.forms.runtime.core.system.security.cryptography;

/**
 * The class names that make up one signature scheme: the verifier (deformatter), the digest, the
 * signer (formatter) and the key provider. Subclasses name them in their constructors.
 */
public class ProviderMappingBase {
    private String verifier;
    private String digest;
    private String signer;
    private String provider;

    /**
     * Each add call replaces the name set before; a scheme holds one name of each kind.
     */
    protected final void addVerifier(String name) {
        this.verifier = name;
    }

    protected final void addDigest(String name) {
        this.digest = name;
    }

    protected final void addSigner(String name) {
        this.signer = name;
    }

    protected final void addProvider(String name) {
        this.provider = name;
    }
}
