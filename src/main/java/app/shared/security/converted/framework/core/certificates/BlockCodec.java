/*
 * Reads a password-protected PKCS#12 (PFX) container from DER bytes. It checks the optional
 * HMAC-SHA1 over the authenticated safe, then walks each content info, decrypting encrypted
 * content, and hands every safe bag to loadSafeBag. That sorts bags into private keys,
 * certificates and secret bags, and records each in safeBags. passwordBytes is shared state: it is
 * read by both calculateMac and createCipher. Both get their key material from
 * KeyGenerator.deriveBytes, so setPassword must run before loadPfx. The getters can rebuild their
 * lists from safeBags when their flags are set.
 */
package app.shared.security.converted.framework.core.certificates;

import app.forms.dotnet.runtime.system.crypto.CipherAlgorithmBase;
import app.forms.dotnet.runtime.system.crypto.DSA;
import app.forms.dotnet.runtime.system.crypto.DsaKeyData;
import app.forms.dotnet.runtime.system.crypto.HashAlgorithm;
import app.forms.dotnet.runtime.system.crypto.Hmac;
import app.forms.dotnet.runtime.system.crypto.HmacSha1;
import app.forms.platform.lib.core.security.Asn1Conversions;
import app.forms.core.common.security.crypto.pkcs.impl.DerValue;
import app.forms.platform.lib.core.security.EncryptedKeyInfo;
import app.forms.platform.lib.core.security.PrivateKeyInfo;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicException;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Iterator;

public class BlockCodec implements Copyable
{
    /**
     * Starting iteration count for a new instance; loadPfx overwrites it with the count from the
     * MAC data, or with 1 when none is given.
     */
    private static int minIterations = 2000;
    /**
     * setPassword truncates to this many characters; at Integer.MAX_VALUE the limit is reached
     * only by a string of that length.
     */
    private static int maxPasswordLength = Integer.MAX_VALUE;

    /**
     * The switch statements match on positions in this list, so inserting or reordering entries
     * changes which case each oid takes; for example, index 13 is "1.2.840.113549.1.12.10.1.2" and
     * index 8 is "1.2.840.113549.1.12.1.3".
     */
    private static final StringIndex oidMap = new StringIndex("1.2.840.113549.1.5.1","1.2.840.113549.1.5.3","1.2.840.113549.1.5.4","1.2.840.113549.1.5.6","1.2.840.113549.1.5.10","1.2.840.113549.1.5.11","1.2.840.113549.1.12.1.1","1.2.840.113549.1.12.1.2","1.2.840.113549.1.12.1.3","1.2.840.113549.1.12.1.4","1.2.840.113549.1.12.1.5","1.2.840.113549.1.12.1.6","1.2.840.113549.1.12.10.1.1","1.2.840.113549.1.12.10.1.2","1.2.840.113549.1.12.10.1.3","1.2.840.113549.1.12.10.1.4","1.2.840.113549.1.12.10.1.5","1.2.840.113549.1.12.10.1.6","1.2.840.113549.1.9.20","1.2.840.113549.1.9.21");
    /**
     * Holds the UTF-16BE password bytes with a terminating zero character, or null when no
     * password was given.
     */
    private byte[] passwordBytes;
    private int iterations;
    /**
     * Filled by loadPrivateKey during parsing; getKeys hands out only a read-only view.
     */
    private ObjectArrayList privateKeys;
    /**
     * Raw value bytes of bags whose oid sits at index 16, stored without parsing.
     */
    private ObjectArrayList secretBags;
    /**
     * Certificates parsed from bags; loadPrivateKey also searches them for DSA parameters.
     */
    private DictInitializer certificates;
    /**
     * When true, getKeys clears privateKeys and rebuilds it from safeBags.
     */
    private boolean keysNeedRebuild;
    private boolean certsNeedRebuild;
    /**
     * When true, getCertificates clears certificates and rebuilds it from safeBags.
     */
    private boolean passwordChanged;
    /**
     * Every accepted bag as a CacheSlotInfo of its oid and raw DER, in file order; the rebuild
     * paths read from here.
     */
    private ObjectArrayList safeBags;

