/*
 * Base class for handlers that encrypt and decrypt PDF object bytes. create reads the encryption
 * dictionary from the context's codec and picks a subclass by its Filter name, or the standard
 * handler when there is no dictionary. It then calls readParameters, which fills the protected key
 * fields. encryptBytes and decryptBytes choose a cipher by the context's count value. For every
 * value except 3 they first derive a per-object key with computeObjectKey; for 3 they use the
 * stored key as it is.
 */
package app.pdf.core.engine.security;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import lib.pdf.core.engine.fontutil.FontResolver;
import pdf.engine.core.impl.publickey.PubSecHandler;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.MathUtil;
import app.forms.runtime.core.system.NotImplementedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.security.cryptography.CipherTransform;
import app.forms.core.util.base.StringIndex;
import pdf.chart.PdfSignatureUtils;

/**
 * PDF security handler.
 */
public abstract class SecurityHandler {

    /**
     * Each name's position matches a case in create's switch: 0 is Adobe.APS, 1 is Standard and 2
     * is Adobe.PubSec. Reordering these names changes which handler is built, and an unlisted
     * filter reaches default and throws.
     */
    private static final StringIndex FILTER_NAMES = new StringIndex("Adobe.APS", "Standard", "Adobe.PubSec");

    protected SecurityHandler(SegmentHeader context) {
        this.context = context;
    }

    public static SecurityHandler create(SegmentHeader context) {
        if (context.getCodec() == null) {
            throw new ArgumentNullException("trailerable");
        }

        PdfDictionary encryptDict = context.getCodec().getNullObject();
        SecurityHandler handler;

        // A missing encryption dictionary is not an error here; it falls back to the standard
        // handler.
        if (encryptDict != null) {
            String filter = encryptDict.getValueOf("Filter").toString();
            switch (FILTER_NAMES.indexOf(filter)) {
                case 0:
                    handler = new LicenseDecryptor(context);
                    break;
                case 1:
                    handler = new StandardSecurityHandler(context);
                    break;
                case 2:
                    handler = new PubSecHandler(context);
                    break;
                default:
                    throw new UnsupportedOperationException(StringUtils2.concat("Filter type ", filter));
            }
        } else {
            handler = new StandardSecurityHandler(context);
        }

        // Every handler runs readParameters before it is returned, so the key fields are set
        // before the first encrypt or decrypt call.
        handler.readParameters();
        return handler;
    }

    /**
     * Returns the key length in bytes for the context's algorithm value: 0 gives 5 and 2 gives 16.
     * 1 gives keyLengthBits/8 when positive (128 bits gives 16), otherwise 16. 3 gives 32, and any
     * other value throws.
     */
    protected final int computeKeyLength() {
        int computedKeyLength;
        switch (context.getCount()) {
            case 0:
                computedKeyLength = 5;
                break;
            case 1:
                if (keyLengthBits > 0) {
                    return keyLengthBits / 8;
                } else {
                    computedKeyLength = 16;
                    break;
                }
            case 2:
                computedKeyLength = 16;
                break;
            case 3:
                computedKeyLength = 32;
                break;
            default:
                throw new IllegalStateException("Unsupported crypto key length.");
        }
        return computedKeyLength;
    }

    public abstract void readParameters();

    public final SegmentHeader getContext() {
        return context;
    }

    /**
     * Values 0 and 1 share the same RC4 call. Value 2 passes the per-object key to the IV-based
     * decryptor. Value 3 passes the whole stored key.
     */
    public byte[] decryptBytes(byte[] bytes, int objectNumber, int generationNumber) {

        byte[] objectKey = null;
        // No object key is built for value 3, because that branch uses key directly.
        if (context.getCount() != 3) {
            objectKey = computeObjectKey(objectNumber, generationNumber);
        }
        switch (context.getCount()) {
            case 0:
            case 1:
                return FontResolver.rc4Crypt(bytes, objectKey);

            case 2:
                return PdfSignatureUtils.decryptWithIv(bytes, objectKey, true);

            case 3:
                return PdfSignatureUtils.decryptWithIv(bytes, key, true);

            default:
                throw new NotImplementedException("Unknown security algorithm");
        }
    }

    public abstract PdfDictionary getEncryptDictionary();

