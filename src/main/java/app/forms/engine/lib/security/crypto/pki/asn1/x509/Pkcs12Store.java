package app.forms.engine.lib.security.crypto.pki.asn1.x509;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.MemoryCopier;
import app.forms.runtime.core.system.NotImplementedException;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ValueSupplier;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.core.system.security.cryptography.BlockCipherBase;
import app.forms.runtime.core.system.security.cryptography.CipherTransform;
import app.forms.runtime.core.system.security.cryptography.CryptoException2;
import app.forms.runtime.core.system.security.cryptography.DigestBase;
import app.forms.runtime.core.system.security.cryptography.KeyFactoryEngine;
import app.forms.runtime.core.system.security.cryptography.KeyGenParams;
import app.forms.runtime.core.system.security.cryptography.Sha1Digest;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.common.security.crypto.pkcs.impl.Asn1Converter;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.core.common.security.crypto.pkcs.impl.EncryptedKeyInfo;
import app.forms.platform.lib.core.security.PrivateKeyInfo;
import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.CertificateCollection;
import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.Pkcs12Exception;
import app.forms.dotnet.runtime.system.crypto.DSA;
import app.forms.dotnet.runtime.system.crypto.DsaKeyData;
import app.forms.dotnet.runtime.system.crypto.CipherAlgorithmBase;
import app.forms.lib.shared.runtime.external.security.pki.asn1.x509.X509CertificateInfo;
import app.forms.lib.security.formats.encoding.asn1.der.pkcs12.cms.ContentInfo;
import app.forms.lib.security.formats.encoding.asn1.der.pkcs12.cms.EncryptedData;
import app.forms.core.util.base.StringIndex;

public class Pkcs12Store implements ValueSupplier {

    public static class Pkcs12KeyGenerator {
        private static byte[] KEY_ID = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        private static byte[] IV_ID = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        private static byte[] MAC_ID = {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        private int iterations;
        private String digest;
        private byte[] password;
        private byte[] salt;

        private byte[] deriveKey(final byte[] id, final int size) {
            CipherTransform engine = CipherTransform.getInstance(this.digest);
            int blockSize = engine.getBitSize() >> 3;
            final byte[] key = new byte[size];
            int nLength3;
            byte[] array;
            if (this.password != null && this.password.length != 0) {
                nLength3 = (this.password.length + 64 - 1) / 64 * 64;
                array = new byte[nLength3];
                for (int i = 0; i != nLength3; ++i) {
                    array[i] = this.password[i % this.password.length];
                }
            } else {
                array = new byte[0];
            }
            int nLength5;
            byte[] array2;
            if (this.salt != null && this.salt.length != 0) {
                nLength5 = (this.salt.length + 64 - 1) / 64 * 64;
                array2 = new byte[nLength5];
                for (int j = 0; j != nLength5; ++j) {
                    array2[j] = this.salt[j % this.salt.length];
                }
            } else {
                array2 = new byte[0];
            }
            int n = 0;
            final byte[] array3 = new byte[array.length + array2.length];
            MemoryCopier.copy(ArrayBase.asArray(array), 0, ArrayBase.asArray(array3), 0, array.length);
            MemoryCopier.copy(ArrayBase.asArray(array2), 0, ArrayBase.asArray(array3), array.length, array2.length);
            final byte[] digest = new byte[64];
            final int ceil = (size + blockSize - 1) / blockSize;
            for (int k = 1; k <= ceil; ++k) {
                engine.processBytes(id, 0, id.length, id, 0);
                engine.update(array3, 0, array3.length);
                array = engine.digest();
                engine.reset();
                for (int nLength6 = 1; nLength6 != this.iterations; ++nLength6) {
                    array = engine.doFinal(array, 0, array.length);
                }
                for (int l = 0; l != 64; ++l) {
                    digest[l] = array[l % array.length];
                }
                // Adds the expanded hash plus one to every 64-byte block of the input
                for (int nLength7 = array3.length / 64, n1 = 0; n1 != nLength7; ++n1) {
                    final int blockStart = n1 << 6;
                    n = blockStart + 64 - 1;
                    int n2 = (digest[63] & 0xFF & 0xFF) + (array3[n] & 0xFF & 0xFF) + 1;
                    array3[n] = (byte) n2;
                    n2 >>= 8;
                    int n3 = 62;
                    while (n3 >= 0) {
                        final int index = blockStart + n3;
                        n2 += (digest[n3] & 0xFF & 0xFF) + (array3[index] & 0xFF & 0xFF);
                        array3[index] = (byte) n2;
                        n2 >>= 8;
                        --n3;
                    }
                }
                if (k == ceil) {
                    MemoryCopier.copy(ArrayBase.asArray(array), 0, ArrayBase.asArray(key), (k - 1) * blockSize, size - (k - 1) * blockSize);
                } else {
                    MemoryCopier.copy(ArrayBase.asArray(array), 0, ArrayBase.asArray(key), (k - 1) * blockSize, array.length);
                }
            }
            return key;
        }

        public void setSalt(final byte[] array) {
            if (array == null) {
                this.salt = new byte[0];
            } else {
                this.salt = array.clone();
            }
        }

        public void setIterations(final int nIterations) {
            this.iterations = nIterations;
        }

        public void setDigest(final String sDigest) {
            this.digest = sDigest;
        }

        public void setPassword(final byte[] array) {
            if (array != null) {
                this.password = array.clone();
            } else {
                this.password = null;
            }
        }

        public byte[] generateMacKey(final int size) {
            return this.deriveKey(Pkcs12KeyGenerator.MAC_ID, size);
        }

        public byte[] generateIv(final int n) {
            return this.deriveKey(Pkcs12KeyGenerator.IV_ID, n);
        }

        public byte[] generateKey(final int n) {
            return this.deriveKey(Pkcs12KeyGenerator.KEY_ID, n);
        }
    }

