package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import app.forms.core.common.security.crypto.pkcs.impl.DerValue;

/**
 * One PKCS#12 safe bag as Pkcs12Store keeps it: the bag type OID and the DER value of the bag.
 */
public class AbstractElement {
    private final String oid;
    private final DerValue value;

    /**
     * Neither argument is checked or copied; the element holds exactly the OID and DER value it is
     * given.
     */
    public AbstractElement(String oid, DerValue value) {
        this.oid = oid;
        this.value = value;
    }

    public String getOid() {
        return oid;
    }

    public DerValue getValue() {
        return value;
    }
}
