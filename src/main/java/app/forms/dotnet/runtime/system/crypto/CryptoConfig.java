package app.forms.dotnet.runtime.system.crypto;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicDefaultException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.platform.lib.core.security.DocumentCatalog;
import app.forms.platform.lib.core.security.MD4Digest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The port's CryptoConfig: makes an algorithm from its name and maps names to their object
 * identifiers. Names are the short ones ("SHA1", "TripleDES", "HMAC"...), the full ones
 * ("System.Security.Cryptography.SHA1") and the names the algorithms here give from toString
 * ("System.Security.Cryptography.MD5Digest"), all without regard to case. A name with no
 * algorithm here (RC4, ...) gives null, as an unknown name does.
 */
public final class CryptoConfig
{
    /**
     * Upper case because shortName upper-cases the name before it looks for this prefix; stripping
     * it lets "System.Security.Cryptography.SHA1" find the same entry as "SHA1".
     */
    private static final String PREFIX = "SYSTEM.SECURITY.CRYPTOGRAPHY.";

    /** Short names, upper case, by the names that stand for them. */
    private static final Map<String, String> ALIASES = new HashMap<String, String>();

    /** Object identifiers by short name. */
    private static final Map<String, String> OIDS = new HashMap<String, String>();

    /**
     * Every alias key must be trimmed upper case, since lookups are. A name given twice keeps the
     * short name of its last alias call. The first argument of alias must match a case in
     * createFromName and a key in OIDS.
     */
    static
    {
        alias("SHA1", "SHA", "SHA1", "SHA-1", "HASHALGORITHM", "SHA1CRYPTOSERVICEPROVIDER", "SHA1MANAGED",
                "HTTP://WWW.W3.ORG/2000/09/XMLDSIG#SHA1");
        alias("SHA256", "SHA256", "SHA-256", "SHA256MANAGED", "HTTP://WWW.W3.ORG/2001/04/XMLENC#SHA256");
        alias("SHA384", "SHA384", "SHA-384", "SHA384MANAGED");
        alias("SHA512", "SHA512", "SHA-512", "SHA512MANAGED", "HTTP://WWW.W3.ORG/2001/04/XMLENC#SHA512");
        alias("MD5", "MD5", "MD5CRYPTOSERVICEPROVIDER", "MD5DIGEST");
        alias("MD4", "MD4", "MD4DIGEST");
        alias("MD2", "MD2", "DOCUMENTCATALOG");
        alias("RIPEMD160", "RIPEMD160", "RIPEMD-160", "RIPEMD160MANAGED", "BLOCKDIGEST");
        alias("HMACSHA1", "HMAC", "HMACSHA1", "KEYEDHASHALGORITHM");
        alias("HMACMD5", "HMACMD5");
        alias("HMACSHA256", "HMACSHA256");
        alias("HMACSHA512", "HMACSHA512");
        alias("MACTRIPLEDES", "MACTRIPLEDES");
        alias("DES", "DES", "DESCRYPTOSERVICEPROVIDER", "SHA1PROVIDER");
        alias("TRIPLEDES", "3DES", "TRIPLEDES", "TRIPLE DES", "TRIPLEDESCRYPTOSERVICEPROVIDER", "RIJNDAELPROVIDER");
        alias("RC2", "RC2", "RC2CRYPTOSERVICEPROVIDER", "TRIPLEDESCIPHER");
        alias("RIJNDAEL", "RIJNDAEL", "RIJNDAELMANAGED");
        alias("DSA", "DSA", "DSACRYPTOSERVICEPROVIDER", "DSAPARAMETERS");
        alias("RSA", "RSA", "ASYMMETRICALGORITHM", "RSACRYPTOSERVICEPROVIDER", "RSAPUBLICKEYIMPL");

        // Short names with no entry here (the HMACs, MACTRIPLEDES, RIJNDAEL, DSA, RSA) give null
        // from getOid.
        OIDS.put("SHA1", "1.3.14.3.2.26");
        OIDS.put("SHA256", "2.16.840.1.101.3.4.2.1");
        OIDS.put("SHA384", "2.16.840.1.101.3.4.2.2");
        OIDS.put("SHA512", "2.16.840.1.101.3.4.2.3");
        OIDS.put("MD5", "1.2.840.113549.2.5");
        OIDS.put("MD4", "1.2.840.113549.2.4");
        OIDS.put("MD2", "1.2.840.113549.2.2");
        OIDS.put("RIPEMD160", "1.3.36.3.2.1");
        OIDS.put("DES", "1.3.14.3.2.7");
        OIDS.put("TRIPLEDES", "1.2.840.113549.3.7");
        OIDS.put("RC2", "1.2.840.113549.3.2");
    }

    private CryptoConfig()
    {
    }

    private static void alias(String shortName, String... names)
    {
        for (String name : names)
            ALIASES.put(name, shortName);
    }

    /** The short name a name stands for, or null when no algorithm here has it. */
    private static String shortName(String name)
    {
        String key = name.trim().toUpperCase(Locale.ROOT);
        // Only one leading prefix is stripped, and only after trimming.
        if (key.startsWith(PREFIX))
            key = key.substring(PREFIX.length());
        return ALIASES.get(key);
    }

