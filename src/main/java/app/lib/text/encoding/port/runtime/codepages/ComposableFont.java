/*
 * Recognizes, one byte at a time, the escape sequences that switch character sets in a byte
 * stream, by overriding detectEscape from CharsetKinds. The caller passes the bytes accepted so
 * far in buffer, the position i of the next byte, and the byte c itself. If the method returns
 * true with the flag false, the bytes form a valid prefix. If it returns true with the flag set,
 * the sequence is complete and selectedCharset[0] holds the chosen set. If it returns false, the
 * bytes match no known sequence.
 */
package app.lib.text.encoding.port.runtime.codepages;

import lib.text.encoding.port.runtime.system.codepages.CharsetKinds;

final class ComposableFont extends CharsetKinds {
    // Checks whether the bytes read so far plus the next byte still form a valid escape sequence;
    // once a designation is complete, the flag is set and the selected charset is stored.
    @Override
    protected final boolean detectEscape(byte[] buffer, int i, byte c, boolean[] kanaSpaceFlag, CharsetKind[] selectedCharset) {
        // Cleared first so that every false return, and every true return for an unfinished
        // prefix, leaves the flag false; only the branches that complete a sequence set it.
        kanaSpaceFlag[0] = false;
        // i is the zero-based position of c, so buffer[0] to buffer[i-1] hold the bytes already
        // accepted. No sequence is longer than four bytes, so any i of 4 or more falls to the
        // default branch and is rejected.
        switch (i) {
            case 0:
                // Every recognized sequence starts with byte 27 (ESC).
                return c == (byte) 27;
                
            case 1:
                switch (buffer[0]) {
                    case 27:
                        // The second byte must be '$' (36), '(' (40) or '&' (38); this chooses
                        // which of three families is checked at position 2.
                        switch (c) {
                            case (byte) 36:
                            case (byte) 40:
                            case (byte) 38:
                                return true;
                            
                            default:
                                return false;
                        }
                        
                    default:
                        return false;
                }
                
            case 2:
                switch (buffer[0]) {
                    case 27:
                        switch (buffer[1]) {
                            case (byte) 36:
                                switch (c) {
                                    case (byte) 64:
                                    case (byte) 66:
                                    case (byte) 40:
                                        // ESC $ @ and ESC $ B are complete at three bytes and
                                        // select JIS_X_0208. ESC $ ( is only a prefix, so it
                                        // returns true with the flag still false and waits for a
                                        // fourth byte.
                                        if (c != (byte) 40) {
                                            kanaSpaceFlag[0] = true;
                                            selectedCharset[0] = CharsetKind.JIS_X_0208;
                                        }
                                        
                                        return true;
                                    
                                    default:
                                        return false;
                                }
                                
                            case (byte) 40:
                                switch (c) {
                                    case (byte) 66:
                                    case (byte) 72:
                                    case (byte) 73:
                                    case (byte) 74:
                                        kanaSpaceFlag[0] = true;
                                        // Of the four allowed final bytes, 'I' (73) selects
                                        // JIS_X_0201, while 'B', 'H' and 'J' all select ASCII. For
                                        // example, ESC ( J sets the flag and ASCII.
                                        if (c != (byte) 73) {
                                            selectedCharset[0] = CharsetKind.ASCII;
                                            return true;
                                        }
                                        
                                        selectedCharset[0] = CharsetKind.JIS_X_0201;
                                        return true;
                                    
                                    default:
                                        return false;
                                }
                                
                            case (byte) 38:
                                switch (c) {
                                    // ESC & @ is the only sequence accepted in this family, and it
                                    // selects ASCII.
                                    case (byte) 64:
                                        kanaSpaceFlag[0] = true;
                                        selectedCharset[0] = CharsetKind.ASCII;
                                        return true;
                                    
                                    default:
                                        return false;
                                }
                                
                            default:
                                return false;
                        }
                        
                    default:
                        return false;
                }
                
            case 3:
                switch (buffer[0]) {
                    case 27:
                        switch (buffer[1]) {
                            case (byte) 36:
                                switch (buffer[2]) {
                                    case (byte) 40:
                                        switch (c) {
                                            // The only four-byte sequence is ESC $ ( D, which
                                            // selects JIS_X_0208, the same set as the three-byte
                                            // ESC $ @ and ESC $ B.
                                            case (byte) 68:
                                                kanaSpaceFlag[0] = true;
                                                selectedCharset[0] = CharsetKind.JIS_X_0208;
                                                return true;
                                            
                                            default:
                                                return false;
                                        }
                                        
                                    default:
                                        return false;
                                }
                                
                            default:
                                return false;
                        }
                        
                    default:
                        return false;
                }
                
            default:
                return false;
        }
    }
}
