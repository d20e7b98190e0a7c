/*
 * Holds the settings of one record cipher suite and does the work its subclasses share: key
 * expansion, padding and encrypting outgoing data, and decrypting incoming data before splitting
 * off the keyed-hash tail. The constructor fixes the algorithm ids, the sizes and the padding
 * flag, and derives totalLength from them. setParams must then supply the protocol parameters
 * before initEngines runs. initEngines builds one cipher for encrypting and a separate one for
 * decrypting, and chooses their keys by whether params is a ConnectionState. padConcat writes
 * through the encrypting transform and splitCiphertext reads through the decrypting one, so both
 * depend on initEngines having run. deriveKey XORs two cbcEncrypt expansions.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.dotnet.runtime.system.crypto.BlockCodec;
import app.forms.dotnet.runtime.system.crypto.CipherAlgorithmBase;
import app.forms.dotnet.runtime.system.crypto.NullArgumentException;
import app.forms.dotnet.runtime.system.crypto.HashAlgorithm;
import app.forms.dotnet.runtime.system.crypto.ConvertibleValue;
import app.forms.dotnet.runtime.system.crypto.Md5;
import app.forms.dotnet.runtime.system.crypto.RC2;
import app.forms.dotnet.runtime.system.crypto.RijndaelAlgorithm;
import app.forms.dotnet.runtime.system.crypto.Sha1;
import app.forms.dotnet.runtime.system.crypto.TripleDes;
import app.forms.engine.internal.system.providers.Arc4Cipher;
import app.forms.dotnet.runtime.system.crypto.Hmac;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;

/**
 * Subclasses supply the per-block transforms and reset, while this base class owns the engines,
 * their transforms and the keyed hashes.
 */
public abstract class BlockModeCipher {

    /**
     * A zero-length array shared by all instances and any caller.
     */
    public static byte[] emptyBytes = new byte[0];

    private short keyId;
    private String algorithmName;
    // Selects the cipher algorithm created in initEngines().
    private int modeId;
    // Selects the hash algorithm: 0 for MD5, 2 for SHA-1.
    private int algorithmId;
    /**
     * The encrypting transform of engine. initEngines sets it and padConcat uses it.
     */
    private BlockCodec ivEngine;
    private int blockLength;
    private boolean paddingEnabled;
    // Set to 1 when the constructor's pad flag is true.
    private int paddingMode;
    private byte headerByte;
    // Multiplied by 8 and passed to the cipher as key size.
    private byte ivBits;
    private short extra;
    private byte trailer;
    // Block size in bytes, used for padding and passed to the cipher multiplied by 8.
    private byte footer;
    /**
     * Protocol parameters that supply the write keys, IVs and MAC keys. They must be set before
     * buildHeader or initEngines is called.
     */
    private TlsProtocolBase params;
    private CipherAlgorithmBase altEngine;
    private CipherAlgorithmBase engine;
    /**
     * The decrypting transform of altEngine. initEngines sets it and splitCiphertext decrypts
     * through it.
     */
    private BlockCodec macEngine;
    /**
     * Computed once in the constructor and never updated afterwards.
     */
    private int totalLength;

    /**
     * A keyed hash built over createBaseEngine by initEngines. Subclasses read it through
     * getEncryptor.
     */
    private ConvertibleValue encryptor;

    private ConvertibleValue decryptor;

    public BlockModeCipher(short keyId, String algorithmName, int modeId,
                    int algorithmId, int blockLength,
                    boolean paddingEnabled,
                    boolean pad,
                    byte headerByte, byte ivBits, short extra, byte p1, byte p2) {
        super();

        this.keyId = keyId;
        this.algorithmName = algorithmName;
        this.modeId = modeId;
        this.algorithmId = algorithmId;

        this.blockLength = blockLength;
        this.paddingEnabled = paddingEnabled;
        // Without the flag, paddingMode keeps its default of 0, which padConcat, splitCiphertext
        // and initEngines all treat as no padding.
        if (pad)
        {
            this.paddingMode = 1;
        }
        this.headerByte = headerByte;
        this.ivBits = ivBits;
        this.extra = extra;
        this.trailer = p1;
        this.footer = p2;

        // This is assigned last because computeOverhead reads algorithmId, which is set above.
        // Example: headerByte 20, SHA-1 (20) and trailer 16 give (20 + 20 + 16) << 1 = 112.
        this.totalLength = (Conversions.toInt(this.headerByte, 6) + this.computeOverhead() + Conversions.toInt(this.trailer, 6)) << 1;
    }


