/*
 * Reads the Netscape certificate type extension's bit string into an int and reports which flags
 * are set. parseValue builds bits, and isSet and toString only read it, so they need a parse
 * first. toString joins the names of the set flags with commas and appends the value in hex. No
 * encoding step is overridden here.
 */
package app.forms.core.lib.security.pki.cert.asn1.x509.extensions;

import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.Extension;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.Convert;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.runtime.core.system.OperatingSystem;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.lib.core.system.text.TextBuilder;

public class NetscapeCertExtension extends Extension {
    private int bits;

    public NetscapeCertExtension(Extension extn) {
        super(extn);
    }

    @Override
    protected final void parseValue() {
        DerValue der = new DerValue(derValue.getData());

        // check whether tag of the value is supported.
        if (Coercions.toIntSafe(Byte.valueOf(der.getTag()), 6) != 3) {
            throw new ArgumentOutOfRangeException("Invalid NetscapeCertType extension");
        }

        // decode the bits field
        for (int i = 1; i < der.getData().length; i++) {
            bits = (bits << 8) + Coercions.toIntSafe(der.getData()[i], 6);
        }
    }

    /**
     * As with key usage, a mask passes only when all of its bits are set.
     */
    public boolean isSet(int bitToCheck) {
        int bitValue = Convert.ToInt32(Coercions.unwrap(bitToCheck), Asn1Object.getFormat());
        return (bits & bitValue) == bitValue;
    }

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();
        // Flags are tested from 0x80 downward, and the 0x08 mask is not tested, so that bit shows
        // only in the hex value. Example: bits = 0xC0 gives SSL Client Authentication , SSL Server
        // Authentication before the hex part.
        if (isSet(0x80)) // bit 0
        {
            sb.appendString("SSL Client Authentication");
        }
        if (isSet(0x40)) // bit 1
        {
            if (sb.length() > 0)
                sb.appendString(" , ");
            sb.appendString("SSL Server Authentication");
        }
        if (isSet(0x20)) // bit 2
        {
            if (sb.length() > 0)
                sb.appendString(" , ");
            sb.appendString("SMIME");
        }
        if (isSet(0x10)) // bit 3
        {
            if (sb.length() > 0)
                sb.appendString(" , ");
            sb.appendString("Object Signing");
        }
        if (isSet(0x04)) // bit 5
        {
            if (sb.length() > 0)
                sb.appendString(" , ");
            sb.appendString("SSL CA");
        }
        if (isSet(0x02)) // bit 6
        {
            if (sb.length() > 0)
                sb.appendString(" , ");
            sb.appendString("SMIME CA");
        }
        if (isSet(0x01)) // bit 7
        {
            if (sb.length() > 0)
                sb.appendString(" , ");
            sb.appendString("Object Signing CA");
        }

        sb.appendString("(");
        sb.appendString(IntFormatter.formatWithCulture(bits, "X2", Asn1Object.getFormat()));
        sb.appendString(")");
        sb.appendString(OperatingSystem.getOsName());
        return sb.toString();
    }
}
