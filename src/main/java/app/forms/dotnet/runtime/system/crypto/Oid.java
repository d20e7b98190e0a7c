/*
 * Pairs a dotted object identifier with a friendly name. The one-argument constructor looks the
 * name up in knownOids, whose first fourteen entries are identifiers and whose last fourteen are
 * the matching names in the same order. The other constructors take both values as given or copy
 * them from another Oid.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.lang.base.types.StringIndex;

public final class Oid
{
    private String name;
    private String oid;
    private static final StringIndex knownOids = new StringIndex("1.2.840.113549.1.1.1", "1.2.840.113549.1.7.1", "1.2.840.113549.1.9.3", "1.2.840.113549.1.9.4", "1.2.840.113549.1.9.5", "1.2.840.113549.3.7", "2.5.29.19", "2.5.29.15", "2.5.29.37", "2.5.29.14", "2.5.29.17", "2.16.840.1.113730.1.1", "1.2.840.113549.2.5", "1.3.14.3.2.26", "RSA", "PKCS 7 Data", "Content Type", "Message Digest", "Signing Time", "3des", "Basic Constraints", "Key Usage", "Enhanced Key Usage", "Subject Key Identifier", "Subject Alternative Name", "Netscape Cert Type", "md5", "sha1");

    public Oid()
    {
    }

    /**
     * Takes both values as given; neither is checked for null.
     */
    public Oid(String oid, String friendlyName)
    {
        this.oid = oid;
        this.name = friendlyName;
    }

    public Oid(String oid)
    {
        // Any non-null string is accepted, whether it is listed or not.
        if (oid == null) {
            throw new ArgumentNullException("oid");
        }
        this.oid = oid;
        this.name = nameForOid(oid);
    }

    public Oid(Oid oid)
    {
        if (oid == null) {
            throw new ArgumentNullException("oid");
        }
        this.oid = oid.getOid();
        this.name = oid.getName();
    }

    /**
     * Matches by knownOids.indexOf. Any index outside 0 to 13, such as a friendly name found at 14
     * or above, falls to default and returns whatever name already holds.
     */
    private String nameForOid(String oid) {
        String value = null;

        switch (knownOids.indexOf(oid))
        {
        case 0:
            value = "RSA";
            break;
        case 1:
            value = "PKCS 7 Data";
            break;
        case 2:
            value = "Content Type";
            break;
        case 3:
            value = "Message Digest";
            break;
        case 4:
            value = "Signing Time";
            break;
        case 5:
            value = "3des";
            break;
        case 6:
            value = "Basic Constraints";
            break;
        case 7:
            value = "Key Usage";
            break;
        case 8:
            value = "Enhanced Key Usage";
            break;
        case 9:
            value = "Subject Key Identifier";
            break;
        case 10:
            value = "Subject Alternative Name";
            break;
        case 11:
            value = "Netscape Cert Type";
            break;
        case 12:
            value = "md5";
            break;
        case 13:
            value = "sha1";
            break;
        default:
            value = name;
        }

        return value;
    }
    public final String getName() {
        return this.name;
    }

    public final String getOid() {
        return this.oid;
    }
}