    /**
     * Writes a big-endian short at the given offset.
     */
    static void writeShort(byte[] inArray, int startIndex, short value) {
        // startIndex may be at most length - 2 so that both bytes fit. Example: the value 0x1234
        // written at index 0 yields 0x12 and then 0x34.
        if (startIndex > inArray.length - 2) {
            throw new ArgumentException("offset");
        }

        inArray[startIndex] = Conversions.toByte(value >> 8, 9);
        inArray[startIndex + 1] = Conversions.toByte(value, 7);
    }

    /**
     * Writes a big-endian long into the eight bytes of the array from startIndex on.
     */
    static void writeLong(byte[] inArray, int startIndex, long value) {

        // startIndex may be at most length - 8. Bytes go most significant first, so
        // 0x0102030405060708 is stored as 01 through 08.
        if (startIndex > inArray.length - 8) {
            throw new ArgumentException("offset");
        }

        inArray[startIndex] = Conversions.toByte(value >> 56, 12);
        inArray[startIndex + 1] = Conversions.toByte(value >> 48, 12);
        inArray[startIndex + 2] = Conversions.toByte(value >> 40, 12);
        inArray[startIndex + 3] = Conversions.toByte(value >> 32, 12);
        inArray[startIndex + 4] = Conversions.toByte(value >> 24, 12);
        inArray[startIndex + 5] = Conversions.toByte(value >> 16, 12);
        inArray[startIndex + 6] = Conversions.toByte(value >> 8, 12);
        inArray[startIndex + 7] = Conversions.toByte(value, 12);
    }


    /**
     * Returns 48 bytes from the parameters whose first two bytes hold the connection's version.
     */
    public byte[] buildHeader() {

        TlsProtocolBase sslParams = this.params;
        // The cast requires params to be a ConnectionState, and any other type throws
        // ClassCastException. setParams must also have been called first.
        ConnectionState connection = (ConnectionState) sslParams;
        byte[] shalParams = sslParams.getSecureRandomBytes(48);

        // Only the first two of the 48 random bytes are overwritten, and the other 46 stay random.
        shalParams[0] = Conversions.toByte(connection.getVersion() >> 8, 9);
        shalParams[1] = Conversions.toByte(connection.getVersion(), 7);

        return shalParams;
    }

    public TlsProtocolBase getParams() {
        return this.params;
    }

    public abstract void processBlock(byte[] block);

    public abstract void reset();

    public int getBlockLength()
    {
        return this.blockLength;
    }

    public void setParams(TlsProtocolBase value) {
        this.params = value;
    }

    public String getAlgorithmName() {
        return this.algorithmName;
    }

    /**
     * Decrypts the array in place and splits it into the payload and the hash-sized tail.
     */
    public void splitCiphertext(byte[] byteArray,
                                byte[][] stage,
                                byte[][] sub) {
        // Input shorter than one hash, plus the length byte in padding mode, is rejected before
        // anything is decrypted.
        int minimumLength = this.computeOverhead() + (this.getPaddingMode() == 1 ? 1 : 0);
        if (byteArray.length < minimumLength) {
            throw new ArgumentException("data");
        }

        // Decrypts in place, so byteArray holds plaintext afterwards. The transform exists only
        // after initEngines has run.
        this.macEngine.transformBlock(byteArray, 0, byteArray.length, byteArray, 0);

        int length = 0;
        // In padding mode the last byte holds the padding length.
        // A length that does not fit the record is treated as no padding.
        if (this.getPaddingMode() == 1) {
            length = Conversions.toInt(byteArray[byteArray.length-1], 6);
            // Example: 48 bytes, SHA-1 (20) and a last byte of 7 give 48 - 8 - 20 = 20 payload
            // bytes. A last byte of 30 gives -3, so the fallback yields 48 - 1 - 20 = 27.
            length = byteArray.length - (1 + length) - this.computeOverhead();
            if (length < 0) {
                length = byteArray.length - 1 - this.computeOverhead();
            }
        } else {
            length = byteArray.length - this.computeOverhead();
        }
        // Results come back through the first slot of stage and of sub, so both arrays need a
        // length of at least 1. The hash bytes are taken directly after the payload.
        stage[0] = new byte[length];
        sub[0] = new byte[this.computeOverhead()];
        ArrayCopier.copyArray(ArrayBase.asArray(byteArray), 0, ArrayBase.asArray(stage[0]), 0, stage[0].length);
        ArrayCopier.copyArray(ArrayBase.asArray(byteArray), stage[0].length, ArrayBase.asArray(sub[0]), 0, sub[0].length);
    }