    public BlockCodec()
    {
        this.iterations = BlockCodec.minIterations;
        this.privateKeys = new ObjectArrayList();
        this.secretBags = new ObjectArrayList();
        this.certificates = new DictInitializer();
        this.keysNeedRebuild = false;
        this.certsNeedRebuild = false;
        this.passwordChanged = false;
        this.safeBags = new ObjectArrayList();
    }

    /**
     * With no password, passwordBytes stays null, and KeyGenerator turns that into an empty
     * password. Parsing runs at once and throws on malformed data or a MAC mismatch.
     */
    public BlockCodec(final byte[] bs)
    {
        this();
        this.setPassword(null);
        this.loadPfx(bs);
    }

    public BlockCodec(final byte[] bs, final String password)
    {
        this();
        // The password is set first because the MAC check and all decryption inside loadPfx read
        // passwordBytes.
        this.setPassword(password);
        this.loadPfx(bs);
    }

    /**
     * A bag must be a SEQUENCE (DER tag 48) whose first child is an OBJECT IDENTIFIER (tag 6). The
     * second child is the value, and an optional third child is the attribute set. The oid's index
     * in oidMap selects how the value is handled.
     */
    private void loadSafeBag(final DerValue asn1Primitive) {
        if (asn1Primitive.getTag() != 48) {
            throw new ArgumentException("invalid safeBag");
        }
        final DerValue child = asn1Primitive.getChild(0);
        if (child.getTag() != 6) {
            throw new ArgumentException("invalid safeBag id");
        }
        final DerValue child2 = asn1Primitive.getChild(1);
        final String oidToString = Asn1Conversions.oidToString(child);
        switch (BlockCodec.oidMap.indexOf(oidToString)) {
            case 13: {
                // The value is decrypted with the key, salt and iteration count from the bag. The
                // plaintext is parsed, then zeroed so the key bytes do not stay in memory.
                final EncryptedKeyInfo encryptedKeyInfo = new EncryptedKeyInfo(child2.getData());
                final byte[] processCipher = this.processCipher(encryptedKeyInfo.getAlgorithm(), encryptedKeyInfo.getSalt(), encryptedKeyInfo.getIterationCount(), encryptedKeyInfo.getEncryptedData());
                this.loadPrivateKey(new PrivateKeyInfo(processCipher));
                ArrayUtils.clearBytes(processCipher, 0, processCipher.length);
                break;
            }
            case 12: {
                // Unencrypted key bag: the value is parsed directly, with no cipher step.
                this.loadPrivateKey(new PrivateKeyInfo(child2.getData()));
                break;
            }
            case 16: {
                final byte[] bytes = child2.getData();
                this.secretBags.add(bytes);
                break;
            }
            case 14: {
                // Only certificates whose type oid is "1.2.840.113549.1.9.22.1" are accepted. The
                // certificate bytes are the first child of the content.
                final Pkcs7.AuthParams authParams = new Pkcs7.AuthParams(child2.getData());
                if (!"1.2.840.113549.1.9.22.1".equals(authParams.getOid())) {
                    throw new NotSupportedException("unsupport certificate type");
                }
                final SubjectPublicKeyInfo add = new SubjectPublicKeyInfo(authParams.getContent().getChild(0).getData());
                this.certificates.add(add);
                break;
            }
            // These oids are accepted without processing, but the bag is still recorded in
            // safeBags below.
            case 15:
            case 17: {
                break;
            }
            default: {
                throw new ArgumentException("unknown safeBag oid");
            }
        }
        // The attributes must be a SET (tag 49) of SEQUENCEs, each holding an oid and a set of
        // values. Only oids at indices 18 and 19 have their values checked, by tag: 30 (BMPString)
        // and 4 (OCTET STRING). Other attributes pass unchecked, and no attribute is stored apart
        // from the bag itself.
        if (asn1Primitive.size() > 2) {
            final DerValue child3 = asn1Primitive.getChild(2);
            if (child3.getTag() != 49) {
                throw new ArgumentException("invalid safeBag attributes id");
            }
            for (int i = 0; i < child3.size(); ++i) {
                final DerValue child4 = child3.getChild(i);
                if (child4.getTag() != 48) {
                    throw new ArgumentException("invalid PKCS12 attributes id");
                }
                final DerValue child5 = child4.getChild(0);
                if (child5.getTag() != 6) {
                    throw new ArgumentException("invalid attribute id");
                }
                final String oidToString2 = Asn1Conversions.oidToString(child5);
                final DerValue child6 = child4.getChild(1);
                for (int j = 0; j < child6.size(); ++j) {
                    final DerValue child7 = child6.getChild(j);
                    switch (BlockCodec.oidMap.indexOf(oidToString2)) {
                        case 18: {
                            if (child7.getTag() != 30) {
                                throw new ArgumentException("invalid attribute value id");
                            }
                            // This continue moves on to the next attribute value, not past the
                            // outer loop.
                            continue;
                        }
                        case 19: {
                            if (child7.getTag() != 4) {
                                throw new ArgumentException("invalid attribute value id");
                            }
                            continue;
                        }
                    }
                }
            }
        }
        // The bag is recorded only after every check above has passed; a throw leaves safeBags
        // unchanged for this bag.
        this.safeBags.add(new CacheSlotInfo(oidToString, asn1Primitive));
    }

