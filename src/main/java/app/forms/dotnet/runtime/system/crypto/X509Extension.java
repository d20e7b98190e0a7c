/*
 * Pairs an Oid with the raw encoded bytes of a certificate extension. setRawData rejects null and
 * stores a clone. setOid accepts null and otherwise wraps the argument in a new Oid.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

public class X509Extension
{
    //
    // Known extension OIDs
    //
    private static final StringIndex knownOids = new StringIndex(
        "2.5.29.19",
        "2.5.29.37",
        "2.5.29.15",
        "2.5.29.14",
        "2.5.29.17",
        "2.16.840.1.113730.1.1");

    //
    // Fields
    //
    public byte[] rawData;
    public Oid oid;

    //
    // Construction
    //

    protected X509Extension() {
    }

    public X509Extension(Oid oid, byte[] rawData) {
        setOid(oid);
        setRawData(rawData);

    }

    public X509Extension(String oid, byte[] rawData) {
        // This constructor skips setOid and builds the Oid straight from the string.
        this.oid = new Oid(oid);
        setRawData(rawData);
    }

    //
    // Public Members
    //
    public void setRawData(byte[] value) {
        if (value == null)
            throw new ArgumentNullException("RawData");

        this.rawData = value.clone();
    }

    public Oid getOid() {
        return this.oid;
    }

    public void setOid(Oid oid) {
        if (oid == null)
            this.oid = null;
        else
            this.oid = new Oid(oid);
    }

    public byte[] getRawData() {
        // Returns the stored array itself, without making a further copy.
        return rawData;
    }
}
