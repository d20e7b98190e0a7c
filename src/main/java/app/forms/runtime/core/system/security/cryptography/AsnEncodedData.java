/*
 * Pairs an Oid with a byte array of encoded data. Both public constructors store the raw bytes
 * through setRawData, which rejects null and keeps its own copy.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.dotnet.runtime.system.crypto.Oid;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.core.util.base.StringIndex;

public class AsnEncodedData
{

    public byte rawData[];
    public Oid oid;
    /**
     * A fixed set of OID strings indexed by StringIndex.
     */
    private static final StringIndex knownOids = new StringIndex(new String[] {
        "2.5.29.19", "2.5.29.37", "2.5.29.15", "2.5.29.14", "2.5.29.17", "2.16.840.1.113730.1.1"
    });

    protected AsnEncodedData()
    {
    }

    public AsnEncodedData(Oid oid, byte rawData[])
    {
        setOid(oid);
        setRawData(rawData);
    }

    public AsnEncodedData(String oidAsString, byte rawData[])
    {
        // This constructor builds its Oid directly, without going through setOid.
        oid = new Oid(oidAsString);
        setRawData(rawData);
    }

    public void setOid(Oid oid)
    {
        if(oid == null)
        {
            this.oid = null;
        } else
        {
            // Stores a new Oid built from the argument rather than the caller's instance; a null
            // argument clears the field.
            this.oid = new Oid(oid);
        }
    }

    public Oid getOid()
    {
        return oid;
    }

    public byte[] getRawData()
    {
        // Returns the stored array itself, so writes by the caller change this object's data.
        return rawData;
    }

    public void setRawData(byte rawData[])
    {
        if(rawData == null)
            throw new ArgumentNullException("RawData");
        else
            this.rawData = rawData.clone();
    }

}
