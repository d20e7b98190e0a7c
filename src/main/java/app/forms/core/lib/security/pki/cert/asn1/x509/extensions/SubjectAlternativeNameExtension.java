/*
 * Parses the subject alternative name extension into a GeneralNames object and exposes its DNS
 * names, its IP addresses and its text form. getNames, getAddresses and toString all read
 * generalNames. Only parseValue assigns generalNames, so those three depend on a parse having
 * happened.
 */
package app.forms.core.lib.security.pki.cert.asn1.x509.extensions;

import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.Extension;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;

public class SubjectAlternativeNameExtension extends Extension {
    private GeneralNames generalNames;

    public SubjectAlternativeNameExtension(Extension extn) {
        super(extn);
    }

    @Override
    protected final void parseValue() {
        DerValue der = new DerValue(derValue.getData());

        // check whether tag of the value is supported.
        if (Coercions.toIntSafe(Byte.valueOf(der.getTag()), 6) != 48) {
            throw new ArgumentOutOfRangeException("Invalid SubjectAltName extension");
        }

        generalNames = new GeneralNames(der);
    }

    public String[] getNames() {
        return generalNames.getDNSNames();
    }

    public String[] getAddresses() {
        return generalNames.getIPAddresses();
    }

    @Override
    public String toString() {
        return generalNames.toString();
    }
}