    /**
     * Expects a SEQUENCE of version, content info and optional MAC data. The content info must
     * have the data oid "1.2.840.113549.1.7.1", and its first child holds the DER of the
     * authenticated safe.
     */
    private void loadPfx(final byte[] data) {
        final DerValue asn1Primitive = new DerValue(data);
        if (asn1Primitive.getTag() != 48) {
            throw new ArgumentException("invalid data");
        }
        // Only the tag of the version is checked; its value is never read.
        if (asn1Primitive.getChild(0).getTag() != 2) {
            throw new ArgumentException("invalid PFX version");
        }
        final Pkcs7.AuthParams authParams = new Pkcs7.AuthParams(asn1Primitive.getChild(1));
        if (!authParams.getOid().equals("1.2.840.113549.1.7.1")) {
            throw new ArgumentException("invalid authenticated safe");
        }
        // The MAC data is optional; without it the content is loaded with no integrity check.
        if (asn1Primitive.size() > 2) {
            final DerValue child = asn1Primitive.getChild(2);
            if (child.getTag() != 48) {
                throw new ArgumentException("invalid MAC");
            }
            final DerValue child2 = child.getChild(0);
            if (child2.getTag() != 48) {
                throw new ArgumentException("invalid MAC");
            }
            // Only digest oid "1.3.14.3.2.26" is accepted, because calculateMac always uses
            // HMAC-SHA1.
            if (!"1.3.14.3.2.26".equals(Asn1Conversions.oidToString(child2.getChild(0).getChild(0)))) {
                throw new ArgumentException("unsupported HMAC");
            }
            final byte[] bytes = child2.getChild(1).getData();
            final DerValue child3 = child.getChild(1);
            if (child3.getTag() != 4) {
                throw new ArgumentException("missing MAC salt");
            }
            // A missing iteration count means 1, which replaces the minIterations default.
            this.iterations = 1;
            if (child.size() > 2) {
                final DerValue child4 = child.getChild(2);
                if (child4.getTag() != 2) {
                    throw new ArgumentException("invalid MAC iteration");
                }
                this.iterations = Asn1Conversions.integerValue(child4);
            }
            // The MAC covers the raw authenticated-safe bytes and is checked before any bag is
            // parsed, so a wrong password or altered data throws before any decryption.
            if (!arraysEqual(bytes, calculateMac(this.passwordBytes, child3.getData(), this.iterations, authParams.getContent().getChild(0).getData()))) {
                throw new IntegrityException("Invalid MAC - file may have been tampered!");
            }
        }
        final DerValue asn1Primitive2 = new DerValue(authParams.getContent().getChild(0).getData());
        for (int i = 0; i < asn1Primitive2.size(); ++i) {
            final Pkcs7.AuthParams authParams2 = new Pkcs7.AuthParams(asn1Primitive2.getChild(i));
            // Plain data content holds bags directly, and "1.2.840.113549.1.7.6" content must be
            // decrypted first. "1.2.840.113549.1.7.3" raises NotImplementedException, and any
            // other oid raises ArgumentException.
            if (authParams2.getOid().equals("1.2.840.113549.1.7.1")) {
                final DerValue asn1Primitive3 = new DerValue(authParams2.getContent().getChild(0).getData());
                for (int j = 0; j < asn1Primitive3.size(); ++j) {
                    this.loadSafeBag(asn1Primitive3.getChild(j));
                }
            }
            else if (authParams2.getOid().equals("1.2.840.113549.1.7.6")) {
                final Pkcs7.Action action = new Pkcs7.Action(authParams2.getContent().getChild(0));
                final DerValue asn1Primitive4 = new DerValue(this.decryptContent(action));
                for (int k = 0; k < asn1Primitive4.size(); ++k) {
                    this.loadSafeBag(asn1Primitive4.getChild(k));
                }
            }
            else {
                if (authParams2.getOid().equals("1.2.840.113549.1.7.3")) {
                    throw new NotImplementedException("public key encrypted");
                }
                throw new ArgumentException("unknown authenticatedSafe");
            }
        }
    }

