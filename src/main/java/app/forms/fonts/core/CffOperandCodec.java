/*
 * Writes an integer as a five-byte CFF DICT operand: byte 29, then four big-endian bytes.
 */
package app.forms.fonts.core;

/**
 * Encodes CFF DICT integer operands.
 */
final class CffOperandCodec {
    private CffOperandCodec() {
    }

    public static byte[] encodeInt(int value) {
        return new byte[]{(byte) 0x1d, (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