    private static final StringIndex oidIndex;
    private int macIterations = Pkcs12Store.defaultIterations;
    private static int defaultIterations=2000;
    private static int maxIterations=Integer.MAX_VALUE;
    private NodeList2 safeBags;
    private byte[] passwordBytes;
    private NodeList2 privateKeys;
    private NodeList2 secretKeys;
    private CertificateCollection certificates;
    private boolean keysDirty = false;
    private boolean secretsDirty = false;
    private boolean certsDirty = false;

    static {
        oidIndex = new StringIndex("1.2.840.113549.1.5.1", "1.2.840.113549.1.5.3", "1.2.840.113549.1.5.4", "1.2.840.113549.1.5.6", "1.2.840.113549.1.5.10", "1.2.840.113549.1.5.11", "1.2.840.113549.1.12.1.1", "1.2.840.113549.1.12.1.2", "1.2.840.113549.1.12.1.3", "1.2.840.113549.1.12.1.4", "1.2.840.113549.1.12.1.5", "1.2.840.113549.1.12.1.6", "1.2.840.113549.1.12.10.1.1", "1.2.840.113549.1.12.10.1.2", "1.2.840.113549.1.12.10.1.3", "1.2.840.113549.1.12.10.1.4", "1.2.840.113549.1.12.10.1.5", "1.2.840.113549.1.12.10.1.6", "1.2.840.113549.1.9.20", "1.2.840.113549.1.9.21");
    }

    public Pkcs12Store() {
        this.privateKeys = new NodeList2();
        this.secretKeys = new NodeList2();
        this.certificates = new CertificateCollection();
        this.keysDirty = false;
        this.secretsDirty = false;
        this.certsDirty = false;
        this.safeBags = new NodeList2();
    }

    public Pkcs12Store(final byte[] array) {
        this();
        this.setPassword(null);
        this.loadPfx(array);
    }

    public Pkcs12Store(final byte[] array, final String password) {
        this();
        this.setPassword(password);
        this.loadPfx(array);
    }

