package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import app.forms.core.common.security.crypto.pkcs.impl.DerValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The extensions of a certificate, a CRL or one revoked certificate: the DER sequence of Extension
 * entries, or none when the list carries no extensions.
 */
public class DictInitializer implements Iterable<Extension> {
    private final DerValue sequence;

    public DictInitializer(DerValue sequence) {
        this.sequence = sequence;
    }

    /** Number of extensions; 0 when there are none. */
    public int size() {
        return this.sequence == null ? 0 : this.sequence.size();
    }

    /** The DER form of the extension at index, from 0 to size() - 1. */
    public DerValue get(int index) {
        return this.sequence.getChild(index);
    }

    /** The first extension with the given OID (dotted form), or null when there is none. */
    public Extension getExtension(String oid) {
        for (Extension extension : this) {
            if (oid.equals(extension.getOid())) {
                return extension;
            }
        }
        return null;
    }

    /** The extensions in the order they are encoded. */
    @Override
    public Iterator<Extension> iterator() {
        List<Extension> extensions = new ArrayList<>(size());
        for (int i = 0; i < size(); i++) {
            extensions.add(new Extension(get(i)));
        }
        return extensions.iterator();
    }
}
