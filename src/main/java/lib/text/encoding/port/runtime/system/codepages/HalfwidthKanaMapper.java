/*
 * Converts one halfwidth katakana code point, U+FF61 through U+FF9F, into a fixed two-byte pair
 * for the MultiByteEncoder base class, and reports the byte bound that base class reads. The class
 * holds no state, so one instance can serve any number of calls, and each call builds a new array.
 * A character outside that range is rejected with an exception rather than mapped to a fallback.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

final class HalfwidthKanaMapper extends MultiByteEncoder {

    /**
     * Reports 3 as the byte bound to the base class; every array that toJisBytes below returns is
     * two bytes long, which stays within it.
     */
    @Override
    protected final int maxByteCount() {
        return 3;
    }

    /**
     * Looks up ch in a switch of 63 consecutive cases, 0xff61 to 0xff9f, and returns a new
     * two-element array, so a caller may change the result without affecting later calls. The
     * second byte is not a fixed offset from the code point, which is why each entry is spelled
     * out: 0xff75 to 0xff76 steps from 0x2A to 0x2B, but 0xff76 to 0xff77 steps from 0x2B to 0x2D.
     */
    @Override
    protected final byte[] toJisBytes(char ch) {
        switch(ch) {
            // The first five code points take lead byte 0x21, and their second bytes are not in
            // code-point order: 0xff64 gives 0x22, below the 0x23 of 0xff61.
            case (char)0xff61:
                return new byte[] { 0x21, 0x23 };
            case (char)0xff62:
                return new byte[] { 0x21, 0x56 };
            case (char)0xff63:
                return new byte[] { 0x21, 0x57 };
            case (char)0xff64:
                return new byte[] { 0x21, 0x22 };
            case (char)0xff65:
                return new byte[] { 0x21, 0x26 };
            // From 0xff66 onward the lead byte is 0x25, apart from 0xff70, 0xff9e and 0xff9f.
            case (char)0xff66:
                return new byte[] { 0x25, 0x72 };
            case (char)0xff67:
                return new byte[] { 0x25, 0x21 };
            case (char)0xff68:
                return new byte[] { 0x25, 0x23 };
            case (char)0xff69:
                return new byte[] { 0x25, 0x25 };
            case (char)0xff6a:
                return new byte[] { 0x25, 0x27 };
            case (char)0xff6b:
                return new byte[] { 0x25, 0x29 };
            case (char)0xff6c:
                return new byte[] { 0x25, 0x63 };
            case (char)0xff6d:
                return new byte[] { 0x25, 0x65 };
            case (char)0xff6e:
                return new byte[] { 0x25, 0x67 };
            case (char)0xff6f:
                return new byte[] { 0x25, 0x43 };
            // 0xff70 breaks the 0x25 run and uses lead byte 0x21.
            case (char)0xff70:
                return new byte[] { 0x21, 0x3C };
            case (char)0xff71:
                return new byte[] { 0x25, 0x22 };
            case (char)0xff72:
                return new byte[] { 0x25, 0x24 };
            case (char)0xff73:
                return new byte[] { 0x25, 0x26 };
            case (char)0xff74:
                return new byte[] { 0x25, 0x28 };
            case (char)0xff75:
                return new byte[] { 0x25, 0x2A };
            case (char)0xff76:
                return new byte[] { 0x25, 0x2B };
            case (char)0xff77:
                return new byte[] { 0x25, 0x2D };
            case (char)0xff78:
                return new byte[] { 0x25, 0x2F };
            case (char)0xff79:
                return new byte[] { 0x25, 0x31 };
            case (char)0xff7a:
                return new byte[] { 0x25, 0x33 };
            case (char)0xff7b:
                return new byte[] { 0x25, 0x35 };
            case (char)0xff7c:
                return new byte[] { 0x25, 0x37 };
            case (char)0xff7d:
                return new byte[] { 0x25, 0x39 };
            case (char)0xff7e:
                return new byte[] { 0x25, 0x3B };
            case (char)0xff7f:
                return new byte[] { 0x25, 0x3D };
            case (char)0xff80:
                return new byte[] { 0x25, 0x3F };
            case (char)0xff81:
                return new byte[] { 0x25, 0x41 };
            case (char)0xff82:
                return new byte[] { 0x25, 0x44 };
            case (char)0xff83:
                return new byte[] { 0x25, 0x46 };
            case (char)0xff84:
                return new byte[] { 0x25, 0x48 };
            case (char)0xff85:
                return new byte[] { 0x25, 0x4A };
            case (char)0xff86:
                return new byte[] { 0x25, 0x4B };
            case (char)0xff87:
                return new byte[] { 0x25, 0x4C };
            case (char)0xff88:
                return new byte[] { 0x25, 0x4D };
            case (char)0xff89:
                return new byte[] { 0x25, 0x4E };
            case (char)0xff8a:
                return new byte[] { 0x25, 0x4F };
            case (char)0xff8b:
                return new byte[] { 0x25, 0x52 };
            case (char)0xff8c:
                return new byte[] { 0x25, 0x55 };
            case (char)0xff8d:
                return new byte[] { 0x25, 0x58 };
            case (char)0xff8e:
                return new byte[] { 0x25, 0x5B };
            case (char)0xff8f:
                return new byte[] { 0x25, 0x5E };
            case (char)0xff90:
                return new byte[] { 0x25, 0x5F };
            case (char)0xff91:
                return new byte[] { 0x25, 0x60 };
            case (char)0xff92:
                return new byte[] { 0x25, 0x61 };
            case (char)0xff93:
                return new byte[] { 0x25, 0x62 };
            case (char)0xff94:
                return new byte[] { 0x25, 0x64 };
            case (char)0xff95:
                return new byte[] { 0x25, 0x66 };
            case (char)0xff96:
                return new byte[] { 0x25, 0x68 };
            case (char)0xff97:
                return new byte[] { 0x25, 0x69 };
            case (char)0xff98:
                return new byte[] { 0x25, 0x6A };
            case (char)0xff99:
                return new byte[] { 0x25, 0x6B };
            case (char)0xff9a:
                return new byte[] { 0x25, 0x6C };
            case (char)0xff9b:
                return new byte[] { 0x25, 0x6D };
            case (char)0xff9c:
                return new byte[] { 0x25, 0x6F };
            case (char)0xff9d:
                return new byte[] { 0x25, 0x73 };
            // The last two code points go back to lead byte 0x21, with second bytes 0x2B and 0x2C.
            case (char)0xff9e:
                return new byte[] { 0x21, 0x2B };
            case (char)0xff9f:
                return new byte[] { 0x21, 0x2C };
            // Any char below 0xff61 or above 0xff9f, plain ASCII included, ends here; no bytes are
            // produced and the exception carries the parameter name "ch".
            default:
                throw new ArgumentOutOfRangeException("ch");
        }
    }
}