    private void loadSafeBag(final DerValue derValue) {
        if (derValue.getTag() != 48) {
            throw new ArgumentOutOfRangeException("invalid safeBag");
        }
        final DerValue element = derValue.getChild(0);
        if (element.getTag() != 6) {
            throw new ArgumentOutOfRangeException("invalid safeBag id");
        }
        final DerValue element2 = derValue.getChild(1);
        final String oidToString = Asn1Converter.oidToString(element);
        switch (Pkcs12Store.oidIndex.indexOf(oidToString)) {
            case 12: {
                this.storeKey(new PrivateKeyInfo(element2.getData()));
                break;
            }
            case 13: {
                EncryptedKeyInfo encryptedKeyInfo = new EncryptedKeyInfo(element2.getData());
                byte[] decrypt = this.decrypt(encryptedKeyInfo.getAlgorithm(), encryptedKeyInfo.getSalt(), encryptedKeyInfo.getIterations(), encryptedKeyInfo.getEncryptedData());
                this.storeKey(new PrivateKeyInfo(decrypt));
                ArrayUtils.clearBytes(decrypt, 0, decrypt.length);
                break;
            }
            case 14: {
                final ContentInfo contentInfo = new ContentInfo(element2.getData());
                if (!"1.2.840.113549.1.9.22.1".equals(contentInfo.getContentType())) {
                    throw new NotSupportedException("unsupport certificate type");
                }
                X509CertificateInfo e = new X509CertificateInfo(contentInfo.getContent().getChild(0).getData());
                this.certificates.add(e);
                break;
            }
            case 16: {
                byte[] bytes = element2.getData();
                this.secretKeys.addValue(bytes);
                break;
            }
            case 15:
            case 17: {
                break;
            }
            default: {
                throw new ArgumentOutOfRangeException("unknown safeBag oid");
            }
        }
        if (derValue.size() > 2) {
            final DerValue element3 = derValue.getChild(2);
            if (element3.getTag() != 49) {
                throw new ArgumentOutOfRangeException("invalid safeBag attributes id");
            }
            for (int i = 0; i < element3.size(); ++i) {
                final DerValue element4 = element3.getChild(i);
                if (element4.getTag() != 48) {
                    throw new ArgumentOutOfRangeException("invalid PKCS12 attributes id");
                }
                final DerValue element5 = element4.getChild(0);
                if (element5.getTag() != 6) {
                    throw new ArgumentOutOfRangeException("invalid attribute id");
                }
                final String oidToString2 = Asn1Converter.oidToString(element5);
                final DerValue element6 = element4.getChild(1);
                for (int j = 0; j < element6.size(); ++j) {
                    final DerValue element7 = element6.getChild(j);
                    switch (Pkcs12Store.oidIndex.indexOf(oidToString2)) {
                        case 18: {
                            if (element7.getTag() != 30) {
                                throw new ArgumentOutOfRangeException("invalid attribute value id");
                            }
                            break;
                        }
                        case 19: {
                            if (element7.getTag() != 4) {
                                throw new ArgumentOutOfRangeException("invalid attribute value id");
                            }
                            break;
                        }
                    }
                }
            }
        }
        this.safeBags.addValue(new AbstractElement(oidToString, derValue));
    }

    private static boolean macEquals(final byte[] array, final byte[] array2) {
        boolean b = false;
        if (array.length == array2.length) {
            b = true;
            for (int i = 0; i < array.length; ++i) {
                if (array[i] != array2[i]) {
                    b = false;
                    break;
                }
            }
        }
        return b;
    }

