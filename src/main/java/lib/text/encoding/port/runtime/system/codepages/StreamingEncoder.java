/*
 * Encodes each call's chars on their own with a new EUC-JP charset encoder, so a surrogate pair
 * split across two calls is malformed in each call and gets replaced. encodeChars runs the full
 * encode and keeps only its length, so counting and then writing encodes the same chars twice.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

import app.forms.runtime.compat.system.text.CharEncoder;

/** EUC-JP encoder of MultiByteCodec (code page 51932), through the Java EUC-JP charset; unmappable chars become '?'. */
final class StreamingEncoder extends CharEncoder {
    private static byte[] encode(char[] chars, int index, int count) {
        try {
            // REPLACE on both malformed and unmappable input makes the encoder write its
            // replacement bytes instead of failing. The checked exception is still declared, so it
            // is rethrown unchecked.
            ByteBuffer out = Charset.forName("EUC-JP").newEncoder()
                    .onMalformedInput(CodingErrorAction.REPLACE)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE)
                    .encode(CharBuffer.wrap(chars, index, count));
            byte[] b = new byte[out.remaining()];
            out.get(b);
            return b;
        } catch (java.nio.charset.CharacterCodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int encodeChars(char[] chars, int index, int count, boolean flush) {
        return encode(chars, index, count).length;
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        byte[] b = encode(chars, charIndex, charCount);
        // bytes must have room for b.length bytes from byteIndex; no room is checked before the
        // copy.
        System.arraycopy(b, 0, bytes, byteIndex, b.length);
        return b.length;
    }
}