    /**
     * Mirrors decryptBytes. The RC4 branch makes the same call in both directions, while the
     * IV-based branches encrypt with a freshly generated IV.
     */
    public byte[] encryptBytes(byte[] bytes, int objectNumber, int generationNumber) {
        byte[] objectKey = null;
        if (context.getCount() != 3) {
            objectKey = computeObjectKey(objectNumber, generationNumber);
        }
        switch (context.getCount()) {
            case 0:
            case 1:
                return FontResolver.rc4Crypt(bytes, objectKey);

            case 2:
                return PdfSignatureUtils.encryptWithRandomIv(bytes, objectKey);

            case 3:
                return PdfSignatureUtils.encryptWithRandomIv(bytes, key);

            default:
                throw new NotImplementedException("Unknown security algorithm");
        }
    }

    /**
     * Builds the per-object key. It copies the first keyLen bytes of key, appends five bytes taken
     * from the object and generation numbers, and feeds them through the shared cipher. Value 2
     * also feeds a salt. The cipher output is then cut to min(keyLen+5, 16) bytes.
     */
    protected byte[] computeObjectKey(int objectNumber, int generationNumber) {
        byte[] key0 = key;
        int algorithm = context.getCount();
        int keyLen;

        // The lengths match computeKeyLength, except that 3 and unknown values give 0 here instead
        // of throwing.
        switch (algorithm) {
            case 0:
                keyLen = 5;
                break;
            case 1:
                if (keyLengthBits > 0) {
                    keyLen = keyLengthBits / 8;
                } else {
                    keyLen = 16;
                }
                break;
            case 2:
                keyLen = 16;
                break;
            default:
                keyLen = 0;
                break;
        }

        byte[] objectKey = new byte[keyLen];
        // key must hold at least keyLen bytes for this copy.
        ArrayBase.copy(ArrayBase.asArray(key0), ArrayBase.asArray(objectKey), keyLen);
        // Only the low 24 bits of the object number and the low 16 bits of the generation are
        // used, low byte first. Object 0x012345 with generation 2 gives 0x45, 0x23, 0x01, 0x02,
        // 0x00.
        byte[] extra = {(byte) objectNumber, (byte) (objectNumber >> 8), (byte) (objectNumber >> 16), (byte) generationNumber, (byte) (generationNumber >> 8)};

        // The cipher is a field shared across calls, so it is reset here to drop input left over
        // from the previous key.
        cipher.reset();
        // The output is written back into objectKey itself.
        cipher.processBytes(objectKey, 0, ArrayBase.asArray(objectKey).getTotalLength(), objectKey, 0);
        switch (algorithm) {
            case 0:
            case 1:
                // For the RC4 values, the five number bytes are the final input.
                cipher.doFinal(extra, 0, ArrayBase.asArray(extra).getTotalLength());
                break;
            case 2:
                // For value 2, the number bytes are only an intermediate step; the salt completes
                // the input.
                cipher.processBytes(extra, 0, ArrayBase.asArray(extra).getTotalLength(), extra, 0);
                // salt bytes appended for AES object keys
                byte[] saltArray = {0x73, 0x41, 0x6C, 0x54};
                cipher.doFinal(saltArray, 0, ArrayBase.asArray(saltArray).getTotalLength());
                break;
        }

        // With keyLen 5 the result is 10 bytes; with keyLen 16 it is capped at 16 bytes.
        byte[] key1 = new byte[MathUtil.min(ArrayBase.asArray(objectKey).getTotalLength() + 5, 16)];
        ArrayBase.copy(ArrayBase.asArray(cipher.getOutput()), ArrayBase.asArray(key1), ArrayBase.asArray(key1).getTotalLength());

        return key1;
    }

    /**
     * Encryption key.
     */
    protected byte[] key;

    /**
     * Revision
     */
    protected byte revision;

    /**
     * CipherTransform to en/de crypt data.
     */
    protected CipherTransform cipher;

    /**
     * O-entry.
     */
    protected byte[] ownerKey;

    /**
     * The U-entry.
     */
    protected byte[] userKey;

    /**
     * The O-entry as byte string.
     */
    protected byte[] ownerEntry;

    /**
     * The U-entry as byte string.
     */
    protected byte[] userEntry;

    /**
     * Bit length of encryption key.
     */
    protected int keyLengthBits;

    /**
     * The key.
     */
    protected byte[] encryptionKey;

    /**
     * The file id.
     */
    protected byte[] fileId;

    protected boolean enabled = true;

    /**
     * Supplies the codec and the count value that selects the algorithm. It is set once, in the
     * constructor.
     */
    private final SegmentHeader context;
}