    private CipherAlgorithmBase createPbeCipher(final String s, final byte[] array, final int iterations) {
        String s2 = "TripleDES";
        int n = 0;
        int n2 = 5;
        final Pkcs12KeyGenerator pkcs12KeyGenerator = new Pkcs12KeyGenerator();
        pkcs12KeyGenerator.setSalt(this.passwordBytes);
        pkcs12KeyGenerator.setPassword(array);
        pkcs12KeyGenerator.setIterations(iterations);
        switch (Pkcs12Store.oidIndex.indexOf(s)) {
            case 0: {
                pkcs12KeyGenerator.setDigest("MD2");
                n2 = 8;
                n = 8;
                s2 = "DES";
                break;
            }
            case 1: {
                pkcs12KeyGenerator.setDigest("MD5");
                n2 = 8;
                n = 8;
                s2 = "DES";
                break;
            }
            case 2: {
                pkcs12KeyGenerator.setDigest("MD2");
                n = 8;
                n2 = 4;
                s2 = "RC2";
                break;
            }
            case 3: {
                pkcs12KeyGenerator.setDigest("MD5");
                n = 8;
                n2 = 4;
                s2 = "RC2";
                break;
            }
            case 4: {
                pkcs12KeyGenerator.setDigest("SHA1");
                n2 = 8;
                n = 8;
                s2 = "DES";
                break;
            }
            case 5: {
                pkcs12KeyGenerator.setDigest("SHA1");
                n = 8;
                n2 = 4;
                s2 = "RC2";
                break;
            }
            case 6: {
                pkcs12KeyGenerator.setDigest("SHA1");
                s2 = "RC4";
                n2 = 16;
                break;
            }
            case 7: {
                pkcs12KeyGenerator.setDigest("SHA1");
                s2 = "RC4";
                break;
            }
            case 8: {
                pkcs12KeyGenerator.setDigest("SHA1");
                n2 = 24;
                n = 8;
                break;
            }
            case 9: {
                pkcs12KeyGenerator.setDigest("SHA1");
                n = 8;
                n2 = 16;
                break;
            }
            case 10: {
                pkcs12KeyGenerator.setDigest("SHA1");
                n = 8;
                n2 = 16;
                s2 = "RC2";
                break;
            }
            case 11: {
                pkcs12KeyGenerator.setDigest("SHA1");
                n = 8;
                s2 = "RC2";
                break;
            }
            default: {
                throw new NotSupportedException(StringUtils2.concat("unknown oid ", null));
            }
        }
        CipherAlgorithmBase instance = CipherAlgorithmBase.createByName(s2);
        instance.setKey(pkcs12KeyGenerator.generateKey(n2));
        if (n > 0) {
            instance.setIV(pkcs12KeyGenerator.generateIv(n));
            instance.setMode(1);
        }
        return instance;
    }

    private void storeKey(final PrivateKeyInfo privateKeyInfo) {
        final byte[] encoded = privateKeyInfo.getPrivateKey();
        char byteValue = (char) encoded[0];
        DsaKeyData params = null;
        if (byteValue == '\u0002') {
            boolean key = false;
            for (Object item : this.getCertificates()) {
                X509CertificateInfo cert = (X509CertificateInfo) item;
                if (cert.getKeyParameters() == null) {
                    continue;
                }
                DSA keyFactory = cert.getDsaKey();
                if (keyFactory != null) {
                    key = true;
                    params = keyFactory.exportParameters(false);
                    break;
                }
            }
            if (!key) {
                params = new DsaKeyData();
            }
            final DsaKeyData keyGenParams = params.copy();
            if (key) {
                this.privateKeys.addValue(PrivateKeyInfo.parseKeyPair(encoded, keyGenParams));
            }
        } else if (byteValue == '0') {
            this.privateKeys.addValue(PrivateKeyInfo.parseRsaPrivateKey(encoded));
        } else {
            ArrayUtils.clearBytes(encoded, 0, encoded.length);
            throw new CryptoException2("Unknown private key format");
        }
        ArrayUtils.clearBytes(encoded, 0, encoded.length);
    }

    /**
     * A copy holds the same safe bags (their DER values are never changed once read) and the same
     * password, and builds its own keys and certificates from the bags when they are first asked
     * for.
     */
    @Override
    public Object deepClone() {
        Pkcs12Store copy = new Pkcs12Store();
        copy.passwordBytes = this.passwordBytes == null ? null : this.passwordBytes.clone();
        copy.macIterations = this.macIterations;
        for (Object bag : this.safeBags) {
            copy.safeBags.addValue(bag);
        }
        for (Object secret : this.secretKeys) {
            copy.secretKeys.addValue(((byte[]) secret).clone());
        }
        copy.keysDirty = true;
        copy.certsDirty = true;
        return copy;
    }

    public static int getMaxIterations() {
        return Pkcs12Store.maxIterations;
    }

