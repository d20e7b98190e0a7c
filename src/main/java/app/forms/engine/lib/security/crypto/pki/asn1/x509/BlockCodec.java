package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import java.io.File;

/**
 * The certificate stores kept under one folder. getDirectory gives the trusted-root store, the
 * "Trust" subfolder, made once on first use; open gives the store of any subfolder.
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

    /**
     * The store kept in the named subfolder, with its CRLs. Without create, a subfolder that does
     * not exist gives null; with it, the subfolder is made when the store is first read.
     */
    public DirectoryCertificateLoader open(String storeName, boolean create) {
        File folder = new File(this.storePath, storeName);
        if (!create && !folder.isDirectory()) {
            return null;
        }
        return new DirectoryCertificateLoader(folder.getPath(), true);
    }
}
