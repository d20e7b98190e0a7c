/*
 * Holds one cipher suite's codes and does its data work: it derives key material from a secret
 * with a two-digest HMAC expansion, builds an encrypting cipher, a decryptor and two Hmac objects
 * from the attached SessionParameters, pads and encrypts data, and decrypts and splits received
 * data. Calls must run in order: setConfig, then initCiphers, and only then padAndConcat or
 * splitCiphertext, which use the ciphers it builds. Which keys feed which direction depends on
 * whether config is a DecimalConverter. Subclasses supply the secret handling and the code-driven
 * encrypt and decrypt.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.MemoryCopier;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.net.ssl.runtime.crypto.engines.AbstractElement;
import app.forms.runtime.core.system.security.cryptography.BlockCipherBase;
import app.forms.runtime.core.system.security.cryptography.Cipher;
import app.forms.runtime.core.system.security.cryptography.CipherTransform;
import app.forms.runtime.core.system.security.cryptography.DigestBase2;
import app.forms.core.net.ssl.runtime.crypto.engines.DigestBase20;
import app.forms.core.net.ssl.runtime.crypto.engines.EngineFactoryA;
import app.forms.core.net.ssl.runtime.crypto.engines.EngineFactoryB;
import app.forms.runtime.core.system.security.cryptography.KeyHolder;
import app.forms.runtime.core.system.security.cryptography.RijndaelCipher;
import app.forms.core.net.ssl.protocol.impl.crypto.primitives.Hmac;
import app.forms.core.common.security.crypto.pkcs.impl.StreamCipher;

public abstract class DocumentCatalog
{

    /**
     * Stores the suite codes; usePadding is the only input that switches paddingMode to 1,
     * otherwise it stays 0.
     */
    public DocumentCatalog(short id, String suiteName, int cipherAlgorithm, int macAlgorithmId, int keySize, boolean isPadded, 
            boolean usePadding, byte blockValue, byte paddingValue, short shortParam, byte keyValue, byte paddingBlockValue)
    {
        algorithmId = id;
        name = suiteName;
        algorithm = cipherAlgorithm;
        macAlgorithm = macAlgorithmId;
        keyLength = keySize;
        padded = isPadded;
        if(usePadding)
            paddingMode = 1;
        blockCode = blockValue;
        paddingCode = paddingValue;
        paramShort = shortParam;
        keyCode = keyValue;
        paddingBlock = paddingBlockValue;
        // macAlgorithm must already be set here because getIvLength reads it. The shift binds
        // looser than the additions, so the whole sum is doubled: codes converting to 16 and 32
        // with macAlgorithm 2 (length 20) give (16 + 20 + 32) << 1 = 136.
        encodedLength = Coercions.toIntSafe(blockValue, 6) + getIvLength() + Coercions.toIntSafe(keyCode, 6) << 1;
    }

    public abstract void finishInit();

    /**
     * Writes value big-endian into eight bytes at offset, so 0x0102030405060708 becomes 01 02 03
     * 04 05 06 07 08; an offset leaving fewer than eight bytes throws before anything is written.
     */
    static void writeLong(byte buffer[], int offset, long value)
    {
        if(offset > buffer.length - 8)
            throw new ArgumentOutOfRangeException("offset");
        else
            buffer[offset] = Coercions.toByteSafe(value >> 56, 12);
        buffer[offset + 1] = Coercions.toByteSafe(value >> 48, 12);
        buffer[offset + 2] = Coercions.toByteSafe(value >> 40, 12);
        buffer[offset + 3] = Coercions.toByteSafe(value >> 32, 12);
        buffer[offset + 4] = Coercions.toByteSafe(value >> 24, 12);
        buffer[offset + 5] = Coercions.toByteSafe(value >> 16, 12);
        buffer[offset + 6] = Coercions.toByteSafe(value >> 8, 12);
        buffer[offset + 7] = Coercions.toByteSafe(value, 12);
    }

    /**
     * Writes value big-endian as two bytes, high byte first; an offset leaving fewer than two
     * bytes throws without writing.
     */
    static void writeShort(byte buffer[], int offset, short value)
    {
        if(offset > buffer.length - 2)
        {
            throw new ArgumentOutOfRangeException("offset");
        } else
        {
            buffer[offset] = Coercions.toByteSafe(value >> 8, 9);
            buffer[offset + 1] = Coercions.toByteSafe(value, 7);
        }
    }

    public byte getKeyCode()
    {
        return keyCode;
    }

    public int getEncodedLength()
    {
        return encodedLength;
    }

    /**
     * Decrypts data in place with headerMac, so initCiphers must have run, then returns the parts
     * through the first slot of each out array. With paddingMode 1 the layout is content, trailer,
     * padding, length byte: for 48 bytes ending in 7 and a trailer length of 20, content is 48 - 8
     * - 20 = 20 bytes and the trailer is bytes 20 to 39.
     */
    public void splitCiphertext(byte data[], byte contentOut[][], byte trailerOut[][])
    {
        headerMac.processBytes(data, 0, data.length, data, 0);
        int contentLength;
        if(getPaddingMode() == 1)
        {
            // Checks only that the length byte and trailer fit; a padding length too large for the
            // data is caught by the negative contentLength check below.
            if(data.length < 1 + getIvLength())
                throw new ArgumentOutOfRangeException("data");
            // the last byte holds the padding length
            int padLength = Coercions.toIntSafe(data[data.length - 1], 6);
            contentLength = data.length - (1 + padLength) - getIvLength();
        } else
        {
            contentLength = data.length - getIvLength();
        }
        if(contentLength < 0)
            throw new ArgumentOutOfRangeException("data");
        contentOut[0] = new byte[contentLength];
        trailerOut[0] = new byte[getIvLength()];
        MemoryCopier.copy(ArrayBase.asArray(data), 0, ArrayBase.asArray(contentOut[0]), 0, contentOut[0].length);
        // The trailer is copied from right after the content rather than from the end, so with
        // padding the padding bytes and length byte are left out of both parts.
        MemoryCopier.copy(ArrayBase.asArray(data), contentOut[0].length, ArrayBase.asArray(trailerOut[0]), 0, trailerOut[0].length);
    }

    public void setConfig(SessionParameters params)
    {
        config = params;
    }

    public int getPaddingMode()
    {
        return paddingMode;
    }

    public abstract void setSecret(byte secret[]);

    // Expands the secret with chained HMAC blocks until the requested length is reached.
    public byte[] pHash(CipherTransform digest, byte secret[], byte seed[], int length)
    {
        // Rounds up so the output covers length: a 160-bit digest gives 20-byte blocks, and length
        // 48 needs 3 rounds, producing 60 bytes of which 12 are cut off at the end.
        int blockSize = digest.getBitSize() / 8;
        int rounds = length / blockSize;
        if(length % blockSize > 0)
            rounds++;
        CipherTransform hmac = new Hmac(digest, secret);
        TlsDataStream output = new TlsDataStream();
        // chain[i] holds the i-th chained value with chain[0] as the seed; each round HMACs the
        // previous value to get the next one, then HMACs that value followed by the seed to
        // produce one output block.
        byte chain[][] = new byte[rounds + 1][];
        chain[0] = seed;
        for(int round = 1; round <= rounds; round++)
        {
            TlsDataStream block = new TlsDataStream();
            hmac.update(chain[round - 1], 0, chain[round - 1].length);
            chain[round] = hmac.doFinal();
            block.writeBytes(chain[round]);
            block.writeBytes(seed);
            hmac.update(block.toByteArray(), 0, Coercions.toIntSafe(block.size(), 11));
            output.writeBytes(hmac.doFinal());
            block.reset();
        }

        // Only the first length bytes are kept; length 0 gives zero rounds and an empty array.
        byte result[] = new byte[length];
        MemoryCopier.copy(ArrayBase.asArray(output.toByteArray()), 0, ArrayBase.asArray(result), 0, length);
        output.reset();
        return result;
    }

    public abstract byte[] encryptWithCode(byte code, byte data[]);

    public abstract byte[] decryptWithCode(byte code, byte data[]);

    protected final KeyHolder getDecryptCipher()
    {
        return decryptCipher;
    }

    public short getAlgorithmId()
    {
        return algorithmId;
    }

    /**
     * Gives the trailer length used by splitCiphertext and in encodedLength: 16 for macAlgorithm
     * 0, 20 for 2 and 0 for any other value, matching the digest choice in getComponentData.
     */
    public int getIvLength()
    {
        switch(macAlgorithm)
        {
        default:
            return 0;

        case 0:
            return 16;

        case 2:
            return 20;
        }
    }

    /**
     * config must be a DecimalConverter or the cast throws. Returns 48 random bytes whose first
     * two are overwritten with the header length, high byte first.
     */
    public byte[] buildHeader()
    {
        SessionParameters params = config;
        DecimalConverter converter = (DecimalConverter)params;
        byte header[] = params.generateRandomBytes(48);
        header[0] = Coercions.toByteSafe(converter.getHeaderLength() >> 8, 9);
        header[1] = Coercions.toByteSafe(converter.getHeaderLength(), 7);
        return header;
    }

    public boolean isPadded()
    {
        return padded;
    }

    public byte getBlockCode()
    {
        return blockCode;
    }

    /**
     * Concatenates first and second and, in paddingMode 1, pads to a multiple of paddingBlock,
     * then runs the whole buffer in place through macCipher, so initCiphers must have run.
     */
    public byte[] padAndConcat(byte first[], byte second[])
    {
        int total = first.length + second.length;
        int padLength = 0;
        if(getPaddingMode() == 1)
        {
            // Reserves the final length byte before computing padding. With paddingBlock 16,
            // inputs of 10 and 20 bytes give 31, padLength 1 and total 32; bytes 30 and 31 both
            // become 1.
            total++;
            padLength = Coercions.toIntSafe(paddingBlock, 6) - total % Coercions.toIntSafe(paddingBlock, 6);
            // When the length byte already completes a block the padding is 0, and the new array's
            // zero default supplies the length byte.
            if(padLength == Coercions.toIntSafe(Byte.valueOf(paddingBlock), 6))
                padLength = 0;
            total += padLength;
        }
        byte result[] = new byte[total];
        MemoryCopier.copy(ArrayBase.asArray(first), 0, ArrayBase.asArray(result), 0, first.length);
        MemoryCopier.copy(ArrayBase.asArray(second), 0, ArrayBase.asArray(result), first.length, second.length);
        if(padLength > 0)
        {
            int dataLength = first.length + second.length;
            // Runs padLength + 1 times so the last byte, read back by splitCiphertext as the
            // padding length, is filled too.
            for(int index = dataLength; index < dataLength + padLength + 1; index++)
                result[index] = Coercions.toByteSafe(padLength, 9);

        }
        macCipher.processBytes(result, 0, total, result, 0);
        return result;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Returns a new digest for the Hmac objects: DigestBase2 for macAlgorithm 0, DigestBase20 for
     * 2, null otherwise.
     */
    final CipherTransform getComponentData()
    {
        switch(macAlgorithm)
        {
        default:
            return null;

        case 0:
            return DigestBase2.create();

        case 2:
            return DigestBase20.create();
        }
    }

    public SessionParameters getConfig()
    {
        return config;
    }

    protected final KeyHolder getEncryptCipher()
    {
        return encryptCipher;
    }

    // Splits the secret into two halves, expands each with a different digest and XORs the results.
    public byte[] deriveKey(byte secret[], String label, byte seed[], int length)
    {
        // half rounds up, so an odd-length secret shares its middle byte: with 5 bytes both halves
        // are 3 long, taken from bytes 0 to 2 and 2 to 4.
        int half = secret.length >> 1;
        if((secret.length & 1) == 1)
            half++;
        TlsDataStream stream = new TlsDataStream();
        // The label is encoded as ASCII and placed before seed; the same labelSeed feeds both
        // expansions.
        stream.writeBytes(Encoding.getAscii().encodeString(label));
        stream.writeBytes(seed);
        byte labelSeed[] = stream.toByteArray();
        stream.reset();
        byte firstHalf[] = new byte[half];
        MemoryCopier.copy(ArrayBase.asArray(secret), 0, ArrayBase.asArray(firstHalf), 0, half);
        byte secondHalf[] = new byte[half];
        MemoryCopier.copy(ArrayBase.asArray(secret), secret.length - half, ArrayBase.asArray(secondHalf), 0, half);
        byte firstHash[] = pHash(DigestBase2.create(), firstHalf, labelSeed, length);
        byte secondHash[] = pHash(DigestBase20.create(), secondHalf, labelSeed, length);
        byte result[] = new byte[length];
        // Both expansions return exactly length bytes, so indexing them up to length stays in
        // range.
        for(int index = 0; index < length; index++)
            result[index] = Coercions.toByteSafe(Coercions.toIntSafe(firstHash[index], 6) ^ Coercions.toIntSafe(secondHash[index], 6), 9);

        return result;
    }

    public int getKeyLength()
    {
        return keyLength;
    }

    public byte getPaddingCode()
    {
        return paddingCode;
    }

    /**
     * Needs config set. Builds macCipher from primaryEngine and the headerMac decryptor from
     * secondaryEngine, and assigns both Hmac objects; an algorithm value outside 0, 2, 3, 4 and 6
     * selects no engine.
     */
    public void initCiphers()
    {
        switch(algorithm)
        {
        case 0:
            primaryEngine = AbstractElement.create();
            break;

        case 4:
            primaryEngine = RijndaelCipher.create();
            break;

        case 6:
            primaryEngine = EngineFactoryA.create();
            break;

        case 2:
            primaryEngine = EngineFactoryB.create();
            break;

        case 3:
            primaryEngine = new StreamCipher();
            break;
        }
        // The byte codes are converted to bit counts by shifting left 3, so a paddingBlock of 16
        // sets a block length of 128.
        if(paddingMode == 1)
        {
            primaryEngine.setMode(paddingMode);
            primaryEngine.setRounds(1);
            primaryEngine.setOffset(Coercions.toIntSafe(paddingCode, 6) << 3);
            primaryEngine.setBlockLength(Coercions.toIntSafe(paddingBlock, 6) << 3);
        }
        // A DecimalConverter config keys macCipher with the session key and server MAC secret and
        // headerMac with the client and server keys; any other config swaps the pairs, so the two
        // sides mirror each other.
        if(Coercions.isInstanceOf(config, DecimalConverter.class))
        {
            primaryEngine.setKey(config.getSessionKey());
            primaryEngine.setIv(config.getServerMacSecret());
        } else
        {
            primaryEngine.setKey(config.getClientKey());
            primaryEngine.setIv(config.getServerKey());
        }
        macCipher = primaryEngine.build();
        // This branch assigns decryptCipher with the MAC length or encryptCipher with the key
        // length; the matching branch below assigns the other one, so both are set either way.
        if(Coercions.isInstanceOf(config, DecimalConverter.class))
            decryptCipher = new Hmac(getComponentData(), config.getPendingState().getMacLength());
        else
            encryptCipher = new Hmac(getComponentData(), config.getPendingState().getKeyLength());
        switch(algorithm)
        {
        case 0:
            secondaryEngine = AbstractElement.create();
            break;

        case 4:
            secondaryEngine = RijndaelCipher.create();
            break;

        case 6:
            secondaryEngine = EngineFactoryA.create();
            break;

        case 2:
            secondaryEngine = EngineFactoryB.create();
            break;

        case 3:
            secondaryEngine = new StreamCipher();
            break;
        }
        if(paddingMode == 1)
        {
            secondaryEngine.setMode(paddingMode);
            secondaryEngine.setRounds(1);
            secondaryEngine.setOffset(Coercions.toIntSafe(paddingCode, 6) << 3);
            secondaryEngine.setBlockLength(Coercions.toIntSafe(paddingBlock, 6) << 3);
        }
        if(Coercions.isInstanceOf(config, DecimalConverter.class))
        {
            secondaryEngine.setKey(config.getClientKey());
            secondaryEngine.setIv(config.getServerKey());
        } else
        {
            secondaryEngine.setKey(config.getSessionKey());
            secondaryEngine.setIv(config.getServerMacSecret());
        }
        // Unlike macCipher, this engine is built as a decryptor, which splitCiphertext applies.
        headerMac = secondaryEngine.buildDecryptor();
        if(Coercions.isInstanceOf(config, DecimalConverter.class))
            encryptCipher = new Hmac(getComponentData(), config.getPendingState().getKeyLength());
        else
            decryptCipher = new Hmac(getComponentData(), config.getPendingState().getMacLength());
    }

    public static byte emptyBytes[] = new byte[0];
    private short algorithmId;
    private boolean padded;
    /**
     * 1 when the padded block layout applies, 0 otherwise; set only by the constructor.
     */
    private int paddingMode;
    private byte paddingCode;
    private byte blockCode;
    private byte paddingBlock;
    private byte keyCode;
    private short paramShort;
    private int keyLength;
    private SessionParameters config;
    private BlockCipherBase primaryEngine;
    private BlockCipherBase secondaryEngine;
    /**
     * Built in initCiphers from primaryEngine and applied by padAndConcat.
     */
    private Cipher macCipher;
    /**
     * Built in initCiphers from secondaryEngine and applied by splitCiphertext.
     */
    private Cipher headerMac;
    private KeyHolder decryptCipher;
    private KeyHolder encryptCipher;
    private String name;
    private int algorithm;
    private int macAlgorithm;
    /**
     * Doubled sum of the block code, trailer length and key code, computed once in the
     * constructor.
     */
    private int encodedLength;
}
