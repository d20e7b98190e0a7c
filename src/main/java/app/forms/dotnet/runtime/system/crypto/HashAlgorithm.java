/*
 * Base for hash functions that run either in one shot or as a block transform. computeHashRange
 * checks its range and feeds it to hashCore. It then takes the digest from finishHash, stores it
 * for getHash, and calls initialize so the next computation starts fresh. transformBlock feeds
 * hashCore piece by piece and can echo the input into an output buffer; transformFinal feeds the
 * last piece, stores the digest and resets the same way. Subclasses supply hashCore, finishHash
 * and initialize, and set hashSize in bits.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;
import vendor.shared.bundle.core.compat.dotnet.system.security.cryptography.CryptographicDefaultException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ArrayCopier;
import app.forms.common.runtime.interop.system.core.NoOp;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public abstract class HashAlgorithm implements BlockCodec
{

    //
    // Protected Instance Variables
    //

    protected int state;
    /**
     * Digest length in bits, set by subclass constructors, for example 128 in Md5 and 512 in
     * Sha512.
     */
    protected int hashSize;

    //
    // Private Instance Variables
    //

    private byte[] hashValue;
    /**
     * Only computeHashRange checks this flag; the transform methods do not look at it.
     */
    private boolean disposed = false;

    //
    // Constructors
    //

    protected HashAlgorithm() {
    }

    //
    // Public Methods
    //

    public static HashAlgorithm createByName(String algName)
    {
        // The cast throws ClassCastException if the name resolves to an object that is not a
        // HashAlgorithm.
        return (HashAlgorithm) CryptoConfig.createFromName(algName);
    }

    /**
     * Marks this instance as disposed.
     */
    protected void markDisposed(boolean disposing)
    {
        // The disposing argument makes no difference here; either value sets the flag.
        disposed = true;
    }

    protected abstract byte[] finishHash();

    public void clear()
    {
        markDisposed(true);
    }

    protected abstract void hashCore(byte[] array, int ibStart, int cbSize);

    public byte[] computeHash(byte[] buffer)
    {
        if (null == buffer)
        {
            throw new ArgumentNullException("buffer");
        }
        // Null is rejected here before buffer.length is read, then the whole array is hashed as
        // one range.
        return computeHashRange(buffer, 0, buffer.length);
    }

    public abstract void initialize();

    public byte[] computeHashRange(byte[] buffer, final int startIndex, int length)
    {
        if (disposed)
        {
            throw new ObjectDisposedException("HashAlgorithm");
        }
        if (null == buffer)
        {
            throw new ArgumentNullException("buffer");
        }
        if (startIndex < 0)
        {
            throw new ArgumentOutOfRangeException("offset", "< 0");
        }
        if (length < 0)
        {
            throw new ArgumentException("count", "< 0");
        }
        // Comparing against buffer.length - length keeps startIndex + length from overflowing int.
        // For example, start 5 with length 10 on a 12-byte buffer fails because 5 > 2.
        if (startIndex > buffer.length - length) {
            throw new ArgumentException("offset + count", StringUtils2.getText("Overflow"));
        }
        hashCore(buffer, startIndex, length);

        hashValue = finishHash();

        // Resetting after finishHash keeps the next computation from mixing with this input.
        initialize();

        return hashValue;
    }

    @Override
    public void dispose()
    {
        markDisposed(true);
        NoOp.accept(this);
    }

    public int getHashSize()
    {
        return hashSize;
    }

    @Override
    public int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset)
    {
        if (null == inputBuffer)
        {
            throw new ArgumentNullException("inputBuffer");
        }
        if (inputOffset < 0)
        {
            throw new ArgumentOutOfRangeException("inputOffset", "< 0");
        }
        if (inputCount < 0)
        {
            throw new ArgumentException("inputCount");
        }
        // The subtraction form bounds inputOffset + inputCount without int overflow.
        if (inputOffset < 0 || inputOffset > inputBuffer.length - inputCount)
        {
            throw new ArgumentException("inputBuffer");
        }

        // A null output buffer means the input is only hashed, with no copy.
        if (null != outputBuffer)
        {
            if (outputOffset < 0)
            {
                throw new ArgumentOutOfRangeException("outputOffset", "< 0");
            }
            // The copy needs inputCount bytes from outputOffset; a 16-byte buffer at offset 10
            // takes at most 6.
            if (outputOffset > outputBuffer.length - inputCount)
            {
                throw new ArgumentException("outputOffset + inputCount", StringUtils2.getText("Overflow"));
            }
        }

        hashCore(inputBuffer, inputOffset, inputCount);

        if (null != outputBuffer)
        {
            ArrayCopier.copyArray(
                    ArrayBase.asArray(inputBuffer),
                    inputOffset,
                    ArrayBase.asArray(outputBuffer),
                    outputOffset,
                    inputCount
            );
        }

        // The whole input count is reported as processed, whether or not a copy was made.
        return inputCount;
    }

    public byte[] getHash() {
        // Holds the digest from the latest computeHashRange or transformFinal, so getHash throws
        // until one of them has finished.
        if (null == hashValue)
            throw new CryptographicDefaultException(StringUtils2.getText("No hash value computed."));

        return hashValue;
    }

    @Override
    public boolean canReuseTransform() {
        return true;
    }

    @Override
    public String toString() {
        // Builds a .NET-style name from the runtime class, for example
        // System.Security.Cryptography.HmacMd5.
        return "System.Security.Cryptography."
                + getClass().getSimpleName();
    }

    @Override
    public byte[] transformFinal(byte[] inputBuffer, int inputOffset, int inputCount)
    {
        if (null == inputBuffer)
        {
            throw new ArgumentNullException("inputBuffer");
        }
        if (inputCount < 0)
        {
            throw new ArgumentException("inputCount");
        }
        if (inputOffset > inputBuffer.length - inputCount)
        {
            throw new ArgumentException("inputOffset + inputCount", StringUtils2.getText("Overflow"));
        }
        // The returned array is a copy of the input range, not the digest. A count of 0 yields an
        // empty array but still finishes and stores the hash.
        byte[] outputBuffer = new byte[inputCount];

        ArrayCopier.copyArray(
                ArrayBase.asArray(inputBuffer),
                inputOffset,
                ArrayBase.asArray(outputBuffer),
                0,
                inputCount
        );

        hashCore(inputBuffer, inputOffset, inputCount);

        hashValue = finishHash();

        initialize();

        return outputBuffer;
    }
}
