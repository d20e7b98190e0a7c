package app.forms.platform.lib.core.security;

import app.forms.dotnet.runtime.system.crypto.CipherState;
import app.forms.dotnet.runtime.system.crypto.KeySizes;
import app.forms.dotnet.runtime.system.crypto.RSA;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;

/**
 * RSA over BigInteger (the port's managed RSA): the key is imported, or made on first use with the
 * key size given. Parameters travel in a CipherState: cipherText is the modulus, plainText the
 * public exponent, feedback D, key P, iv Q, salt DP, encryptKeys DQ and decryptKeys InverseQ.
 * Encrypt and decrypt are the raw operations; padding is the caller's.
 */
public class DerBitStringReader extends RSA
{
    private BigInteger modulus;
    private BigInteger exponent;
    private BigInteger d;
    private BigInteger p;
    private BigInteger q;
    private BigInteger dp;
    private BigInteger dq;
    private BigInteger inverseQ;
    private boolean disposed;

    public DerBitStringReader()
    {
        // With no size given, a 1024-bit key is made when one is first needed.
        this(1024);
    }

    /** Key sizes 384..16384 bits in steps of 8. */
    public DerBitStringReader(int keySize)
    {
        legalKeySizes = new KeySizes[] { new KeySizes(384, 16384, 8) };
        setKeySize(keySize);
    }

    /** True when the key is known and only its public part (modulus and exponent) is. */
    public final boolean isNull()
    {
        return modulus != null && d == null && (p == null || q == null);
    }

    private void ensureKey()
    {
        if (disposed)
            throw new CryptographicException("The key has been disposed.");
        // An imported or already made key is kept. A key is generated only when none is known, at
        // the current keySize.
        if (modulus != null)
            return;
        try
        {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(keySize);
            RSAPrivateCrtKey key = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();
            modulus = key.getModulus();
            exponent = key.getPublicExponent();
            d = key.getPrivateExponent();
            p = key.getPrimeP();
            q = key.getPrimeQ();
            dp = key.getPrimeExponentP();
            dq = key.getPrimeExponentQ();
            inverseQ = key.getCrtCoefficient();
        }
        catch (GeneralSecurityException ex)
        {
            throw new CryptographicException("Cannot generate an RSA key pair.", ex);
        }
    }

    private static BigInteger toInteger(byte[] value)
    {
        // Signum 1 reads the bytes as unsigned big-endian, so a leading 0x80 does not make the
        // value negative.
        return value == null ? null : new BigInteger(1, value);
    }

    /** Big-endian unsigned bytes, left-padded with zeros to length when length is above 0. */
    private static byte[] toBytes(BigInteger value, int length)
    {
        if (value == null)
            return null;
        byte[] raw = value.toByteArray();
        // toByteArray adds a zero byte when the top bit is set, and that byte is dropped here.
        // Example: 255 gives {0x00, 0xFF} and becomes {0xFF}. The single zero byte of the value
        // zero is kept.
        int start = raw.length > 1 && raw[0] == 0 ? 1 : 0;
        // A value longer than length is never cut; all its bytes are returned.
        int size = Math.max(raw.length - start, length);
        byte[] out = new byte[size];
        // Copying to the right end leaves the zero padding in front. Example: value 1 with length
        // 4 gives 00 00 00 01.
        System.arraycopy(raw, start, out, size - (raw.length - start), raw.length - start);
        return out;
    }

    @Override
    public void importParameters(CipherState parameters)
    {
        if (disposed)
            throw new CryptographicException("The key has been disposed.");
        // Only modulus and exponent are required. The private parameters may be null, which leaves
        // a public-only key.
        if (parameters.cipherText == null || parameters.plainText == null)
            throw new CryptographicException("Missing modulus or exponent.");
        modulus = toInteger(parameters.cipherText);
        exponent = toInteger(parameters.plainText);
        d = toInteger(parameters.feedback);
        p = toInteger(parameters.key);
        q = toInteger(parameters.iv);
        dp = toInteger(parameters.salt);
        dq = toInteger(parameters.encryptKeys);
        inverseQ = toInteger(parameters.decryptKeys);
        // Example: a 2048-bit modulus sets keySize to 2048.
        keySize = modulus.bitLength();
    }

    @Override
    public CipherState exportParameters(boolean includePrivateParameters)
    {
        // Exporting before any import makes a new key pair.
        ensureKey();
        if (includePrivateParameters && d == null)
            throw new CryptographicException("Missing private key.");
        CipherState parameters = new CipherState();
        // The modulus length in bytes, rounded up. Example: 2047 or 2048 bits both give 256.
        int size = (modulus.bitLength() + 7) >> 3;
        parameters.cipherText = toBytes(modulus, 0);
        parameters.plainText = toBytes(exponent, 0);
        if (includePrivateParameters)
        {
            // D is padded to the full modulus length, and the CRT values to half of it (128 bytes
            // for a 256-byte modulus).
            parameters.feedback = toBytes(d, size);
            parameters.key = toBytes(p, size >> 1);
            parameters.iv = toBytes(q, size >> 1);
            parameters.salt = toBytes(dp, size >> 1);
            parameters.encryptKeys = toBytes(dq, size >> 1);
            parameters.decryptKeys = toBytes(inverseQ, size >> 1);
        }
        return parameters;
    }

    /** Raw RSA with the public exponent: rgb^e mod n, as many bytes as the modulus. */
    @Override
    public byte[] encrypt(byte[] rgb)
    {
        ensureKey();
        // Padding to the modulus length keeps leading zero bytes of the result.
        return toBytes(toInteger(rgb).modPow(exponent, modulus), (modulus.bitLength() + 7) >> 3);
    }

    /** Raw RSA with the private key, through the CRT when P, Q, DP, DQ and InverseQ are known. */
    @Override
    public byte[] decrypt(byte[] rgb)
    {
        ensureKey();
        BigInteger c = toInteger(rgb);
        BigInteger m;
        if (p != null && q != null && dp != null && dq != null && inverseQ != null)
        {
            // CRT: m1 = c^DP mod P and m2 = c^DQ mod Q.
            BigInteger m1 = c.modPow(dp, p);
            BigInteger m2 = c.modPow(dq, q);
            // BigInteger.mod never returns a negative value, so m1 smaller than m2 still gives h
            // in 0..P-1.
            BigInteger h = m1.subtract(m2).multiply(inverseQ).mod(p);
            // m2 + h*Q recombines the two halves into the message modulo P*Q.
            m = m2.add(h.multiply(q));
        }
        else if (d != null)
        {
            m = c.modPow(d, modulus);
        }
        else
        {
            throw new CryptographicException("Missing private key.");
        }
        // The result is padded to the modulus length, as encrypt does.
        return toBytes(m, (modulus.bitLength() + 7) >> 3);
    }

    @Override
    protected void dispose(boolean disposing)
    {
        // After this, every operation throws, through ensureKey or the check in importParameters.
        modulus = exponent = d = p = q = dp = dq = inverseQ = null;
        disposed = true;
    }
}
