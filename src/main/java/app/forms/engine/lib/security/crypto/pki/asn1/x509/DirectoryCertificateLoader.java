/*
 * Loads certificates and certificate revocation lists from files in a directory, and caches each
 * collection after its first load. The public getters call the private loaders once. Each loader
 * resolves the folder, creates it if it is missing, reads every matching file whole and parses it,
 * and skips files that fail. For each certificate, the key container named by the hex of the
 * certificate hash is looked up; when it exists, an RSA or DSA key handler bound to those settings
 * is attached.
 */
package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.X509CertificateInfo;
import app.forms.platform.lib.core.security.HexCodec;
import lib.internal.core.dotnet.system.impl.security.crypto.providers.KeySetHolder;
import app.forms.runtime.core.system.BaseException;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.security.cryptography.BlindedRsaEngine;
import app.forms.dotnet.runtime.system.crypto.DsaParameters;
import app.forms.dotnet.runtime.system.crypto.TokenInfo;
import app.forms.runtime.core.system.security.cryptography.ProviderSettings;
import app.forms.core.internal.platform.system.io.DirectoryUtil;
import app.forms.port.system.core.io.FileSystem;
import app.forms.core.internal.platform.system.io.FileOps;
import app.forms.core.internal.platform.system.io.FileStream;

public class DirectoryCertificateLoader {

    /**
     * Cached CRL collection; null until getCrls first fills it.
     */
    private NodeList2 crlSet;
    /**
     * Cached certificate collection; null until getCertificates first fills it.
     */
    private ByteSink certStore;
    private String directory;
    private boolean crlsEnabled;

    DirectoryCertificateLoader(String directory, boolean crlsEnabled) {
        this.directory = directory;
        this.crlsEnabled = crlsEnabled;
    }

    /**
     * Reads the whole file into one array sized from the stream length; dispose sits in the
     * finally block, so the stream is released even if the read throws.
     */
    private static byte[] readFile(String fileName) {
        FileStream fs = FileOps.openFile(fileName);
        byte[] data;
        try {
            int length = (int) fs.getLength();
            data = new byte[length];
            fs.readInto(data, 0, length);

            fs.closeStream();
        } finally {
            fs.dispose();
        }
        return data;
    }

    private ByteSink loadCertificates(String certsFolder) {
        ByteSink coll = new ByteSink();
        String path = FileSystem.combine(directory, certsFolder);
        // A folder that is missing and cannot be created yields an empty collection instead of an
        // error.
        if (!pathExists(path, false)) {
            return coll;
        }

        String[] files = DirectoryUtil.listPathsMatching(path, "*.cer");
        if (files != null && files.length > 0) {
            for (String certFile : files) {
                try {
                    byte[] data = readFile(certFile);
                    X509CertificateInfo cert = new X509CertificateInfo(data);
                    ProviderSettings require = new ProviderSettings();
                    require.subject = HexCodec.toHex(cert.getHash());
                    // Certificates loaded from under the system store path switch the key
                    // container lookup to mode 1.
                    if (StringUtils2.startsWith(directory, CertStoreLocator.getSystemPath())) {
                        require.setMode(1);
                    }

                    KeySetHolder cp = new KeySetHolder(require);
                    // A private key handler is attached only when a container for this hash
                    // exists; otherwise the certificate is still added, without one.
                    if (cp.exists()) {
                        // RSA is checked first, so a certificate that reports both key types gets
                        // only the RSA handler.
                        if (cert.getRsaKey() != null) {
                            cert.setRsa(new BlindedRsaEngine(require));
                        } else if (cert.getDsaKey() != null) {
                            // The DSA key provider takes the same container (type 13, DSS) and flags.
                            TokenInfo dsaContainer = new TokenInfo(13, null, require.subject);
                            dsaContainer.setState(require.flags());
                            cert.setDsa(new DsaParameters(dsaContainer));
                        }
                    }
                    coll.add(cert);
                } catch (Exception ex) {
                    // files that cannot be loaded are skipped
                }
            }
        }

        return coll;
    }

    /**
     * Returns true if the directory exists; otherwise it tries to create it and checks again. A
     * BaseException is rethrown only when throwOnError is set, and both callers pass false, so
     * failures come back as false.
     */
    private static boolean pathExists(String path, boolean throwOnError) {
        try {
            if (DirectoryUtil.directoryExists(path)) {
                return true;
            } else {
                DirectoryUtil.createDirectory(path);
                return DirectoryUtil.directoryExists(path);
            }
        } catch (BaseException ex) {
            if (throwOnError) {
                throw ex;
            } else {
                return false;
            }
        }
    }

    private NodeList2 loadCrls(String path) {
        NodeList2 coll = new NodeList2();
        String folder = FileSystem.combine(directory, path);
        if (!pathExists(folder, false)) {
            return coll;
        }
        String[] files = DirectoryUtil.listPathsMatching(folder, "*.crl");
        if (files != null && files.length > 0) {
            for (String crlFile : files) {
                try {
                    byte[] data = readFile(crlFile);
                    coll.add(new CertificateRevocationList(data));
                } catch (Exception ex) {
                    // files that cannot be loaded are skipped
                }

            }
        }

        return coll;
    }

    public NodeList2 getCrls() {
        // With CRLs disabled, each call replaces the cache with a fresh empty list, so loadCrls is
        // never reached.
        if (!crlsEnabled) {
            crlSet = new NodeList2();
        }
        if (crlSet == null) {
            crlSet = loadCrls(directory);
        }
        return crlSet;
    }

    public ByteSink getCertificates() {
        // Loaded once; later calls return the same collection, so files added after that are not
        // seen.
        if (certStore == null) {
            certStore = loadCertificates(directory);
        }
        return certStore;
    }

}
