package app.forms.core.engine.runtime.common.document.model.session;

import app.forms.runtime.core.system.security.cryptography.AsnEncodedData;

/**
 * Keeps an OID and its raw value, together with the flag that marks the extension as critical.
 */
public class CertificateExtension extends AsnEncodedData

{

    protected CertificateExtension()
    {
        super();
    }

    /**
     * The critical flag is stored separately from the encoded data passed to the base class.
     */
    public CertificateExtension(String oid, byte [] rawData, boolean critical)
    {
        super(oid, rawData);
        this.critical = critical;
    }

    private boolean critical;

    /**
     * Gets a value indicating whether this X.509 extension is critical.
     * 
     * @return true if the X.509 extension is critical, otherwise false.
     */
    public boolean isCritical()
    {
        return critical;
    }

    public void setCritical(boolean value)
    {
        critical = value;
    }
}