    /**
     * A new instance of the algorithm of that name, or null when there is none here.
     */
    public static Object createFromName(String name)
    {
        if (name == null)
            throw new ArgumentNullException("name");
        String shortName = shortName(name);
        if (shortName == null)
            return null;
        // A short name added to alias without a case here falls through to null.
        switch (shortName)
        {
            case "SHA1":
                // Hash sizes are in bits: 160 for SHA1 is 20 bytes.
                return new MessageDigestHash("SHA-1", "SHA1", 160);
            case "SHA256":
                return new MessageDigestHash("SHA-256", "SHA256", 256);
            case "SHA384":
                return new MessageDigestHash("SHA-384", "SHA384", 384);
            case "SHA512":
                return new MessageDigestHash("SHA-512", "SHA512", 512);
            case "MD5":
                return new MD5Digest();
            case "MD4":
                return new MD4Digest();
            case "MD2":
                return new DocumentCatalog();
            case "RIPEMD160":
                return new BlockDigest();
            case "HMACSHA1":
                return new HmacSha1();
            case "HMACMD5":
                return new HmacMd5();
            case "HMACSHA256":
                return new HmacSha256();
            case "HMACSHA512":
                return new HmacSha512();
            case "MACTRIPLEDES":
                return new TripleDES();
            case "DES":
                return new Sha1Provider();
            case "TRIPLEDES":
                return new RijndaelProvider();
            case "RC2":
                return new TripleDesCipher();
            case "RIJNDAEL":
                return new RijndaelManaged();
            case "DSA":
                return new DsaParameters();
            case "RSA":
                return new RsaPublicKeyImpl();
            default:
                return null;
        }
    }

    /**
     * The object identifier of the algorithm of that name ("1.3.14.3.2.26" for SHA1), or null when
     * none is known.
     */
    public static String getOid(String name)
    {
        if (name == null)
            throw new ArgumentNullException("name");
        String shortName = shortName(name);
        return shortName == null ? null : OIDS.get(shortName);
    }

    /**
     * The DER encoding of an object identifier given in dotted form: the tag 0x06, the length and
     * the arcs, the first two as 40 * first + second, each in base 128 with the high bit set on
     * all bytes but the last.
     */
    public static byte[] encodeOid(String str)
    {
        if (str == null)
            throw new ArgumentNullException("str");
        // The limit -1 keeps empty parts, so "1.2." or "1..2" fails parseLong instead of losing
        // the empty part.
        String[] parts = str.split("\\.", -1);
        if (parts.length < 2)
            throw new CryptographicDefaultException(StringUtils2.getText("OID must have at least two parts"));
        long[] arcs = new long[parts.length];
        try
        {
            for (int i = 0; i < parts.length; i++)
                arcs[i] = Long.parseLong(parts[i]);
        }
        catch (NumberFormatException ex)
        {
            throw new CryptographicDefaultException(StringUtils2.getText("Invalid OID"));
        }
        // The first arc is 0, 1 or 2. Under 0 and 1 the second is at most 39, so 40 * first +
        // second decodes back; under 2 it may be larger ("2.100" gives 180).
        if (arcs[0] < 0 || arcs[0] > 2 || arcs[1] < 0 || (arcs[0] < 2 && arcs[1] > 39))
            throw new CryptographicDefaultException(StringUtils2.getText("Invalid OID"));

        // A non-negative long needs at most 9 groups of 7 bits, so 10 bytes per part always hold
        // an arc.
        byte[] body = new byte[parts.length * 10];
        int length = appendArc(body, 0, arcs[0] * 40 + arcs[1]);
        for (int i = 2; i < arcs.length; i++)
        {
            if (arcs[i] < 0)
                throw new CryptographicDefaultException(StringUtils2.getText("Invalid OID"));
            length = appendArc(body, length, arcs[i]);
        }
        // The length goes in one byte, so the short form limits the body to 127 bytes.
        if (length > 0x7F)
            throw new CryptographicDefaultException(StringUtils2.getText("OID > 127 bytes"));

        // Example: "1.3.14.3.2.26" gives the body 2B 0E 03 02 1A (1 * 40 + 3 = 43 = 0x2B, 26 =
        // 0x1A) and the result 06 05 2B 0E 03 02 1A.
        byte[] result = new byte[length + 2];
        result[0] = 0x06;
        result[1] = (byte) length;
        System.arraycopy(body, 0, result, 2, length);
        return result;
    }

    /** Writes value in base 128, high groups first, and gives the position after it. */
    private static int appendArc(byte[] buffer, int position, long value)
    {
        // At least one group, so 0 is written as the single byte 00. The unsigned shift counts
        // groups; example: 840 = 6 * 128 + 72 gives 86 48.
        int groups = 1;
        for (long rest = value >>> 7; rest != 0; rest >>>= 7)
            groups++;
        for (int i = groups - 1; i >= 0; i--)
        {
            int bits = (int) ((value >>> (7 * i)) & 0x7F);
            buffer[position++] = (byte) (i == 0 ? bits : bits | 0x80);
        }
        return position;
    }
}
