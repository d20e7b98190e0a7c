/*
 * Holds the key usage bit string as a single int, which parseValue builds and the other methods
 * use. isSet tests masks against it, encodeValue writes it back as a DER bit string inside a tag-4
 * value, and toString lists the set flags by name followed by the value in hex. Because bits is
 * filled only by parseValue, isSet, encodeValue and toString reflect whatever the last parse left
 * there.
 */
package app.forms.core.lib.security.pki.cert.asn1.x509.extensions;

import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.engine.lib.security.crypto.pki.asn1.x509.Extension;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.Convert;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.runtime.core.system.OperatingSystem;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.lib.core.system.text.TextBuilder;

public class KeyUsageExtension extends Extension {
    /**
     * Holds the content bytes after the first, most significant first; with content 07 80 it holds
     * 0x80.
     */
    private int bits;

    public KeyUsageExtension(Extension extn) {
        super(extn);
    }

    @Override
    protected final void parseValue() {
        DerValue der = new DerValue(derValue.getData());

        // check whether tag of the value is supported.
        if (der.getTag() != 3) {
            throw new ArgumentOutOfRangeException("Invalid KeyUsage extension");
        }

        // decode the bits field
        for (int i = 1; i < der.getData().length; i++) {
            bits = (bits << 8) + (der.getData()[i] & 0xff);
        }
    }

    public boolean isSet(int bitToCheck) {
        // The test is true only when every bit of the mask is set, so a mask with several bits
        // needs all of them.
        int bitValue = Convert.ToInt32(bitToCheck, Asn1Object.getFormat());
        return (bits & bitValue) == bitValue;
    }

    @Override
    protected final void encodeValue() {
        derValue = new DerValue((byte) 4);

        // find the highest bit
        int b = bits;
        int mask = 65535;
        // When no bit in the low 16 is set, a fixed bit string with content 07 00 is written
        // instead.
        if ((b & mask) > 0) {
            byte nbits = 15;
            // The loop shifts a copy left until its bit 15 is set, so nbits ends as the position
            // of the highest set bit. Example: bits = 0x80 shifts 8 times and leaves nbits at 7.
            while (nbits > 0 && (b & mask & 32768) != 32768) {
                b <<= 1;
                nbits--;
            }
            // Values above 255 need two flag bytes and take the branch with three content bytes.
            // Smaller values give two bytes, e.g. 0x80 becomes 07 80.
            if (bits > 255) {
                derValue.addChild(new DerValue((byte) 3, new byte[]{
                        (byte) (nbits - 8),
                        (byte) (bits & 255),
                        (byte) (bits >> 8 & 255)
                }));
            } else {
                derValue.addChild(new DerValue((byte) 3, new byte[]{
                        nbits,
                        (byte) (bits & 255)
                }));
            }
        } else {
            derValue.addChild(new DerValue((byte) 3, new byte[]{7, 0}));
        }
    }

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();
        // These masks test the lowest byte of bits, which is the only flag byte when the string
        // carries one. A separator goes in front of each label only once something has been
        // written.
        if (isSet(0x80)) // bit 0
        {
            sb.appendString("Digital Signature");
        }
        if (isSet(0x40)) // bit 1
        {
            if (sb.length() > 0)
                sb.appendString(" , ");
            sb.appendString("Non-Repudiation");
        }
        if (isSet(0x20)) // bit 2
        {
            if (sb.length() > 0)
                sb.appendString(" , ");
            sb.appendString("Key Encipherment");
        }
        if (isSet(0x10)) // bit 3
        {
            if (sb.length() > 0)
                sb.appendString(" , ");

            sb.appendString("Data Encipherment");
        }
        if (isSet(0x08)) // bit 4
        {
            if (sb.length() > 0)
                sb.appendString(" , ");

            sb.appendString("Key Agreement");
        }
        if (isSet(0x04)) // bit 5
        {
            if (sb.length() > 0)
                sb.appendString(" , ");

            sb.appendString("Certificate Signing");
        }
        if (isSet(0x02)) // bit 6
        {
            if (sb.length() > 0)
                sb.appendString(" , ");

            sb.appendString("CRL Signing");
        }
        if (isSet(0x01)) // bit 7
        {
            if (sb.length() > 0)
                sb.appendString(" , ");
            sb.appendString("Encipher Only ");
        }

        // This mask lies in the higher of two flag bytes, so with a single flag byte bits stays
        // below 0x100 and the test is false.
        if (isSet(0x800))
        {
            if (sb.length() > 0)
                sb.appendString(" , ");
            sb.appendString("Decipher Only");
        }

        sb.appendString("(");
        sb.appendString(IntFormatter.formatWithCulture(bits, "X2", Asn1Object.getFormat()));
        sb.appendString(")");
        sb.appendString(OperatingSystem.osName);
        return sb.toString();
    }
}
