package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.lib.core.system.text.CodePage;
import app.forms.lib.core.system.text.CoderConfig;
import app.forms.runtime.core.system.ArrayUtils;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import app.forms.runtime.core.system.ArgumentException;

/**
 * A code page converted by the Java charset its CoderConfig names. Input the charset cannot
 * convert becomes "?" (or U+FFFD from a Unicode decoder), unless strict is set, when it throws
 * ArgumentException.
 */
public class SingleByteCoder extends CodePage {
    /** Set by code pages that reject bad input instead of replacing it. */
    protected boolean strict;

    public SingleByteCoder(int codePage) {
        this(CoderConfig.forCodePage(codePage));
    }

    /**
     * Copies every setting out of the config and keeps the config itself so clone can rebuild from
     * it.
     */
    public SingleByteCoder(CoderConfig data) {
        super(data.getCodePageNumber());

        this.data = data;
        this.webName = data.getWebName();
        this.codePageNumber = data.getCodePageNumber();
        this.fallbackFlags = data.getFallbackFlags();
        this.hasBom = this.data.isBom();
        this.mailNewsFlag = this.data.isMailNews();
        this.ignoreBom = this.data.isIgnoreBom();
        this.readOnly = this.data.isReadOnlyFlag();
    }

    /**
     * Returns bytes consumed, not chars written. ByteBuffer.wrap starts at position index, so with
     * index 4 and all 10 bytes read, position 14 yields 10.
     */
    private int decodeBytes(byte[] bytes, int index, int count, CharBuffer buffer) {
        ByteBuffer bytebuff = ByteBuffer.wrap(bytes, index, count);

        CharsetDecoder decoder = this.strict ? toCharset(this).newDecoder() : newReplacingDecoder();
        decoder.reset();

        // Passing true tells the decoder that no input follows this range.
        if (decoder.decode(bytebuff, buffer, true).isError()) {
            throw new ArgumentException("Unable to translate bytes to code page " + this.getCodePageNumber() + ".");
        }
        decoder.flush(buffer);

        // flip through Buffer so the call binds to Buffer.flip()
        ((Buffer) buffer).flip();

        return bytebuff.position() - index;
    }

    @Override
    public int decodeInto(byte[] bytes, int index, int count, char[] result, int charIndex) {
        CharBuffer buffer = CharBuffer.wrap(result, charIndex, result.length - charIndex);

        decodeBytes(bytes, index, count, buffer);
        // The chars written: after the flip, limit is where decoding stopped. For a single-byte
        // code page this equals the bytes consumed; UTF-8 and UTF-16 differ.
        return buffer.limit() - charIndex;
    }

    /** Encodes a range; a strict code page throws on chars it cannot map instead of writing "?". */
    private ByteBuffer encodeChars(char[] chars, int index, int count) {
        CharBuffer charbuff = CharBuffer.wrap(chars, index, count);
        if (!this.strict) {
            return toCharset(this).encode(charbuff);
        }
        CharsetEncoder encoder = toCharset(this).newEncoder();
        try {
            return encoder.encode(charbuff);
        } catch (CharacterCodingException e) {
            throw new ArgumentException("Unable to translate chars to code page " + this.getCodePageNumber() + ".", e);
        }
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        // encode returns a new buffer whose backing array can be longer than the encoded data.
        ByteBuffer bytes = encodeChars(chars, index, count);

        byte[] tmp = bytes.array();
        int len = bytes.remaining();

        // Trimming to the real length does not change the result, since only the count is
        // returned.
        if (len != tmp.length) {
            byte[] dst = new byte[len];
            System.arraycopy(tmp, 0, dst, 0, len);
            tmp = dst;
        }

        return tmp.length;
    }

    @Override
    public int encodeInto(char[] chars, int index, int count, byte[] result, int byteIndex) {
        ByteBuffer bytebuff = encodeChars(chars, index, count);

        // result must have that many slots from byteIndex, or get throws IndexOutOfBoundsException
        // and copies nothing.
        bytebuff.get(result, byteIndex, bytebuff.remaining());

        // limit equals the bytes copied because encode returns a buffer starting at position zero.
        return bytebuff.limit();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Rebuilds from the config, then copies fields that may have changed since construction,
        // and shares the cached charset.
        SingleByteCoder clone =  new SingleByteCoder(this.data);

        clone.codePageNumber = this.codePageNumber;
        clone.fallbackFlags = this.fallbackFlags;
        clone.readOnly = this.readOnly;
        clone.cachedCharset = this.cachedCharset;
        clone.strict = this.strict;

        return clone;
    }

    @Override
    public int getCharCount(byte[] byteArray, int index, int count) {
        ArrayUtils.validateRange(byteArray, index, count);

        if(count == 0)
            return 0;

        // Sized for at most one char per input byte.
        CharBuffer buffer = CharBuffer.allocate(count);
        decodeBytes(byteArray, index, count, buffer);

        // After the flip, limit is the number of chars decoded, because this buffer started at
        // position zero.
        int len = buffer.limit();
        buffer.get(new char[len]);

        return len;
    }
}
