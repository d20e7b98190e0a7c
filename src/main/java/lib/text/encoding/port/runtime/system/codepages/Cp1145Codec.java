/*
 * Converts between Unicode characters and single bytes of code page 1145 using two static lookup
 * maps built once, when the class is initialized. The static initializer fills the
 * byte-to-character map with every byte value from 0x00 to 0xFF. It then inverts that map into the
 * character-to-byte map, so both are complete before any instance can call them. encodeChar tries
 * the inverted map first, then a fixed switch of substitute bytes, and finally a default byte.
 * decodeByte masks the signed byte into 0–255 and reads the forward map. Both maps are private and
 * static, so every instance shares them, and no code here changes them after initialization.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Single-byte codec for code page 1145.
 */
public class Cp1145Codec extends SingleByteCodec3 {
    /**
     * Maps each unsigned byte value (0–255) to the char value it decodes to. It is keyed by boxed
     * Integer, so callers must pass a masked, non-negative int and not a raw signed byte.
     */
    private static HashMap<Integer, Integer> decodeTable = new HashMap<Integer, Integer>();
    /**
     * Inverse of decodeTable, keyed by char value and holding the byte as an int in 0–255. It is
     * empty until the static block's final loop runs, and nothing adds to it afterwards.
     */
    private static HashMap<Integer, Integer> encodeTable = new HashMap<Integer, Integer>();

