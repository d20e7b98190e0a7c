/*
 * Wraps a certificate's public key using the key algorithm OID, the key parameters and the public
 * key bytes from X509CertificateInfo. For the RSA OID the constructor keeps the certificate's RSA
 * key when it is a valid RsaPublicKeyImpl or a DerBitStringReader whose isNull() is true.
 * Otherwise it copies that key's exported parameters into RSA.createDefault(). Any other OID takes
 * the DSA path in the same way. getKey returns the stored key and, only when it is null, builds
 * one with the static DER decoders and caches it.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.util.base.StringIndex;
import app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm;
import app.forms.dotnet.runtime.system.crypto.CipherState;
import app.forms.dotnet.runtime.system.crypto.DSA;
import app.forms.dotnet.runtime.system.crypto.DsaKeyData;
import app.forms.dotnet.runtime.system.crypto.DsaParameters;
import app.forms.dotnet.runtime.system.crypto.Oid;
import app.forms.dotnet.runtime.system.crypto.RSA;
import app.forms.dotnet.runtime.system.crypto.RsaPublicKeyImpl;
import app.forms.dotnet.runtime.system.crypto.X509Extension;
import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.X509CertificateInfo;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.platform.lib.core.security.DerBitStringReader;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * The Public structure describes an X.509 public key associated with a X.509
 * certificate.
 */
public final class PublicKeyCodec {
    private Oid algorithmId;
    private X509Extension keyParams;
    private X509Extension publicKey;
    private AsymmetricAlgorithm key;

    /**
     * Index 0 of this lookup sends getKey to the RSA decoder and index 1 to the DSA decoder. Any
     * other OID reaches the default case and throws NotSupportedException.
     */
    private static final StringIndex DSA_ALGORITHM_ID = new StringIndex(
            "1.2.840.113549.1.1.1", "1.2.840.10040.4.1");

    /**
     * Drops exactly one leading zero byte, the sign padding DER puts before positive integers
     * whose top bit is set; for example 00 80 01 becomes 80 01. A value without it is returned as
     * the same array. An empty array fails on value[0].
     */
    private static byte[] stripLeadingZero(final byte[] value) {
        if (Conversions.toInt(Byte.valueOf(value[0]), 6) != 0) {
            return value;
        }

        byte[] buffer = new byte[value.length - 1];
        System.arraycopy(value, 1, buffer, 0, buffer.length);
        return buffer;
    }

    // Constructor
    public PublicKeyCodec(final X509CertificateInfo info) {
        // True for every algorithm except the RSA OID, so it first selects the DSA branch. Inside
        // each branch it is reused to mean that the key must be rebuilt from exported parameters.
        boolean useInner = !"1.2.840.113549.1.1.1".equals(info.getKeyAlgorithm());

        if (!useInner) {
            RsaPublicKeyImpl rsaPtr = Conversions.castNullable(
                    info.getRsaKey(), RsaPublicKeyImpl.class);
            if (rsaPtr != null && rsaPtr.isValid()) {
                this.key = info.getRsaKey();
                useInner = false;
            } else {
                DerBitStringReader keyPtr = Conversions.castNullable(
                        info.getRsaKey(), DerBitStringReader.class);
                if (keyPtr != null && keyPtr.isNull()) {
                    this.key = info.getRsaKey();
                    useInner = false;
                } else {
                    useInner = true;
                }
            }

            if (useInner) {
                CipherState importParams = info.getRsaKey().exportParameters(false);
                importParams = importParams.copy();
                RSA keyParams = Conversions.castNullable(
                        this.key = RSA.createDefault(), RSA.class);
                keyParams.importParameters(importParams.copy());
            }
        } else {
            DsaParameters keyPtr = Conversions.castNullable(info.getDsaKey(),
                    DsaParameters.class);
            // A DSA key is kept as is only when it is a DsaParameters holding just a public key.
            // Otherwise useInner is still true from the OID test and the key is rebuilt.
            if (keyPtr != null && keyPtr.isPublicKeyOnly()) {
                this.key = info.getDsaKey();
                useInner = false;
            }
            if (useInner) {
                DsaKeyData importParams = info.getDsaKey()
                        .exportParameters(false).copy();
                DSA keyParams = Conversions.castNullable(
                        this.key = DSA.createDefault(), DSA.class);
                keyParams.importParameters(importParams.copy());
            }
        }
        this.algorithmId = new Oid(info.getKeyAlgorithm());
        this.keyParams = new X509Extension(this.algorithmId,
                info.getKeyParameters());

        byte[] publicKeyBytes = info.getPublicKey();
        // A missing public key becomes an empty array, so this extension never wraps null bytes.
        publicKeyBytes = publicKeyBytes == null ? EMPTY_BYTES : publicKeyBytes;
        this.publicKey = new X509Extension(this.algorithmId, publicKeyBytes);
    }

