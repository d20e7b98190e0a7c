/*
 * Converts between ASN.1 values held in DerValue and plain Java types: object identifiers to and
 * from dotted strings, INTEGER content to and from int, and UTCTime or GeneralizedTime text to a
 * BlockCodec time value. Every method is static and stateless, and each decoder reads the raw
 * content bytes from getData().
 */
package app.forms.platform.lib.core.security;

import app.forms.core.common.security.crypto.pkcs.impl.DerValue;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.dotnet.runtime.system.crypto.CryptoConfig;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TickUtils;
import app.forms.common.runtime.interop.system.core.AbstractElement;

/*
* Helper class for type conversion of ASN.1 properties to and from standard types
*/
public class Asn1Conversions {

    /*
    * Convert OID to ASN.1
    */
    public static DerValue oidFromString(String value) {
        if (value == null)
            throw new ArgumentNullException("oid");
        // The dotted string is passed to CryptoConfig.encodeOid, and its result becomes the
        // content of a new DerValue.
        return new DerValue(CryptoConfig.encodeOid(value));
    }

    /*
    * Convert ASN.1 to integer
    */
    public static int integerValue(DerValue asn1) {
        if (asn1 == null)
            throw new ArgumentNullException("asn1");
        // 2 is the ASN.1 INTEGER tag
        if (asn1.getTag() != 2)
            throw new FormatException("Only integer can be converted");
        // Content bytes are read big-endian, and each is masked to 0..255; for example {0x01,
        // 0x00} gives 256 and {0xFF} gives 255, and only the last four bytes affect the result.
        int ret = 0;
        for (int i = 0; i < asn1.getData().length; i++) {
            ret = (ret << 8) + (asn1.getData()[i] & 0xff);
        }
        return ret;
    }

    /*
    * Convert integer to ASN.1
    */
    public static DerValue integerFromInt(int value) {
        byte[] bytes = ByteConverter.intToBytes(value);
        // After the reversal, the loop below counts the zero bytes at the front of the array; for
        // {0,0,1,0x2C}, i ends at 2.
        ArrayUtils.reverseBytes(bytes);
        int i = 0;
        while (i < bytes.length && bytes[i] == 0) {
            i++;
        }
        // Tag 2 is the ASN.1 INTEGER tag, the same one integerValue checks for.
        DerValue ret = new DerValue((byte) 2);
        if (i != 0) {
            if (i != 4) {
                int len = 4 - i;
                byte[] ret2 = new byte[len];
                // Only the bytes after the leading zeros are kept, so {0,0,1,0x2C} becomes content
                // {1,0x2C}.
                System.arraycopy(bytes, i, ret2, 0, len);
                ret.setContent(ret2);
            } else {
                // All four bytes were zero, so the value is 0, and the content is one zero byte
                // because ASN.1 INTEGER content needs at least one byte.
                ret.setContent(new byte[1]);
            }
        } else {
            // There is no leading zero byte, so all four bytes are kept.
            ret.setContent(bytes);
        }
        return ret;
    }

    /*
    * Convert ASN.1 to time / date
    */
    public static BlockCodec timeValue(DerValue asn1) {
        if (asn1 == null)
            throw new ArgumentNullException("time");

        String s = Encoding.getAscii().getString(asn1.getData());

        String fmt;

        // The text length picks the layout: 11 has minutes and Z, 13 has seconds and Z with a
        // two-digit year, 15 has a four-digit year, and 17 has a two-digit year and a numeric
        // offset.
        switch (s.length()) {
            case 11: {
                fmt = "yyMMddHHmmZ";
                break;
            }
            case 13: {
                // A two-digit year below 50 is given the prefix "20" and any other the prefix
                // "19", so the string always reaches parseFormat with four year digits.
                String c = ByteStream.toInt16FromString(s.substring(0, 2), CharsetUtil.getInvariantCulture()) < 50 ? "20" : "19";
                s = c + s;
                fmt = "yyyyMMddHHmmssZ";
                break;
            }
            case 15: {
                fmt = "yyyyMMddHHmmssZ";
                break;
            }
            case 17: {
                String c = ByteStream.toInt16FromString(s.substring(0, 2), CharsetUtil.getInvariantCulture()) < 50 ? "20" : "19";
                // The offset sign is flipped and rewritten as hh:mm after the century prefix, so
                // "…ss+0130" becomes "…ss-01:30" and matches the zzz pattern.
                char o = s.charAt(12) == '+' ? '-' : '+';
                s = StringUtils2.format("{0}{1}{2}{3}{4}:{5}{6}", new Object[] {
                    c, s.substring(0, 12), o, s.charAt(13), s.charAt(14), s.charAt(15), s.charAt(16)
                });
                fmt = "yyyyMMddHHmmsszzz";
                break;
            }
            default: {
                // For any other length the format is null, and s is passed on unchanged.
                fmt = null;
                break;
            }
        }

        return BlockCodec.parseFormat(s, fmt, CharsetUtil.getInvariantCulture(), 16);
    }

    /*
    * Convert DER encoding of OID to string
    */
    public static String oidToString(DerValue asn1) {
        // Empty content makes content[0] throw an index exception.
        if (asn1 == null)
            throw new ArgumentNullException("asn1");
        byte[] content = asn1.getData();
        StringBuilder sb = new StringBuilder();
        // The first content byte holds 40*X+Y; for example 43 gives "1.3", and 120 gives X=3,
        // which is lowered to 2 with Y raised by 40, giving "2.40".
        byte v1 = (byte)((content[0] & 0xff) / 40);
        byte v2 = (byte)((content[0] & 0xff) % 40);
        if ((v1 & 0xff) > 2) {
            v2 += (byte)(((v1 & 0xff) - 2) * 40);
            v1 = 2;
        }
        sb.append(AbstractElement.formatWithOptions(v1, CharsetUtil.getInvariantCulture()));
        sb.append(".");
        sb.append(AbstractElement.formatWithOptions(v2, CharsetUtil.getInvariantCulture()));
        long count = 0;
        // Later arcs are base-128: each byte adds its low 7 bits, and a clear high bit ends the
        // arc; for example {0x86,0x48} gives (6<<7)|0x48 = 840.
        for (int i = 1; i < content.length; i++) {
            count = (count << 7) | (byte)((byte)(content[i] & 0xff) & (byte)0x7f);
            if ((content[i] & 0xff & 0x80) != 0x80) {
                sb.append(".");
                sb.append(TickUtils.formatProvider(count, CharsetUtil.getInvariantCulture()));
                count = 0;
            }
        }
        return sb.toString();
    }

}
