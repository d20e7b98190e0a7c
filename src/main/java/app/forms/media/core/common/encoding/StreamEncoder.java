package app.forms.media.core.common.encoding;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.runtime.compat.system.text.Encoding;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * <p>
 * StreamEncoder class.
 * </p>
 */
public class StreamEncoder {

    private final Encoding encoding;

    /**
     * <p>
     * Constructor for StreamEncoder.
     * </p>
     *
     * @param encoding The encoding.
     */
    public StreamEncoder(Encoding encoding) {
        if (encoding == null) {
            throw new ArgumentNullException("encoding");
        }
        this.encoding = encoding;
    }

    /**
     * <p>
     * readBytes.
     * </p>
     *
     * @param input input
     * @param count input
     * @return result
     */
    public byte[] readBytes(AbstractStream input, int count) {
        if (input == null) {
            throw new ArgumentNullException("input");
        }
        // A negative count makes this allocation throw before the stream is touched.
        byte[] bytes = new byte[count];
        // A short read fails rather than returning a partly filled array. It throws XmpException
        // when fewer than count bytes arrive in one read call.
        if (input.read(bytes, 0, count) != count) {
            throw new XmpException("Invalid bytes count.");
        }

        return bytes;
    }

    /**
     * <p>
     * writeString.
     * </p>
     *
     * @param input input
     * @param value input
     */
    public void writeString(AbstractStream input, String value) {
        if (input == null) {
            throw new ArgumentNullException("input");
        }
        // The bytes are written without a length prefix, so the reader has to know the encoded
        // byte length in advance.
        byte[] bytes = encoding.encodeString(value);
        writeBytes(input, bytes);
    }

    /**
     * <p>
     * writeBytes.
     * </p>
     *
     * @param input  input
     * @param buffer input
     */
    public void writeBytes(AbstractStream input, byte[] buffer) {
        if (input == null) {
            throw new ArgumentNullException("input");
        }

        // A null buffer fails here, because only the stream argument is checked.
        input.write(buffer, 0, buffer.length);
    }

    /**
     * <p>
     * readString.
     * </p>
     *
     * @param input  input
     * @param length input
     * @return result
     */
    public String readString(AbstractStream input, int length) {
        if (input == null) {
            throw new ArgumentNullException("input");
        }
        byte[] buffer = this.readBytes(input, length);
        // Decoding covers the whole buffer. Length counts bytes, not characters.
        return this.encoding.decodeBytes(buffer, 0, buffer.length);
    }
}
