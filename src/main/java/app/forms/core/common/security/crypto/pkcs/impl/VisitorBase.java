/*
 * Holds one RSA key in BigInteger fields and applies modular exponentiation directly to byte
 * arrays that BigIntMath turns into integers, with no padding step. The key is created lazily:
 * every operation except getKeySize and isKeyPairGenerated first runs ensureKey, which generates a
 * pair of the configured size whenever no modulus is set. importParameters and clear set or drop
 * the fields directly. Generation notifies the Visitor entries of colorSpace, and decrypt takes
 * the CRT path whenever all five CRT values are present.
 */
package app.forms.core.common.security.crypto.pkcs.impl;

import app.forms.runtime.core.system.security.cryptography.CryptoException2;
import app.forms.runtime.core.system.security.cryptography.RsaKeyParameters;

import app.forms.runtime.core.system.EmptyHolder;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain RSA over BigInteger: a key pair made on first use (or imported), raw encrypt with the
 * public exponent and decrypt with the private key (through CRT when its parts are known).
 * colorSpace holds the listeners told when a key pair has been generated.
 */
public class VisitorBase {

    /**
     * Entries that are not Visitor instances stay in the list but are skipped when a key pair is
     * generated.
     */
    public final List<Object> colorSpace = new ArrayList<>();

    /** A listener of colorSpace told, with the sender and the event's arguments, of a new key pair. */
    public abstract static class Visitor {
        public abstract void visit(Object sender, EmptyHolder e);
    }

    private final int keySize;
    private boolean keyPairGenerated;
    /**
     * n and e form the public half; the six private values are null after an import that omits
     * them, and all eight are null after clear.
     */
    private BigInteger n, e, d, p, q, dp, dq, qInv;

    public VisitorBase(int keySize) {
        this.keySize = keySize;
    }

    private void generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(keySize);
            RSAPrivateCrtKey key = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();
            n = key.getModulus();
            e = key.getPublicExponent();
            d = key.getPrivateExponent();
            p = key.getPrimeP();
            q = key.getPrimeQ();
            dp = key.getPrimeExponentP();
            dq = key.getPrimeExponentQ();
            qInv = key.getCrtCoefficient();
            // The flag is set before the listeners run, so a Visitor calling isKeyPairGenerated
            // from visit already sees true.
            keyPairGenerated = true;
            // Iterating over a copy lets a listener add or remove colorSpace entries during visit
            // without breaking the loop.
            for (Object listener : new ArrayList<>(colorSpace)) {
                if (listener instanceof Visitor) ((Visitor) listener).visit(this, null);
            }
        } catch (GeneralSecurityException ex) {
            throw new CryptoException2("cannot generate RSA key pair", ex);
        }
    }

    private void ensureKey() {
        if (n == null) generateKeyPair();
    }

    public int getKeySize() {
        // Before a key exists this is the requested size; afterwards it is the bit length of the
        // modulus, which for an imported key may differ from the constructor value.
        return n == null ? keySize : n.bitLength();
    }

    public boolean hasPrivate() {
        ensureKey();
        return d != null || hasCrt();
    }

    public boolean hasCrt() {
        ensureKey();
        return p != null && q != null && dp != null && dq != null && qInv != null;
    }

    public boolean isKeyPairGenerated() {
        return keyPairGenerated;
    }

    public byte[] encrypt(byte[] rgb) {
        ensureKey();
        // The input integer is raised to e modulo n, so an input whose value is n or larger comes
        // back reduced; with n = 15 and e = 3, the value 7 maps to 343 mod 15 = 13.
        return BigIntMath.toUnsignedBytes(BigIntMath.fromUnsignedBytes(rgb).modPow(e, n));
    }

    public byte[] decrypt(byte[] rgb) {
        ensureKey();
        if (!hasPrivate()) throw new CryptoException2("Missing private key to decrypt value.");
        BigInteger c = BigIntMath.fromUnsignedBytes(rgb);
        BigInteger m;
        if (hasCrt()) {
            BigInteger m1 = c.modPow(dp, p);
            BigInteger m2 = c.modPow(dq, q);
            // Garner recombination of the two half-size results; BigInteger.mod never returns a
            // negative value, which matters when m1 < m2. With p = 5, q = 3, dp = 3, dq = 1, qInv
            // = 2 and c = 11: m1 = 1, m2 = 2, 2 × (1 − 2) mod 5 = 3, and m = 2 + 3 × 3 = 11.
            m = m2.add(q.multiply(qInv.multiply(m1.subtract(m2)).mod(p)));
        } else {
            m = c.modPow(d, n);
        }
        return BigIntMath.toUnsignedBytes(m);
    }

    public void importParameters(RsaKeyParameters parameters) {
        if (parameters.modulus == null || parameters.exponent == null) {
            throw new CryptoException2("Missing modulus or exponent");
        }
        // Only the public parts are required; each private part may be null on its own, and those
        // nulls later decide hasPrivate and hasCrt.
        n = BigIntMath.fromUnsignedBytes(parameters.modulus);
        e = BigIntMath.fromUnsignedBytes(parameters.exponent);
        d = value(parameters.d);
        p = value(parameters.p);
        q = value(parameters.q);
        dp = value(parameters.dp);
        dq = value(parameters.dq);
        qInv = value(parameters.inverseQ);
        // Once the modulus is set, ensureKey no longer generates over the imported key, and no
        // listener is told of the import.
        keyPairGenerated = false;
    }

    public RsaKeyParameters exportParameters(boolean includePrivate) {
        ensureKey();
        RsaKeyParameters param = new RsaKeyParameters();
        param.modulus = BigIntMath.toUnsignedBytes(n);
        param.exponent = BigIntMath.toUnsignedBytes(e);
        if (includePrivate) {
            // Private export requires d itself; the CRT values are added only when all five are
            // present.
            if (d == null) throw new CryptoException2("Missing private key");
            param.d = BigIntMath.toUnsignedBytes(d);
            if (hasCrt()) {
                param.p = BigIntMath.toUnsignedBytes(p);
                param.q = BigIntMath.toUnsignedBytes(q);
                param.dp = BigIntMath.toUnsignedBytes(dp);
                param.dq = BigIntMath.toUnsignedBytes(dq);
                param.inverseQ = BigIntMath.toUnsignedBytes(qInv);
            }
        }
        return param;
    }

    /** Forgets the key; the next use makes a new one. */
    public void clear() {
        // Nulling n makes the next ensureKey generate a fresh pair, and that generation notifies
        // the listeners again.
        n = e = d = p = q = dp = dq = qInv = null;
        keyPairGenerated = false;
    }

    private static BigInteger value(byte[] bytes) {
        return bytes == null ? null : BigIntMath.fromUnsignedBytes(bytes);
    }
}