    static {
        
        
        // Exactly 256 entries follow, one for each key from 0x00 to 0xFF with no gaps. That is why
        // decodeByte never gets a missing key once it has masked its input. Every value fits in a
        // char; the largest is 0x20AC at key 0x9F.
        decodeTable.put(0x00, 0x00); 
        decodeTable.put(0x01, 0x01); 
        decodeTable.put(0x02, 0x02); 
        decodeTable.put(0x03, 0x03); 
        decodeTable.put(0x04, 0x9C); 
        decodeTable.put(0x05, 0x09); 
        decodeTable.put(0x06, 0x86); 
        decodeTable.put(0x07, 0x7F); 
        decodeTable.put(0x08, 0x97); 
        decodeTable.put(0x09, 0x8D); 
        decodeTable.put(0x0A, 0x8E); 
        decodeTable.put(0x0B, 0x0B); 
        decodeTable.put(0x0C, 0x0C); 
        decodeTable.put(0x0D, 0x0D); 
        decodeTable.put(0x0E, 0x0E); 
        decodeTable.put(0x0F, 0x0F); 
        decodeTable.put(0x10, 0x10); 
        decodeTable.put(0x11, 0x11); 
        decodeTable.put(0x12, 0x12); 
        decodeTable.put(0x13, 0x13); 
        decodeTable.put(0x14, 0x9D); 
        decodeTable.put(0x15, 0x85); 
        decodeTable.put(0x16, 0x08); 
        decodeTable.put(0x17, 0x87); 
        decodeTable.put(0x18, 0x18); 
        decodeTable.put(0x19, 0x19); 
        decodeTable.put(0x1A, 0x92); 
        decodeTable.put(0x1B, 0x8F); 
        decodeTable.put(0x1C, 0x1C); 
        decodeTable.put(0x1D, 0x1D); 
        decodeTable.put(0x1E, 0x1E); 
        decodeTable.put(0x1F, 0x1F); 
        decodeTable.put(0x20, 0x80); 
        decodeTable.put(0x21, 0x81); 
        decodeTable.put(0x22, 0x82); 
        decodeTable.put(0x23, 0x83); 
        decodeTable.put(0x24, 0x84); 
        decodeTable.put(0x25, 0x0A); 
        decodeTable.put(0x26, 0x17); 
        decodeTable.put(0x27, 0x1B); 
        decodeTable.put(0x28, 0x88); 
        decodeTable.put(0x29, 0x89); 
        decodeTable.put(0x2A, 0x8A); 
        decodeTable.put(0x2B, 0x8B); 
        decodeTable.put(0x2C, 0x8C); 
        decodeTable.put(0x2D, 0x05); 
        decodeTable.put(0x2E, 0x06); 
        decodeTable.put(0x2F, 0x07); 
        decodeTable.put(0x30, 0x90); 
        decodeTable.put(0x31, 0x91); 
        decodeTable.put(0x32, 0x16); 
        decodeTable.put(0x33, 0x93); 
        decodeTable.put(0x34, 0x94); 
        decodeTable.put(0x35, 0x95); 
        decodeTable.put(0x36, 0x96); 
        decodeTable.put(0x37, 0x04); 
        decodeTable.put(0x38, 0x98); 
        decodeTable.put(0x39, 0x99); 
        decodeTable.put(0x3A, 0x9A); 
        decodeTable.put(0x3B, 0x9B); 
        decodeTable.put(0x3C, 0x14); 
        decodeTable.put(0x3D, 0x15); 
        decodeTable.put(0x3E, 0x9E); 
        decodeTable.put(0x3F, 0x1A); 
        decodeTable.put(0x40, 0x20); 
        decodeTable.put(0x41, 0xA0); 
        decodeTable.put(0x42, 0xE2); 
        decodeTable.put(0x43, 0xE4); 
        decodeTable.put(0x44, 0xE0); 
        decodeTable.put(0x45, 0xE1); 
        decodeTable.put(0x46, 0xE3); 
        decodeTable.put(0x47, 0xE5); 
        decodeTable.put(0x48, 0xE7); 
        decodeTable.put(0x49, 0xA6); 
        decodeTable.put(0x4A, 0x5B); 
        decodeTable.put(0x4B, 0x2E); 
        decodeTable.put(0x4C, 0x3C); 
        decodeTable.put(0x4D, 0x28); 
        decodeTable.put(0x4E, 0x2B); 
        decodeTable.put(0x4F, 0x7C); 
        decodeTable.put(0x50, 0x26); 
        decodeTable.put(0x51, 0xE9); 
        decodeTable.put(0x52, 0xEA); 
        decodeTable.put(0x53, 0xEB); 
        decodeTable.put(0x54, 0xE8); 
        decodeTable.put(0x55, 0xED); 
        decodeTable.put(0x56, 0xEE); 
        decodeTable.put(0x57, 0xEF); 
        decodeTable.put(0x58, 0xEC); 
        decodeTable.put(0x59, 0xDF); 
        decodeTable.put(0x5A, 0x5D); 
        decodeTable.put(0x5B, 0x24); 
        decodeTable.put(0x5C, 0x2A); 
        decodeTable.put(0x5D, 0x29); 
        decodeTable.put(0x5E, 0x3B); 
        decodeTable.put(0x5F, 0xAC); 
        decodeTable.put(0x60, 0x2D); 
        decodeTable.put(0x61, 0x2F); 
        decodeTable.put(0x62, 0xC2); 
        decodeTable.put(0x63, 0xC4); 
        decodeTable.put(0x64, 0xC0); 
        decodeTable.put(0x65, 0xC1); 
        decodeTable.put(0x66, 0xC3); 
        decodeTable.put(0x67, 0xC5); 
        decodeTable.put(0x68, 0xC7); 
        decodeTable.put(0x69, 0x23); 
        decodeTable.put(0x6A, 0xF1); 
        decodeTable.put(0x6B, 0x2C); 
        decodeTable.put(0x6C, 0x25); 
        decodeTable.put(0x6D, 0x5F); 
        decodeTable.put(0x6E, 0x3E); 
        decodeTable.put(0x6F, 0x3F); 
        decodeTable.put(0x70, 0xF8); 
        decodeTable.put(0x71, 0xC9); 
        decodeTable.put(0x72, 0xCA); 
        decodeTable.put(0x73, 0xCB); 
        decodeTable.put(0x74, 0xC8); 
        decodeTable.put(0x75, 0xCD); 
        decodeTable.put(0x76, 0xCE); 
        decodeTable.put(0x77, 0xCF); 
        decodeTable.put(0x78, 0xCC); 
        decodeTable.put(0x79, 0x60); 
        decodeTable.put(0x7A, 0x3A); 
        decodeTable.put(0x7B, 0xD1); 
        decodeTable.put(0x7C, 0x40); 
        decodeTable.put(0x7D, 0x27); 
        decodeTable.put(0x7E, 0x3D); 
        decodeTable.put(0x7F, 0x22); 
        decodeTable.put(0x80, 0xD8); 
        decodeTable.put(0x81, 0x61); 
        decodeTable.put(0x82, 0x62); 
        decodeTable.put(0x83, 0x63); 
        decodeTable.put(0x84, 0x64); 
        decodeTable.put(0x85, 0x65); 
        decodeTable.put(0x86, 0x66); 
        decodeTable.put(0x87, 0x67); 
        decodeTable.put(0x88, 0x68); 
        decodeTable.put(0x89, 0x69); 
        decodeTable.put(0x8A, 0xAB); 
        decodeTable.put(0x8B, 0xBB); 
        decodeTable.put(0x8C, 0xF0); 
        decodeTable.put(0x8D, 0xFD); 
        decodeTable.put(0x8E, 0xFE); 
        decodeTable.put(0x8F, 0xB1); 
        decodeTable.put(0x90, 0xB0); 
        decodeTable.put(0x91, 0x6A); 
        decodeTable.put(0x92, 0x6B); 
        decodeTable.put(0x93, 0x6C); 
        decodeTable.put(0x94, 0x6D); 
        decodeTable.put(0x95, 0x6E); 
        decodeTable.put(0x96, 0x6F); 
        decodeTable.put(0x97, 0x70); 
        decodeTable.put(0x98, 0x71); 
        decodeTable.put(0x99, 0x72); 
        decodeTable.put(0x9A, 0xAA); 
        decodeTable.put(0x9B, 0xBA); 
        decodeTable.put(0x9C, 0xE6); 
        decodeTable.put(0x9D, 0xB8); 
        decodeTable.put(0x9E, 0xC6); 
        decodeTable.put(0x9F, 0x20AC); 
        decodeTable.put(0xA0, 0xB5); 
        decodeTable.put(0xA1, 0xA8); 
        decodeTable.put(0xA2, 0x73); 
        decodeTable.put(0xA3, 0x74); 
        decodeTable.put(0xA4, 0x75); 
        decodeTable.put(0xA5, 0x76); 
        decodeTable.put(0xA6, 0x77); 
        decodeTable.put(0xA7, 0x78); 
        decodeTable.put(0xA8, 0x79); 
        decodeTable.put(0xA9, 0x7A); 
        decodeTable.put(0xAA, 0xA1); 
        decodeTable.put(0xAB, 0xBF); 
        decodeTable.put(0xAC, 0xD0); 
        decodeTable.put(0xAD, 0xDD); 
        decodeTable.put(0xAE, 0xDE); 
        decodeTable.put(0xAF, 0xAE); 
        decodeTable.put(0xB0, 0xA2); 
        decodeTable.put(0xB1, 0xA3); 
        decodeTable.put(0xB2, 0xA5); 
        decodeTable.put(0xB3, 0xB7); 
        decodeTable.put(0xB4, 0xA9); 
        decodeTable.put(0xB5, 0xA7); 
        decodeTable.put(0xB6, 0xB6); 
        decodeTable.put(0xB7, 0xBC); 
        decodeTable.put(0xB8, 0xBD); 
        decodeTable.put(0xB9, 0xBE); 
        decodeTable.put(0xBA, 0x5E); 
        decodeTable.put(0xBB, 0x21); 
        decodeTable.put(0xBC, 0xAF); 
        decodeTable.put(0xBD, 0x7E); 
        decodeTable.put(0xBE, 0xB4); 
        decodeTable.put(0xBF, 0xD7); 
        decodeTable.put(0xC0, 0x7B); 
        decodeTable.put(0xC1, 0x41); 
        decodeTable.put(0xC2, 0x42); 
        decodeTable.put(0xC3, 0x43); 
        decodeTable.put(0xC4, 0x44); 
        decodeTable.put(0xC5, 0x45); 
        decodeTable.put(0xC6, 0x46); 
        decodeTable.put(0xC7, 0x47); 
        decodeTable.put(0xC8, 0x48); 
        decodeTable.put(0xC9, 0x49); 
        decodeTable.put(0xCA, 0xAD); 
        decodeTable.put(0xCB, 0xF4); 
        decodeTable.put(0xCC, 0xF6); 
        decodeTable.put(0xCD, 0xF2); 
        decodeTable.put(0xCE, 0xF3); 
        decodeTable.put(0xCF, 0xF5); 
        decodeTable.put(0xD0, 0x7D); 
        decodeTable.put(0xD1, 0x4A); 
        decodeTable.put(0xD2, 0x4B); 
        decodeTable.put(0xD3, 0x4C); 
        decodeTable.put(0xD4, 0x4D); 
        decodeTable.put(0xD5, 0x4E); 
        decodeTable.put(0xD6, 0x4F); 
        decodeTable.put(0xD7, 0x50); 
        decodeTable.put(0xD8, 0x51); 
        decodeTable.put(0xD9, 0x52); 
        decodeTable.put(0xDA, 0xB9); 
        decodeTable.put(0xDB, 0xFB); 
        decodeTable.put(0xDC, 0xFC); 
        decodeTable.put(0xDD, 0xF9); 
        decodeTable.put(0xDE, 0xFA); 
        decodeTable.put(0xDF, 0xFF); 
        decodeTable.put(0xE0, 0x5C); 
        decodeTable.put(0xE1, 0xF7); 
        decodeTable.put(0xE2, 0x53); 
        decodeTable.put(0xE3, 0x54); 
        decodeTable.put(0xE4, 0x55); 
        decodeTable.put(0xE5, 0x56); 
        decodeTable.put(0xE6, 0x57); 
        decodeTable.put(0xE7, 0x58); 
        decodeTable.put(0xE8, 0x59); 
        decodeTable.put(0xE9, 0x5A); 
        decodeTable.put(0xEA, 0xB2); 
        decodeTable.put(0xEB, 0xD4); 
        decodeTable.put(0xEC, 0xD6); 
        decodeTable.put(0xED, 0xD2); 
        decodeTable.put(0xEE, 0xD3); 
        decodeTable.put(0xEF, 0xD5); 
        decodeTable.put(0xF0, 0x30); 
        decodeTable.put(0xF1, 0x31); 
        decodeTable.put(0xF2, 0x32); 
        decodeTable.put(0xF3, 0x33); 
        decodeTable.put(0xF4, 0x34); 
        decodeTable.put(0xF5, 0x35); 
        decodeTable.put(0xF6, 0x36); 
        decodeTable.put(0xF7, 0x37); 
        decodeTable.put(0xF8, 0x38); 
        decodeTable.put(0xF9, 0x39); 
        decodeTable.put(0xFA, 0xB3); 
        decodeTable.put(0xFB, 0xDB); 
        decodeTable.put(0xFC, 0xDC); 
        decodeTable.put(0xFD, 0xD9); 
        decodeTable.put(0xFE, 0xDA); 
        // This is the last entry. The reversal loop below must run after all puts, because
        // encodeTable only sees the entries already present in decodeTable.
        decodeTable.put(0xFF, 0x9F);

        // reverse mapping
        for (Map.Entry<Integer, Integer> e : decodeTable.entrySet()) {
            // Swaps key and value so encoding becomes a single map lookup. If two bytes ever
            // decoded to the same char, only one would survive here, and HashMap iteration order
            // would decide which one.
            encodeTable.put(e.getValue(), e.getKey());
        }
    }

