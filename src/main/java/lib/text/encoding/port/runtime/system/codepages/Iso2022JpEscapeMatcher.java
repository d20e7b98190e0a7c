package lib.text.encoding.port.runtime.system.codepages;

/**
 * Matches one escape byte at a time: index is the position of currByte within the sequence so far,
 * and array holds the earlier bytes.
 */
final class Iso2022JpEscapeMatcher extends CharsetKinds {
    @Override
    protected final boolean detectEscape(byte[] array, int index, byte currByte,
                                        boolean[] matched, CharsetKind[] matchedCharset) {

        // <code>\u001b$@</code>  JIS X 0208-1978
        // <code>\u001b$B</code>  JIS X 0208-1983
        // <code>\u001b&#040;J</code>      JIS X 0201-1976 Roman set
        // <code>\u001b&#040;I</code>      JIS X 0201-1976 Katakana set
        // <code>\u001b$&#040;D</code>     JIS X 0212-1990
        // <code>\u001b&#040;B</code>      ASCII
        // <code>\u001b&#040;H</code>      ISO 646 1973

        matched[0] = false;

        // Returning true with matched[0] false means the bytes so far are a valid prefix and the
        // caller should feed the next byte; false means there is no escape here.
        switch(index) {
            case 0: {
                if (currByte != 0x1b) {
                    return false;
                }
            }
            break;
            case 1: {
                // Continue searching for an escape sequence if the
                // 2nd byte is 0x24 or 0x28
                if (array[0] != 0x1b || (currByte != 0x24 && currByte != 0x28)) {
                    return false;
                }
            }
            break;
            case 2: {
                // If either the array's 2nd byte is 0x24 or its elements are
                // 0x28 followed by 0x42, 0x48, 0x49, or 0x4a.
                if (array[0] != 0x1b) {
                    return false;
                } else if (array[1] == 0x24) {
                    // After ESC $, a third byte of '(' is only a prefix of the four-byte form, so
                    // it keeps the search going without a match.
                    if (currByte != 0x40 && currByte != 0x42 && currByte != 0x28) {
                        return false;
                    } else if (currByte != 0x28) {
                        matched[0] = true;
                        matchedCharset[0] = CharsetKinds.CharsetKind.JIS_X_0208;
                    }
                } else if (array[1] == 0x28 && (currByte == 0x42 || currByte == 0x48 || currByte == 0x49 || currByte == 0x4a)) {
                    matched[0] = true;
                    // Of the ESC ( forms, only the final byte 'I' selects JIS_X_0201; 'B', 'H' and
                    // 'J' are all reported as ASCII.
                    if (currByte == 0x49) {
                        matchedCharset[0] = CharsetKinds.CharsetKind.JIS_X_0201;
                    } else {
                        matchedCharset[0] = CharsetKinds.CharsetKind.ASCII;
                    }
                } else {
                    return false;
                }
            }
            break;
            case 3: {
                if (array[0] != 0x1b ||
                        array[1] != 0x24 ||
                        array[2] != 0x28 ||
                        currByte != 0x44) {
                    return false;
                }
                matched[0] = true;
                // The four-byte ESC $ ( D sequence is reported as JIS_X_0208, the same charset
                // kind as the three-byte ESC $ forms.
                matchedCharset[0] = CharsetKinds.CharsetKind.JIS_X_0208;
            }
            break;
            // No sequence recognised here is longer than four bytes, so any later index ends the
            // match.
            default:
                return false;
        }

        return true;
    }
}