    /**
     * Although declared after the constructor, this static field is initialised when the class
     * loads, before any instance exists.
     */
    private static byte[] EMPTY_BYTES = new byte[0];

    /**
     * Expects a DER SEQUENCE whose first two children are INTEGERs: the modulus, then the public
     * exponent.
     */
    public static RSA decodeRsaPublicKey(final byte[] keyBytes) {
        CipherState params = new CipherState();
        try {
            DerValue seqiPtr = new DerValue(keyBytes);

            if (seqiPtr.size() == 0) {
                throw new CryptographicException(StringUtils2
                        .format("Missing RSA modulus and exponent."));
            }

            DerValue modulus = seqiPtr.getChild(0);
            if (modulus == null || Conversions.toInt(Byte.valueOf(modulus.getTag()), 6) != 2) {
                throw new CryptographicException(StringUtils2
                        .format("Missing RSA modulus."));
            }

            DerValue exponent = seqiPtr.getChild(1);
            if (Conversions.toInt(Byte.valueOf(exponent.getTag()), 6) != 2) {
                throw new CryptographicException(StringUtils2
                        .format("Missing RSA public exponent."));
            }

            // The modulus loses its sign padding because its length sets the key size. The
            // exponent is stored as read.
            params.cipherText = stripLeadingZero(modulus.getData());
            params.plainText = exponent.getData();
        } catch (RuntimeException ex) {
            final String format = StringUtils2
                    .format("Error decoding the ASN.1 structure.");
            throw new CryptographicException(format, ex);
        }

        // Key size in bits is the modulus byte count times eight. For example, a 257-byte modulus
        // with a leading zero is stripped to 256 bytes, giving 2048.
        RSA key = new RsaPublicKeyImpl(params.cipherText.length << 3);
        key.importParameters(params.copy());
        return key;
    }

    /**
     * Reads param0 as a DER INTEGER holding Y and param1 as a SEQUENCE of at least three INTEGERs,
     * taken in order as p, q and g. Children past the third are ignored, and each value loses one
     * leading zero byte.
     */
    public static DSA decodeDsaPublicKey(final byte[] param0,
            final byte[] param1) {
        DsaKeyData params = new DsaKeyData();

        try {
            DerValue publicKey = new DerValue(param0);

            if (Conversions.toInt(Byte.valueOf(publicKey.getTag()), 6) != 2) {
                throw new CryptographicException(StringUtils2
                        .format("Missing DSA Y integer."));
            }

            params.y = stripLeadingZero(publicKey.getData());

            final DerValue parameters = new DerValue(param1);
            if (Conversions.toInt(Byte.valueOf(parameters.getTag()), 6) != 0x30
                    || parameters.size() < 3) {
                throw new CryptographicException(StringUtils2
                        .format("Missing DSA parameters."));
            }

            if (Conversions.toInt(Byte.valueOf(parameters.getChild(0).getTag()), 6) != 2
                    || Conversions.toInt(Byte.valueOf(parameters.getChild(1).getTag()), 6) != 2
                    || Conversions.toInt(Byte.valueOf(parameters.getChild(2).getTag()), 6) != 2) {
                throw new CryptographicException(StringUtils2
                        .format("Invalid DSA parameters."));
            }

            params.p = stripLeadingZero(parameters.getChild(0).getData());
            params.q = stripLeadingZero(parameters.getChild(1).getData());
            params.g = stripLeadingZero(parameters.getChild(2).getData());
        } catch (RuntimeException ex) {
            final String format = StringUtils2
                    .format("Error decoding the ASN.1 structure.");
            throw new CryptographicException(format, ex);
        }
        // The size comes from Y alone; a 128-byte Y after stripping gives 1024 bits.
        DSA key = new DsaParameters(params.y.length << 3);
        key.importParameters(params.copy());
        return key;
    }

    /**
     * Gets the public key in the form of an {@code AsymmetricAlgorithm}
     * object.
     * 
     * @return The public key in the form of an {@code AsymmetricAlgorithm}
     *         object.
     */
    public final AsymmetricAlgorithm getKey() {
        if (this.key == null) {
            final AsymmetricAlgorithm key;

            // Decoding happens at most once, since the result is cached in key. The RSA case reads
            // the raw data of keyParams. The DSA case passes keyParams as the Y integer and
            // publicKey as the parameter sequence.
            switch (DSA_ALGORITHM_ID.indexOf(this.algorithmId.getOid())) {
            case 0:
                key = decodeRsaPublicKey(this.keyParams.getRawData());
                break;
            case 1:
                key = decodeDsaPublicKey(this.keyParams.getRawData(),
                        this.publicKey.getRawData());
                break;
            default: {
                final String format = StringUtils2
                        .format("Cannot decode public key from unknown OID '{0}'.",
                                this.algorithmId.getOid());
                throw new NotSupportedException(format);
            }
            }
            this.key = key;
        }

        return this.key;
    }
}