    public Cp1145Codec() {
        // Passes the code page number 1145 to the SingleByteCodec3 constructor. The tables need no
        // per-instance setup, because the static block has already built them.
        super(1145);
    }

    /**
     * Returns the byte for one UTF-16 code unit. It handles a supplementary character one
     * surrogate half at a time, and since no table value is a surrogate, each half falls through
     * to the default byte. A char with a direct table entry always takes that entry, so the switch
     * below is only reached for chars that decodeTable never produces. As a result, decoding a
     * substitute byte never gives back the char that was encoded.
     */
    @Override
    protected final byte encodeChar(char c) {
        // The (int) cast widens the char so it matches the Integer keys. byteValue() narrows
        // values above 0x7F to negative bytes; for example, 0xC1 becomes -63. decodeByte reverses
        // that with its 0xff mask.
        if (encodeTable.containsKey((int) c)) return encodeTable.get((int) c).byteValue();
        // approximations for characters without a direct mapping
        switch (c) {
            // U+0178 and U+203E have no table entry and are folded onto existing bytes. 0xE8 is
            // also the result for U+FF39 further down, so two different chars can share one output
            // byte.
            case '\u0178': return (byte) 0xE8;
            case '\u203e': return (byte) 0xBC;

            // The fullwidth capitals U+FF21 to U+FF3A each return a fixed byte. The bytes fall in
            // three runs, 0xC1–0xC9, 0xD1–0xD9 and 0xE2–0xE9, so the byte cannot be found by
            // adding an offset to the char. For example, U+FF29 gives 0xC9 but the next char,
            // U+FF2A, gives 0xD1.
            case '\uff21': return (byte) 0xC1;
            case '\uff22': return (byte) 0xC2;
            case '\uff23': return (byte) 0xC3;
            case '\uff24': return (byte) 0xC4;
            case '\uff25': return (byte) 0xC5;
            case '\uff26': return (byte) 0xC6;
            case '\uff27': return (byte) 0xC7;
            case '\uff28': return (byte) 0xC8;
            case '\uff29': return (byte) 0xC9;
            case '\uff2a': return (byte) 0xD1;
            case '\uff2b': return (byte) 0xD2;
            case '\uff2c': return (byte) 0xD3;
            case '\uff2d': return (byte) 0xD4;
            case '\uff2e': return (byte) 0xD5;
            case '\uff2f': return (byte) 0xD6;
            case '\uff30': return (byte) 0xD7;
            case '\uff31': return (byte) 0xD8;
            case '\uff32': return (byte) 0xD9;
            case '\uff33': return (byte) 0xE2;
            case '\uff34': return (byte) 0xE3;
            case '\uff35': return (byte) 0xE4;
            case '\uff36': return (byte) 0xE5;
            case '\uff37': return (byte) 0xE6;
            case '\uff38': return (byte) 0xE7;
            case '\uff39': return (byte) 0xE8;
            case '\uff3a': return (byte) 0xE9;

            // The fullwidth lowercase letters U+FF41 to U+FF5A follow the same three-run pattern
            // in lower byte ranges: 0x81–0x89, 0x91–0x99 and 0xA2–0xA9.
            case '\uff41': return (byte) 0x81;
            case '\uff42': return (byte) 0x82;
            case '\uff43': return (byte) 0x83;
            case '\uff44': return (byte) 0x84;
            case '\uff45': return (byte) 0x85;
            case '\uff46': return (byte) 0x86;
            case '\uff47': return (byte) 0x87;
            case '\uff48': return (byte) 0x88;
            case '\uff49': return (byte) 0x89;
            case '\uff4a': return (byte) 0x91;
            case '\uff4b': return (byte) 0x92;
            case '\uff4c': return (byte) 0x93;
            case '\uff4d': return (byte) 0x94;
            case '\uff4e': return (byte) 0x95;
            case '\uff4f': return (byte) 0x96;
            case '\uff50': return (byte) 0x97;
            case '\uff51': return (byte) 0x98;
            case '\uff52': return (byte) 0x99;
            case '\uff53': return (byte) 0xA2;
            case '\uff54': return (byte) 0xA3;
            case '\uff55': return (byte) 0xA4;
            case '\uff56': return (byte) 0xA5;
            case '\uff57': return (byte) 0xA6;
            case '\uff58': return (byte) 0xA7;
            case '\uff59': return (byte) 0xA8;
            case '\uff5a': return (byte) 0xA9;

            // The fullwidth digits U+FF10 to U+FF19 map to the single contiguous run 0xF0–0xF9, so
            // each byte equals 0xF0 plus (c − U+FF10). For example, U+FF17 gives 0xF7.
            case '\uff10': return (byte) 0xF0;
            case '\uff11': return (byte) 0xF1;
            case '\uff12': return (byte) 0xF2;
            case '\uff13': return (byte) 0xF3;
            case '\uff14': return (byte) 0xF4;
            case '\uff15': return (byte) 0xF5;
            case '\uff16': return (byte) 0xF6;
            case '\uff17': return (byte) 0xF7;
            case '\uff18': return (byte) 0xF8;
            case '\uff19': return (byte) 0xF9;

            // The fullwidth punctuation and bracket forms below are listed one by one in no
            // numeric order. Any fullwidth char missing from these cases, such as U+FF1F, reaches
            // the default byte.
            case '\uff1c': return (byte) 0x4C;
            case '\uff1e': return (byte) 0x6E;
            case '\uff0e': return (byte) 0x4B;
            case '\uff0f': return (byte) 0x61;
            case '\uff1a': return (byte) 0x7A;
            case '\uff1b': return (byte) 0x5E;
            case '\uff0c': return (byte) 0x6B;
            case '\uff3b': return (byte) 0x4A;
            case '\uff3d': return (byte) 0x5A;
            case '\uff08': return (byte) 0x4D;
            case '\uff09': return (byte) 0x5D;
            case '\uff5b': return (byte) 0xC0;
            case '\uff5d': return (byte) 0xD0;
            case '\uff07': return (byte) 0x7D;
            case '\uff5c': return (byte) 0x4F;
            case '\uff03': return (byte) 0x69;
            case '\uff01': return (byte) 0xBB;
            case '\uff02': return (byte) 0x7F;
            case '\uff04': return (byte) 0x5B;

            // These cases cover the remaining fullwidth symbols. The switch has no fallthrough,
            // because every case returns directly.
            case '\uff0b': return (byte) 0x4E;
            case '\uff0d': return (byte) 0x60;
            case '\uff5e': return (byte) 0xBD;
            case '\uff05': return (byte) 0x6C;
            case '\uff06': return (byte) 0x50;
            case '\uff0a': return (byte) 0x5C;
            case '\uff1d': return (byte) 0x7E;
            case '\uff20': return (byte) 0x7C;
            case '\uff3c': return (byte) 0xE0;
            case '\uff3e': return (byte) 0xBA;
            case '\uff3f': return (byte) 0x6D;
            case '\uff40': return (byte) 0x79;

        }
        // The byte returned here cannot be told apart from a genuinely encoded character. Callers
        // that need to detect unmappable input must check it before calling encodeChar.
        return (byte) 0x6F; // '?' for unmappable characters
    }

    /**
     * Returns the char for one byte. It never returns null and never throws for any byte input,
     * because all 256 masked keys are present.
     */
    @Override
    protected final char decodeByte(byte b) {
        // The & 0xff turns a signed byte into 0–255; for example, byte -1 becomes key 255. Without
        // the mask, bytes 0x80–0xFF would look up negative keys, get would return null, and
        // unboxing would throw a NullPointerException. The (int) then (char) casts unbox the
        // Integer and narrow it, which is lossless because every value is at most 0x20AC.
        return (char)(int)decodeTable.get(b & 0xff);
    }
}
