package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.engine.lib.security.crypto.pki.asn1.x509.BlockCodec;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.CertStoreLocator;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.DirectoryCertificateLoader;
import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.X509CertificateInfo;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;

/**
 * A certificate store by name (3 the certificate authorities, 6 the trusted roots) and location
 * (1 the user's stores, 2 the machine's). open reads the store's certificates; getCrls gives the
 * opened store itself, whose getCrls lists its revocation lists (null before open).
 */
public class ByteSink {
    private final String folderName;
    private final int location;
    private final DateFieldProvider certificates = new DateFieldProvider();
    private DirectoryCertificateLoader store;

    public ByteSink(final short storeName, final int location) {
        // Only store names 3 and 6 are accepted. Any other fails here, before the location is
        // checked.
        switch (storeName) {
            case 3:
                this.folderName = "CA";
                break;
            case 6:
                this.folderName = "Trust";
                break;
            default:
                throw new ArgumentException("storeName");
        }
        // In open, location 1 picks the user stores and 2 the machine's.
        if (location != 1 && location != 2) {
            throw new ArgumentException("storeLocation");
        }
        this.location = location;
    }

    /**
     * Opens the store and reads its certificates. With flag 4 (open existing only) a store that
     * does not exist throws; otherwise it is made.
     */
    public void open(final int flags) {
        final BlockCodec stores = this.location == 1 ? CertStoreLocator.getUserStore() : CertStoreLocator.getSystemStore();
        // With flag 4 clear, true is passed and the store may be made. With flag 4 set, a missing
        // store ends in the exception below.
        this.store = stores.open(this.folderName, (flags & 4) != 4);
        if (this.store == null) {
            throw new CryptographicException("Store {0} doesn't exists.", this.folderName);
        }
        // The list is cleared first so that opening again does not list the certificates twice.
        this.certificates.clear();
        for (final X509CertificateInfo certificate : this.store.getCertificates()) {
            // Each certificate is wrapped from its raw encoding, so equality and lookups follow
            // the byte comparison.
            this.certificates.add(new BlockCopier(certificate.getRawData()));
        }
    }

    public void close() {
        // After close, getCrls returns null until the next open.
        this.store = null;
        this.certificates.clear();
    }

    public DateFieldProvider getCertificates() {
        return this.certificates;
    }

    public DirectoryCertificateLoader getCrls() {
        return this.store;
    }
}