    private void loadPfx(final byte[] array) {
        final DerValue derValue = new DerValue(array);
        if (derValue.getTag() != 48) {
            throw new ArgumentOutOfRangeException("invalid data");
        }
        if (derValue.getChild(0).getTag() != 2) {
            throw new ArgumentOutOfRangeException("invalid PFX version");
        }
        final ContentInfo contentInfo = new ContentInfo(derValue.getChild(1));
        if (!contentInfo.getContentType().equals("1.2.840.113549.1.7.1")) {
            throw new ArgumentOutOfRangeException("invalid authenticated safe");
        }
        if (derValue.size() > 2) {
            final DerValue element = derValue.getChild(2);
            if (element.getTag() != 48) {
                throw new ArgumentOutOfRangeException("invalid MAC");
            }
            final DerValue element2 = element.getChild(0);
            if (element2.getTag() != 48) {
                throw new ArgumentOutOfRangeException("invalid MAC");
            }
            if (!"1.3.14.3.2.26".equals(Asn1Converter.oidToString(element2.getChild(0).getChild(0)))) {
                throw new ArgumentOutOfRangeException("unsupported HMAC");
            }
            final byte[] bytes = element2.getChild(1).getData();
            final DerValue element3 = element.getChild(1);
            if (element3.getTag() != 4) {
                throw new ArgumentOutOfRangeException("missing MAC salt");
            }
            this.macIterations = 1;
            if (element.size() > 2) {
                final DerValue element4 = element.getChild(2);
                if (element4.getTag() != 2) {
                    throw new ArgumentOutOfRangeException("invalid MAC iteration");
                }
                this.macIterations = Asn1Converter.toInteger(element4);
            }
            if (!macEquals(bytes, computeMac(this.passwordBytes, element3.getData(), this.macIterations, contentInfo.getContent().getChild(0).getData()))) {
                throw new Pkcs12Exception("Invalid MAC - file may have been tampered!");
            }
        }
        final DerValue derValue2 = new DerValue(contentInfo.getContent().getChild(0).getData());
        for (int i = 0; i < derValue2.size(); ++i) {
            final ContentInfo contentInfo2 = new ContentInfo(derValue2.getChild(i));
            if (contentInfo2.getContentType().equals("1.2.840.113549.1.7.1")) {
                final DerValue derValue3 = new DerValue(contentInfo2.getContent().getChild(0).getData());
                for (int j = 0; j < derValue3.size(); ++j) {
                    this.loadSafeBag(derValue3.getChild(j));
                }
            } else if (contentInfo2.getContentType().equals("1.2.840.113549.1.7.6")) {
                final EncryptedData encryptedData = new EncryptedData(contentInfo2.getContent().getChild(0));
                final DerValue derValue4 = new DerValue(this.decryptSafeContents(encryptedData));
                for (int k = 0; k < derValue4.size(); ++k) {
                    this.loadSafeBag(derValue4.getChild(k));
                }
            } else {
                if (contentInfo2.getContentType().equals("1.2.840.113549.1.7.3")) {
                    throw new NotImplementedException("public key encrypted");
                }
                throw new ArgumentOutOfRangeException("unknown authenticatedSafe");
            }
        }
    }

    private static byte[] computeMac(final byte[] array, final byte[] array2, final int n, final byte[] array3) {

        final Pkcs12KeyGenerator pkcs12KeyGenerator = new Pkcs12KeyGenerator();
        pkcs12KeyGenerator.setDigest("SHA1");
        pkcs12KeyGenerator.setSalt(array);
        pkcs12KeyGenerator.setPassword(array2);
        pkcs12KeyGenerator.setIterations(n);
        final Sha1Digest sha1Digest = new Sha1Digest();
        sha1Digest.setKey(pkcs12KeyGenerator.generateMacKey(20));
        return sha1Digest.doFinal(array3, 0, array3.length);
    }

    public void setPassword(final String s) {
        if (s != null) {
            if (s.length() > 0) {
                int length = s.length();
                int terminator = 0;
                if (length < Pkcs12Store.getMaxIterations()) {
                    // Room for a trailing NUL character unless the password already ends with one
                    if (s.charAt(length - 1) != '\0') {
                        terminator = 1;
                    }
                } else {
                    length = Pkcs12Store.getMaxIterations();
                }
                this.passwordBytes = new byte[(terminator + length) << 1];
                Encoding.getBigEndianUnicodeEncoding().getBytes(s, 0, length, this.passwordBytes, 0);
                return;
            }
            this.passwordBytes = new byte[2];
        } else {
            this.passwordBytes = null;
        }
    }

