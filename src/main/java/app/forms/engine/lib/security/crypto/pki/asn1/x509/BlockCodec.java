package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import java.io.File;

/**
 * The certificate stores kept under one folder. getDirectory gives the trusted-root store, the
 * "Trust" subfolder, made once on first use.
 */
public class BlockCodec {
    private final String storePath;
    private DirectoryCertificateLoader trusted;

    public BlockCodec(String storePath) {
        this.storePath = storePath;
    }

    public DirectoryCertificateLoader getDirectory() {
        if (this.trusted == null) {
            this.trusted = new DirectoryCertificateLoader(new File(this.storePath, "Trust").getPath(), true);
        }
        return this.trusted;
    }
}