    /**
     * The first byte of the key decides the format: 2 (an INTEGER) takes the DSA path, 48 (a
     * SEQUENCE) is parsed as RSA, and anything else is zeroed and rejected.
     */
    private void loadPrivateKey(final PrivateKeyInfo privateKeyInfo) {
        final byte[] privateKeyBytes = privateKeyInfo.getPrivateKeyBytes();
        final byte b = privateKeyBytes[0];
        if (b == 2) {
            final boolean[] array = { false };
            // A DSA key takes its domain parameters from the first certificate that has key data
            // and a DSA object. Because bags load in file order, only certificates already loaded
            // are visible. When none matches, the key is not added to privateKeys.
            final Iterator iterator = this.getCertificates().iterator();
            DsaKeyData dsaKeyData;
            while (true) {
                if (!iterator.hasNext()) {
                    array[0] = false;
                    dsaKeyData = new DsaKeyData();
                    break;
                }
                final SubjectPublicKeyInfo subjectPublicKeyInfo = (SubjectPublicKeyInfo) iterator.next();
                if (subjectPublicKeyInfo.getKeyData() == null) {
                    continue;
                }
                final DSA dsa = subjectPublicKeyInfo.getDsa();
                if (dsa != null) {
                    array[0] = true;
                    dsaKeyData = dsa.exportParameters(false);
                    break;
                }
            }
            final DsaKeyData keyPair = dsaKeyData.copy();
            if (array[0]) {
                this.privateKeys.add(PrivateKeyInfo.parseKeyPair(privateKeyBytes, keyPair.copy()));
            }
        }
        else {
            if (b != 48) {
                ArrayUtils.clearBytes(privateKeyBytes, 0, privateKeyBytes.length);
                throw new CryptographicException("Unknown private key format");
            }
            this.privateKeys.add(PrivateKeyInfo.parseRsaPrivateKey(privateKeyBytes));
        }
        // The key bytes are zeroed on both the kept and the dropped DSA path once parsing is done.
        ArrayUtils.clearBytes(privateKeyBytes, 0, privateKeyBytes.length);
    }