    /**
     * Splits pName into two halves, expands the first with MD5 and the second with SHA-1
     * over the ASCII password followed by random, and XORs both results.
     * @return count derived bytes
     */
    public byte[] deriveKey(byte[] pName, String password, byte[] random, int count) {

        // For odd lengths both halves share the middle byte.
        int halfLength = pName.length >> 1;

        // Example: 47 bytes give the halves [0, 24) and [23, 47), while 48 bytes give [0, 24) and
        // [24, 48).
        if ((pName.length & 1) == 1) {
            ++halfLength;
        }

        DataStream processStream = new DataStream();
        processStream.writeBytes(Encoding.getAscii().encodeString(password));
        processStream.writeBytes(random);

        // This seed is used by both expansions: the ASCII bytes of the password followed by
        // random.
        byte[] shalParams = processStream.getBytes();
        processStream.clear();

        byte[] mHalf = new byte[halfLength];
        ArrayBase baseContainer = ArrayBase.asArray(pName);
        ArrayBase innerContainer = ArrayBase.asArray(mHalf);
        ArrayCopier.copyArray(baseContainer, 0, innerContainer, 0, halfLength);

        byte[] rHalf = new byte[halfLength];
        ArrayCopier.copyArray(ArrayBase.asArray(pName),
                pName.length - halfLength, ArrayBase.asArray(rHalf), 0,
                halfLength);

        // Each expansion returns exactly count bytes, which keeps the XOR loop below within
        // bounds.
        byte[] msKey = this.cbcEncrypt(Md5.create(), mHalf,
                shalParams, count);
        byte[] shalValue = this.cbcEncrypt(
                Sha1.create(), rHalf, shalParams, count);

        byte[] targetArray = new byte[count];

        for (int ctrfld = 0; ctrfld < count; ++ctrfld) {
            targetArray[ctrfld] = Conversions.toByte(
                    Conversions.toInt(msKey[ctrfld], 6) ^ Conversions.toInt(shalValue[ctrfld], 6), 9);
        }

        return targetArray;
    }

    /**
     * Returns whether padding is enabled.
     */
    public boolean isPaddingEnabled() {
        return this.paddingEnabled;
    }

    public byte getHeaderByte() {
        return this.headerByte;
    }

    /**
     * Returns the padding mode.
     */
    public int getPaddingMode() {
        return this.paddingMode;
    }

    /**
     * Concatenates both arrays, pads to the block size in padding mode and encrypts the result in place.
     */
    public byte[] padConcat(byte[] byteArray, byte[] length) {
        // The output length starts as the sum of both inputs, and outside padding mode nothing is
        // added to it.
        int __delta = byteArray.length + length.length;
        int __value = 0;

        if (this.getPaddingMode() == 1) {

            // One extra byte for the padding length.
            ++__delta;
            // Example: 30 + 20 bytes with footer 16 give 51 after the length byte; 51 % 16 = 3, so
            // 13 padding bytes bring the total to 64. footer must be nonzero here, or the modulo
            // throws ArithmeticException.
            __value = Conversions.toInt(this.footer, 6) - (__delta % Conversions.toInt(this.footer, 6));
            // A result equal to footer means the length is already aligned, so no padding is
            // added. The final length byte then keeps the 0 it got from the new array.
            if (__value == Conversions.toInt(Byte.valueOf(this.footer), 6)) {
                __value = 0;
            }
            __delta += __value;
        }
        byte[] buffArray = new byte[__delta];
        ArrayBase baseContainer = ArrayBase.asArray(byteArray);
        ArrayBase innerArrayValue = ArrayBase.asArray(buffArray);
        ArrayCopier.copyArray(baseContainer, 0, innerArrayValue, 0, byteArray.length);
        ArrayBase newArrayValue = ArrayBase.asArray(length);
        ArrayBase arrayBuff = ArrayBase.asArray(buffArray);
        ArrayCopier.copyArray(newArrayValue, 0, arrayBuff, byteArray.length, length.length);

        // Padding bytes and the length byte all hold the padding length.
        if (__value > 0) {
            // Writes __value + 1 bytes, covering the padding and the trailing length byte. In the
            // example above, positions 50 to 63 all hold 13.
            for (int position = (byteArray.length + length.length); position < (byteArray.length + length.length) + (__value + 1); ++position) {
                buffArray[position] = Conversions.toByte(__value, 9);
            }
        }

        // Encrypts the whole padded buffer in place, which needs the transform that initEngines
        // creates.
        this.ivEngine.transformBlock(buffArray, 0, __delta, buffArray, 0);

        return buffArray;
    }