    public byte[] decrypt(final String s, final byte[] array, final int n, final byte[] array2) {
        CipherAlgorithmBase pbeCipher = null;
        try {
            pbeCipher = this.createPbeCipher(s, array, n);
            return pbeCipher.createDecryptor().transformFinal(array2, 0, array2.length);
        } finally {
            if (pbeCipher != null) {
                pbeCipher.clear();
            }
        }
    }

    public byte[] decryptSafeContents(final EncryptedData encryptedData) {
        return this.decrypt(encryptedData.getEncryptedContentInfo().getContentType(), encryptedData.getEncryptedContentInfo().getAlgorithm().getChild(0).getData(), Asn1Converter.toInteger(encryptedData.getEncryptedContentInfo().getAlgorithm().getChild(1)), encryptedData.getEncryptedContent());
    }

    public CertificateCollection getCertificates() {
        if (this.certsDirty) {
            this.certificates.clear();
            for (final AbstractElement abstractElement : (Iterable<AbstractElement>) this.safeBags) {
                if (StringUtils2.equalsSafe(abstractElement.getOid(), "1.2.840.113549.1.12.10.1.3")) {
                    ContentInfo contentInfo = new ContentInfo(abstractElement.getValue().getChild(1).getData());
                    this.certificates.add(new X509CertificateInfo(contentInfo.getContent().getChild(0).getData()));
                }
            }
            this.certsDirty = false;
        }
        return this.certificates;
    }

    public NodeList2 getKeys() {
        if (this.keysDirty) {
            this.privateKeys.clear();
            for (final AbstractElement abstractElement : (Iterable<AbstractElement>) this.safeBags) {
                if (StringUtils2.equalsSafe(abstractElement.getOid(), "1.2.840.113549.1.12.10.1.1")) {
                    DerValue derValue = abstractElement.getValue().getChild(1);
                    final PrivateKeyInfo privateKeyInfo = new PrivateKeyInfo(derValue.getData());
                    final byte[] encoded = privateKeyInfo.getPrivateKey();
                    char byteValue = (char) encoded[0];
                    if (byteValue != '\u0002') {
                        if (byteValue == '0') {
                            this.privateKeys.addValue(PrivateKeyInfo.parseRsaPrivateKey(encoded));
                        }
                    } else {
                        DsaKeyData keyGenParams = new DsaKeyData();
                        this.privateKeys.addValue(PrivateKeyInfo.parseKeyPair(encoded, keyGenParams));
                    }
                    ArrayUtils.clearBytes(encoded, 0, encoded.length);
                } else {
                    if (!StringUtils2.equalsSafe(abstractElement.getOid(), "1.2.840.113549.1.12.10.1.2")) {
                        continue;
                    }
                    DerValue derValue2 = abstractElement.getValue().getChild(1);
                    EncryptedKeyInfo encryptedKeyInfo = new EncryptedKeyInfo(derValue2.getData());
                    byte[] decrypt = this.decrypt(encryptedKeyInfo.getAlgorithm(), encryptedKeyInfo.getSalt(), encryptedKeyInfo.getIterations(), encryptedKeyInfo.getEncryptedData());
                    final PrivateKeyInfo privateKeyInfo2 = new PrivateKeyInfo(decrypt);
                    final byte[] encoded2 = privateKeyInfo2.getPrivateKey();
                    switch (encoded2[0]) {
                        case 48: {
                            this.privateKeys.addValue(PrivateKeyInfo.parseRsaPrivateKey(encoded2));
                            break;
                        }
                        case 2: {
                            DsaKeyData keyGenParams = new DsaKeyData();
                            this.privateKeys.addValue(PrivateKeyInfo.parseKeyPair(encoded2, keyGenParams));
                            break;
                        }
                    }
                    ArrayUtils.clearBytes(encoded2, 0, encoded2.length);
                    ArrayUtils.clearBytes(decrypt, 0, decrypt.length);
                }
            }
            this.keysDirty = false;
        }
        // A copy, so the caller cannot change the store's own list.
        NodeList2 keys = new NodeList2();
        for (Object key : this.privateKeys) {
            keys.addValue(key);
        }
        return keys;
    }
}
