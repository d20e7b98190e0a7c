/*
 * Overrides the byte-to-char and char-to-byte hooks of a single-byte codec base and passes 20127
 * to its constructor.
 */
package app.forms.runtime.compat.system.text;

import vendor.shared.bundle.core.common.PublicApi;
import lib.text.encoding.port.runtime.system.codepages.SingleByteCodec3;

/** ASCII codec (code page 20127); maps code points above U+007F to {@code '?'}. */
@PublicApi
public class AsciiCodec extends SingleByteCodec3 {
    @Override
    protected final char decodeByte(byte b) {
        // Masking with 0xff turns a negative byte such as -56 into 200, which then decodes to '?'.
        int code = 0xff & b;
        return (code > 0x7f ? '?' : (char) code);
    }

    @Override
    protected final byte encodeChar(char ch) {
        return ch > 127 ? (byte) '?' : (byte) ch;
    }

    public AsciiCodec() {
        super(20127);
    }
}