    /**
     * Returns false on a length mismatch and stops at the first differing byte. Both arrays must
     * be non-null.
     */
    private static boolean arraysEqual(final byte[] array, final byte[] array2) {
        if (array.length != array2.length) {
            return false;
        }
        for (int i = 0; i < array.length; ++i) {
            if (array[i] != array2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Derives a 20-byte HMAC key (the SHA-1 output size) through generateKey, which uses the
     * MAC_ID table. The HMAC then covers all of data.
     */
    private static byte[] calculateMac(final byte[] password, final byte[] salt, final int iterationCount, final byte[] data) {
        final KeyGenerator keyGeneratorR = new KeyGenerator();
        keyGeneratorR.setDigestName("SHA1");
        keyGeneratorR.setPassword(password);
        keyGeneratorR.setSalt(salt);
        keyGeneratorR.setIterationCount(iterationCount);
        final HmacSha1 hmacSha1 = (HmacSha1)Hmac.create();
        hmacSha1.setKey(keyGeneratorR.generateKey(20));
        return hmacSha1.keyedDigest(data, 0, data.length);
    }

    public static int getMaxPasswordLength() {
        return maxPasswordLength;
    }

    // Picks digest, cipher, key size and IV size from the encryption algorithm oid.
    private CipherAlgorithmBase createCipher(final String s, final byte[] salt, final int iterationCount) {
        // n is the key length in bytes and n2 the IV length. n2 stays 0 for RC4, so no IV or mode
        // is set for it. Example: index 8 gives SHA1, TripleDES, a 24-byte key and an 8-byte IV.
        int n = 0;
        int n2 = 0;
        String digestName;
        String s2;
        switch (BlockCodec.oidMap.indexOf(s)) {
            case 4: {
                digestName = "SHA1";
                s2 = "DES";
                n = 8;
                n2 = 8;
                break;
            }
            case 6: {
                digestName = "SHA1";
                s2 = "RC4";
                n = 16;
                break;
            }
            case 5: {
                digestName = "SHA1";
                s2 = "RC2";
                n = 4;
                n2 = 8;
                break;
            }
            case 10: {
                digestName = "SHA1";
                s2 = "RC2";
                n = 16;
                n2 = 8;
                break;
            }
            case 11: {
                digestName = "SHA1";
                s2 = "RC2";
                n = 5;
                n2 = 8;
                break;
            }
            case 7: {
                digestName = "SHA1";
                s2 = "RC4";
                n = 5;
                break;
            }
            case 8: {
                digestName = "SHA1";
                s2 = "TripleDES";
                n = 24;
                n2 = 8;
                break;
            }
            case 9: {
                digestName = "SHA1";
                s2 = "TripleDES";
                n = 16;
                n2 = 8;
                break;
            }
            case 0: {
                digestName = "MD2";
                s2 = "DES";
                n = 8;
                n2 = 8;
                break;
            }
            case 2: {
                digestName = "MD2";
                s2 = "RC2";
                n = 4;
                n2 = 8;
                break;
            }
            case 1: {
                digestName = "MD5";
                s2 = "DES";
                n = 8;
                n2 = 8;
                break;
            }
            case 3: {
                digestName = "MD5";
                s2 = "RC2";
                n = 4;
                n2 = 8;
                break;
            }
            default: {
                throw new NotSupportedException(StringUtils2.concatAll("unknown oid ", null));
            }
        }
        // generateMac derives from KEY_ID and generateIv from IV_ID. The cipher key and IV
        // therefore differ even with the same password, salt and count.
        final KeyGenerator keyGeneratorR = new KeyGenerator();
        keyGeneratorR.setPassword(this.passwordBytes);
        keyGeneratorR.setSalt(salt);
        keyGeneratorR.setIterationCount(iterationCount);
        keyGeneratorR.setDigestName(digestName);
        final CipherAlgorithmBase byName = CipherAlgorithmBase.createByName(s2);
        byName.setKey(keyGeneratorR.generateMac(n));
        if (n2 > 0) {
            byName.setIV(keyGeneratorR.generateIv(n2));
            byName.setMode(1);
        }
        return byName;
    }

    /**
     * Encodes the password as UTF-16BE with a zero terminator. Example: "ab" gives n=1 and n2=2,
     * so a 6-byte array gets 4 encoded bytes and ends with two zero bytes. "ab\0" gives n=0 and 6
     * bytes, all written by the encoder.
     */
    public void setPassword(final String str) {
        if (str != null) {
            if (str.length() > 0) {
                final int length = str.length();
                int n = 0;
                int n2;
                if (length < this.getMaxPasswordLength()) {
                    if (str.charAt(length - 1) != '\0') {
                        n = 1;
                    }
                    n2 = length;
                }
                else {
                    n2 = this.getMaxPasswordLength();
                }
                this.passwordBytes = new byte[(n2 + n << 1)];
                Encoding.getBigEndianUnicodeEncoding().getBytes(str, 0, n2, this.passwordBytes, 0);
            }
            else {
                // An empty string becomes just the two-byte terminator. That differs from null,
                // which leads KeyGenerator to an empty password.
                this.passwordBytes = new byte[2];
            }
        }
        else {
            this.passwordBytes = null;
        }
    }

    /**
     * In the algorithm parameters, child 0 holds the salt and child 1 the iteration count. These
     * are passed with the oid and ciphertext to processCipher.
     */
    public byte[] decryptContent(final Pkcs7.Action action) {
        return this.processCipher(action.getAuthParams().getOid(), action.getAuthParams().getContent().getChild(0).getData(), Asn1Conversions.integerValue(action.getAuthParams().getContent().getChild(1)), action.getEncryptedContent());
    }

    /**
     * When passwordChanged is set, rebuilds from bags with oid "1.2.840.113549.1.12.10.1.3",
     * skipping the certificate-type check that loadSafeBag makes. Returns the live collection
     * itself, so callers' changes affect this object.
     */
    public DictInitializer getCertificates() {
        if (this.passwordChanged) {
            this.certificates.clear();
            for (final CacheSlotInfo cacheSlotInfo : (Iterable<CacheSlotInfo>) this.safeBags) {
                if (!StringUtils2.equalsSafe(cacheSlotInfo.getOid(), "1.2.840.113549.1.12.10.1.3")) {
                    continue;
                }
                final DerValue child = cacheSlotInfo.getValue().getChild(1);
                final Pkcs7.AuthParams authParams = new Pkcs7.AuthParams(child.getData());
                this.certificates.add(new SubjectPublicKeyInfo(authParams.getContent().getChild(0).getData()));
            }
            this.passwordChanged = false;
        }
        return this.certificates;
    }

    /**
     * Rebuilds from both plain and encrypted key bags. Unlike loadPrivateKey, DSA keys get a fresh
     * DsaKeyData rather than certificate parameters, and keys with any other first byte are
     * skipped instead of raising an error.
     */
    public ObjectArrayList getKeys() {
        if (this.keysNeedRebuild) {
            this.privateKeys.clear();
            for (final CacheSlotInfo cacheSlotInfo : (Iterable<CacheSlotInfo>) this.safeBags) {
                if (StringUtils2.equalsSafe(cacheSlotInfo.getOid(), "1.2.840.113549.1.12.10.1.1")) {
                    final byte[] privateKeyBytes = new PrivateKeyInfo(cacheSlotInfo.getValue().getChild(1).getData()).getPrivateKeyBytes();
                    final byte b = privateKeyBytes[0];
                    if (b != 2) {
                        if (b == 48) {
                            this.privateKeys.add(PrivateKeyInfo.parseRsaPrivateKey(privateKeyBytes));
                        }
                    }
                    else {
                        final DsaKeyData dsaKeyData = new DsaKeyData();
                        this.privateKeys.add(PrivateKeyInfo.parseKeyPair(privateKeyBytes, dsaKeyData.copy()));
                    }
                    ArrayUtils.clearBytes(privateKeyBytes, 0, privateKeyBytes.length);
                }
                else {
                    if (!StringUtils2.equalsSafe(cacheSlotInfo.getOid(), "1.2.840.113549.1.12.10.1.2")) {
                        continue;
                    }
                    final EncryptedKeyInfo encryptedKeyInfo = new EncryptedKeyInfo(cacheSlotInfo.getValue().getChild(1).getData());
                    final byte[] processCipher = this.processCipher(encryptedKeyInfo.getAlgorithm(), encryptedKeyInfo.getSalt(), encryptedKeyInfo.getIterationCount(), encryptedKeyInfo.getEncryptedData());
                    final byte[] privateKeyBytes2 = new PrivateKeyInfo(processCipher).getPrivateKeyBytes();
                    final byte b2 = privateKeyBytes2[0];
                    if (b2 != 2) {
                        if (b2 == 48) {
                            this.privateKeys.add(PrivateKeyInfo.parseRsaPrivateKey(privateKeyBytes2));
                        }
                    }
                    else {
                        final DsaKeyData dsaKeyData2 = new DsaKeyData();
                        this.privateKeys.add(PrivateKeyInfo.parseKeyPair(privateKeyBytes2, dsaKeyData2.copy()));
                    }
                    ArrayUtils.clearBytes(privateKeyBytes2, 0, privateKeyBytes2.length);
                    ArrayUtils.clearBytes(processCipher, 0, processCipher.length);
                }
            }
            this.keysNeedRebuild = false;
        }
        return ObjectArrayList.readOnly(this.privateKeys);
    }

    /**
     * s is the algorithm oid, array the salt, n the iteration count and array2 the input. The
     * whole input goes through one transformFinal call. The cipher is closed in finally even when
     * the transform throws; if createCipher throws, byName stays null and there is nothing to
     * close.
     */
    public byte[] processCipher(final String s, final byte[] array, final int n, final byte[] array2) {
        CipherAlgorithmBase byName = null;
        try {
            byName = this.createCipher(s, array, n);
            final byte[] transformFinal = byName.createTransform().transformFinal(array2, 0, array2.length);
            return transformFinal;
        }
        finally {
            if (byName != null) {
                byName.close();
            }
        }
    }

    /**
     * Password-based byte derivation: set the digest name, password, salt and iteration count
     * before calling a generate method. Each generate method prefixes a different 64-byte purpose
     * table.
     */
    public static class KeyGenerator
    {
        private static byte[] KEY_ID;
        private static byte[] IV_ID;
        private static byte[] MAC_ID;
        /**
         * Total number of hash rounds per output block, counting the first; deriveBytes loops
         * until l reaches this value.
         */
        private int iterationCount;
        private String digestName;
        private byte[] salt;
        private byte[] password;

        public KeyGenerator() {
        }

        // Derives size bytes from the purpose id and the salt and password, each repeated to a multiple of 64 bytes.
        private byte[] deriveBytes(final byte[] purposeId, final int size) {
            final HashAlgorithm byName = HashAlgorithm.createByName(this.digestName);
            // Output bytes per hash: for SHA1, 160 >> 3 = 20.
            final int n = byName.getHashSize() >> 3;
            final byte[] array = new byte[size];
            byte[] array2;
            if (this.salt != null && this.salt.length != 0) {
                // Rounds up to a multiple of 64 by repeating the salt; an 8-byte salt fills 64
                // bytes with 8 copies, and a 70-byte salt fills 128.
                final int n2 = (this.salt.length + 64 - 1) / 64 * 64;
                array2 = new byte[n2];
                for (int i = 0; i != n2; ++i) {
                    array2[i] = this.salt[i % this.salt.length];
                }
            }
            else {
                array2 = new byte[0];
            }
            byte[] array3;
            // A null or empty password adds no bytes; the same holds for the salt above.
            if (this.password != null && this.password.length != 0) {
                final int n3 = (this.password.length + 64 - 1) / 64 * 64;
                array3 = new byte[n3];
                for (int j = 0; j != n3; ++j) {
                    array3[j] = this.password[j % this.password.length];
                }
            }
            else {
                array3 = new byte[0];
            }
            final byte[] array4 = new byte[array2.length + array3.length];
            ArrayCopier.copyArray(ArrayBase.asArray(array2), 0, ArrayBase.asArray(array4), 0, array2.length);
            ArrayCopier.copyArray(ArrayBase.asArray(array3), 0, ArrayBase.asArray(array4), array2.length, array3.length);
            final byte[] array5 = new byte[64];
            // The number of blocks is size divided by the hash length, rounded up: size 24 with n
            // 20 gives 2 blocks, and size 0 gives none and an empty result.
            for (int n4 = (size + n - 1) / n, k = 1; k <= n4; ++k) {
                // Hashes the purpose table followed by the salt-and-password buffer. initialize
                // then resets the digest so the next block starts fresh.
                byName.transformBlock(purposeId, 0, purposeId.length, purposeId, 0);
                byName.transformFinal(array4, 0, array4.length);
                byte[] array6 = byName.getHash();
                byName.initialize();
                for (int l = 1; l != this.iterationCount; ++l) {
                    array6 = byName.computeHashRange(array6, 0, array6.length);
                }
                // Repeats the hash to 64 bytes: with a 20-byte hash, byte 63 takes array6[3].
                for (int n5 = 0; n5 != 64; ++n5) {
                    array5[n5] = array6[n5 % array6.length];
                }
                // Adds the repeated hash plus one to every 64-byte block of the input, big-endian with carry.
                for (int n6 = 0; n6 != array4.length / 64; ++n6) {
                    int n7 = 1;
                    for (int n8 = n6 * 64 + 64 - 1; n8 >= n6 * 64; --n8) {
                        // Example: bytes 0xFF and 0x00 plus a carry of 1 give 0x100, so the stored
                        // byte is 0 and 1 carries to the next byte to the left. A carry out of
                        // byte 0 of a block is dropped.
                        n7 += ((0xFF & (array5[n8 - n6 * 64] & 0xFF)) + (0xFF & (array4[n8] & 0xFF)));
                        array4[n8] = (byte)n7;
                        n7 >>= 8;
                    }
                }
                // Only the last block may be cut short: with size 24 and n 20, block 2 copies 24 -
                // 20 = 4 bytes.
                if (k == n4) {
                    ArrayCopier.copyArray(ArrayBase.asArray(array6), 0, ArrayBase.asArray(array), (k - 1) * n, size - (k - 1) * n);
                }
                else {
                    ArrayCopier.copyArray(ArrayBase.asArray(array6), 0, ArrayBase.asArray(array), (k - 1) * n, array6.length);
                }
            }
            return array;
        }

        /**
         * A null array becomes an empty password. Any other array is cloned, so later changes to
         * the caller's array do not affect derivation.
         */
        public void setPassword(final byte[] array) {
            if (array == null) {
                this.password = new byte[0];
            }
            else {
                this.password = (byte[])array.clone();
            }
        }

        public void setIterationCount(final int iterationCount) {
            this.iterationCount = iterationCount;
        }

        public void setDigestName(final String digestName) {
            this.digestName = digestName;
        }

        /**
         * A null salt stays null, and deriveBytes treats it the same as an empty one.
         */
        public void setSalt(final byte[] array) {
            if (array != null) {
                this.salt = (byte[])array.clone();
            }
            else {
                this.salt = null;
            }
        }

        public byte[] generateKey(final int n) {
            // Uses the MAC_ID table; calculateMac calls this for the HMAC key.
            return this.deriveBytes(KeyGenerator.MAC_ID, n);
        }

        public byte[] generateIv(final int n) {
            // Uses the IV_ID table; createCipher calls this for block-cipher IVs.
            return this.deriveBytes(KeyGenerator.IV_ID, n);
        }

        public byte[] generateMac(final int n) {
            // Uses the KEY_ID table; createCipher calls this for the cipher key.
            return this.deriveBytes(KeyGenerator.KEY_ID, n);
        }

        static {
            // Each table is 64 bytes of a single repeated value, so each purpose starts its hash
            // input from a different fixed prefix.
            KeyGenerator.KEY_ID = new byte[] {
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                    1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
            KeyGenerator.IV_ID = new byte[] {
                    2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                    2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                    2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                    2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
            KeyGenerator.MAC_ID = new byte[] {
                    3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                    3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                    3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
                    3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 };
        }
    }
}
