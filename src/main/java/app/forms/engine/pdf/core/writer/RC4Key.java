package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

/**
 * Represents an RC4 enryption key.
 */
public class RC4Key
{
    private final byte[] keyBytes;
    private final int keyLength;

    /**
     * Initializes a new instance of the {@link RC4Key} class.
     * @param keyBytes The key.
     * @param keyLength The key length.
     */
    RC4Key(byte[] keyBytes, int keyLength)
    {
        // The array is kept by reference, so the caller must not change it afterwards.
        this.keyBytes = keyBytes;
        this.keyLength = keyLength;
    }

    /**
     * Encrypts a buffer.
     * @param buffer The input bytes.
     * @return The encrypted bytes.
     */
    final byte[] encrypt(byte[] buffer)
    {
        ByteArraySource outputStream = new ByteArraySource();
        try
        {
            // Bytes written through the wrapper land in outputStream, and its buffer is what gets
            // returned.
            RunLengthOutputStream stream = this.createOutputStream(outputStream);
            stream.write(buffer, 0, buffer.length);
            return outputStream.toByteArray();
        }
        finally
        {
            outputStream.dispose();
        }
    }

    /**
     * Open a stream wraped in a RC4 encrypted stream.
     * @param outputStream The plain-text stream.
     * @return The encrypted stream.
     */
    final RunLengthOutputStream createOutputStream(AbstractStream outputStream)
    {
        // Only the first keyLength bytes of keyBytes act as the key.
        return new RunLengthOutputStream(outputStream, this.keyBytes, 0, this.keyLength);
    }
}