    /**
     * Creates the hash algorithm selected by algorithmId, or null.
     */
    final HashAlgorithm createBaseEngine() {

        HashAlgorithm hashAlgorithm = null;
        // The ids match computeOverhead, so the hash this returns has the length reserved there.
        switch (this.algorithmId) {
            case 0:
                hashAlgorithm = Md5.create();
                break;
            case 2:
                hashAlgorithm = Sha1.create();
                break;
            default:
                break;
        }

        return hashAlgorithm;
    }

    public abstract byte[] transformBlock(byte prevValues, byte[] data);

    /**
     * Returns the trailer for this instance.
     */
    public byte getTrailer() {
        return this.trailer;
    }

    /**
     * Expands msgValue, used as the keyed-hash key, over the seed secretBits
     * by chained keyed hashing.
     * @return iterCount bytes
     */
    public byte[] cbcEncrypt(HashAlgorithm iMd5sValue,
                             byte[] msgValue,
                             byte[] secretBits,
                             int iterCount) {
        // The hash size is reported in bits, so MD5 gives 16 bytes here.
        int hashSize = iMd5sValue.getHashSize() / 8;
        int totalRounds = (iterCount / hashSize);
        int excessBytes = iterCount % hashSize;

        // The round count is rounded up. Example: 40 bytes with a 16-byte hash take 3 rounds and
        // produce 48 bytes, of which the first 40 are returned. An iterCount of 0 runs no rounds
        // and returns an empty array.
        if (excessBytes > 0) {
            ++totalRounds;
        }
        HashAlgorithm procValue = new Hmac(iMd5sValue, msgValue);
        DataStream pRand = new DataStream();
        byte[][] PBLR = new byte[totalRounds + 1][];
        // PBLR[0] is the seed, and each later entry is the keyed hash of the entry before it.
        PBLR[0] = secretBits;

        for (int index = 1; index <= totalRounds; ++index) {
            DataStream stream = new DataStream();
            // One keyed hash object serves both calls in each round. Each getHash is read right
            // after its transformFinal, before the next call replaces the result.
            procValue.transformFinal(
                    PBLR[index - 1], 0, PBLR[index - 1].length);
            PBLR[index] = procValue.getHash();
            stream.writeBytes(PBLR[index]);
            stream.writeBytes(secretBits);
            // Each output block is the keyed hash of the current chained value followed by the
            // seed.
            procValue.transformFinal(stream.getBytes(), 0, Conversions.toInt(stream.getLength(), 11));
            pRand.writeBytes(procValue.getHash());
            stream.clear();
        }

        byte[] target = new byte[iterCount];
        ArrayBase innerOne = ArrayBase.asArray(pRand.getBytes());
        ArrayBase innerTwo = ArrayBase.asArray(target);
        ArrayCopier.copyArray(innerOne, 0, 
                innerTwo, 0, iterCount);
        pRand.clear();
        return target;
    }

    public short getKeyId() {
        return this.keyId;
    }

    public byte getIvBits() {
        return this.ivBits;
    }

    /**
     * Gets the total for this instance.
     * @return int
     */
    public int getTotalLength() {
        return this.totalLength;
    }

    public abstract byte[] inverseTransformBlock(byte prevValues, byte[] data);

