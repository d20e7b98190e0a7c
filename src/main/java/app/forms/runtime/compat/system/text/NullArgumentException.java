package app.forms.runtime.compat.system.text;

import lib.text.encoding.port.runtime.system.codepages.SingleByteCodec3;

/**
 * ISO-8859-1 (code page 28591): each byte is the char of the same value; a char above U+00FF
 * is written as '?'.
 */
public class NullArgumentException extends SingleByteCodec3 {
    public NullArgumentException() {
        super(28591);
    }

    @Override
    protected final byte encodeChar(char ch) {
        return ch <= 0xFF ? (byte) ch : (byte) '?';
    }

    @Override
    protected final char decodeByte(byte b) {
        return (char) (b & 0xFF);
    }
}
