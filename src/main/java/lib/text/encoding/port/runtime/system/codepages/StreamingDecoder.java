/*
 * Decodes each call's bytes on their own with a new EUC-JP charset decoder, so a multi-byte
 * sequence split across two calls is not joined. getCharCount runs the full decode and keeps only
 * its length, so counting costs as much as decoding.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

import app.forms.runtime.compat.system.text.ByteDecoder;

/** EUC-JP decoder of MultiByteCodec (code page 51932), through the Java EUC-JP charset; malformed bytes become U+FFFD. */
final class StreamingDecoder extends ByteDecoder {
    private static char[] decode(byte[] bytes, int index, int count) {
        try {
            // With both error actions set to REPLACE, bad input is substituted rather than
            // reported. The checked CharacterCodingException is still declared, so it is rethrown
            // unchecked.
            CharBuffer out = Charset.forName("EUC-JP").newDecoder()
                    .onMalformedInput(CodingErrorAction.REPLACE)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE)
                    .decode(ByteBuffer.wrap(bytes, index, count));
            char[] c = new char[out.remaining()];
            out.get(c);
            return c;
        } catch (java.nio.charset.CharacterCodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return decode(bytes, index, count).length;
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        char[] c = decode(bytes, byteIndex, byteCount);
        // chars must have room for c.length chars from charIndex; an array that is too small fails
        // in System.arraycopy.
        System.arraycopy(c, 0, chars, charIndex, c.length);
        return c.length;
    }
}