    /**
     * Returns the hash size in bytes for algorithmId: 16 for MD5, 20 for SHA-1, else 0.
     * @return int
     */
    public int computeOverhead() {

        int __value = 0;
        // Ids other than 0 and 2 give 0, which leaves the hash tail in splitCiphertext empty.
        switch (this.algorithmId) {
            case 0:
                __value = 16;
                break;
            case 2:
                __value = 20;
                break;
            default:
                break;
        }

        return __value;
    }

    /**
     * Creates and configures both cipher engines, their transforms and the keyed hashes.
     */
    public void initEngines() {

        // Only ids 0, 2, 3, 4 and 6 assign engine, and the setKey call below needs one of them.
        switch (this.modeId) {
            case 4:
                this.engine = RijndaelAlgorithm.create();
                break;
            case 6:
                this.engine = TripleDes.createTripleDes();
                break;
            case 3:
                this.engine = new Arc4Cipher();
                break;
            case 2:
                this.engine = RC2.createRC2();
                break;
            case 0:
                this.engine = NullArgumentException.create();
                break;
            default:
                break;
        }

        // Outside padding mode the engine keeps its own defaults. Example: ivBits 16 and footer 16
        // set a 128-bit key size and a 128-bit block size.
        if (this.paddingMode == 1) {
            this.engine.setMode(this.paddingMode);
            this.engine.setPadding(1);
            this.engine.setKeySize(Conversions.toInt(this.ivBits, 6) << 3);
            this.engine.setBlockSize(Conversions.toInt(this.footer, 6) << 3);
        }

        // When params is a ConnectionState, the engine encrypts with the client key and IV;
        // otherwise it uses the server ones. altEngine below takes the opposite pair.
        if (Conversions.isInstanceOf(
                this.params, ConnectionState.class)) {
            this.engine.setKey((params.getClientWriteKey()));
            this.engine.setIV((params.getClientIv()));
        } else {
            this.engine.setKey((params.getServerWriteKey()));
            this.engine.setIV((params.getServerIv()));
        }

        // Created after the key and IV are set; padConcat encrypts through it.
        this.ivEngine = this.engine.createEncryptor();

        if (Conversions.isInstanceOf(
                this.params, ConnectionState.class)) {
            // Together with the branch after altEngine is configured, each call assigns encryptor
            // and decryptor exactly once.
            this.encryptor = new Hmac(this.createBaseEngine(), params.getRecordLayer().getClientMacKey());
        } else {
            this.decryptor = new Hmac(this.createBaseEngine(), params.getRecordLayer().getServerMacKey());
        }

        // Uses the same id table as above to build a second, separate cipher instance for
        // decryption.
        switch (this.modeId) {
            case 4:
                this.altEngine = RijndaelAlgorithm.create();
                break;
            case 6:
                this.altEngine = TripleDes.createTripleDes();
                break;
            case 3:
                this.altEngine = new Arc4Cipher();
                break;
            case 2:
                this.altEngine = RC2.createRC2();
                break;
            case 0:
                this.altEngine = NullArgumentException.create();
                break;
            default:
                break;
        }

        if (this.paddingMode == 1) {
            this.altEngine.setMode(this.paddingMode);
            this.altEngine.setPadding(1);
            this.altEngine.setKeySize(Conversions.toInt(this.ivBits, 6) << 3);
            this.altEngine.setBlockSize(Conversions.toInt(this.footer, 6) << 3);
        }

        if (Conversions.isInstanceOf(
                this.params, ConnectionState.class)) {
            this.altEngine.setKey(params.getServerWriteKey());
            this.altEngine.setIV(params.getServerIv());
        } else {
            this.altEngine.setKey(params.getClientWriteKey());
            this.altEngine.setIV(params.getClientIv());
        }
        this.macEngine = this.altEngine.createDecryptor();

        if (Conversions.isInstanceOf(
                this.params, ConnectionState.class)) {
            this.decryptor = new Hmac(this.createBaseEngine(), params.getRecordLayer().getServerMacKey());
        } else {
            this.encryptor = new Hmac(this.createBaseEngine(), params.getRecordLayer().getClientMacKey());
        }
    }

    protected final ConvertibleValue getEncryptor() {
        return encryptor;
    }

    protected final ConvertibleValue getDecryptor() {
        return decryptor;
    }
}
