/*
 * Turns a byte stream into chars using one lookup table per script byte. The constructor's script
 * picks the default table, and an in-stream 0xef byte followed by one of nine script bytes
 * switches to another table. encode feeds each byte to decodeSingle; a byte that may start a
 * two-byte sequence is held in pendingBytes, and when the next byte arrives decodeRaw tries to map
 * the pair to one char. The held bytes, their count and the switched script persist between calls,
 * so a pair split across two calls still combines. decode counts output by running encode and then
 * restoring that state; flush clears it.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.ByteCoder;

/**
 * leadByte, pendingBytes and pendingCount record what the last call left unfinished, so an
 * instance must be fed one stream in order, and flush must be called before an unrelated stream
 * starts. None of the methods here synchronise access to those fields.
 */
final class IsciiDecoder extends ByteCoder
{
    /**
     * The pending array gets five slots, and encode writes at most indexes 0 to 2 of it. The
     * script byte is stored as given and is not checked against the table selectors. A value
     * outside 0x42 to 0x4b makes decodeSingle return '?' for every byte from 0xa0 upward.
     */
    protected IsciiDecoder(byte script) {
        pendingBytes = new byte[5];
        this.script = script;
    }

    /**
     * Table selector used whenever leadByte is 0, which is the case at the start and after every
     * flush. encode also compares the byte that follows a held 0xef with this value to detect a
     * switch back to the default.
     */
    private byte script;

    /**
     * Used by decodeSingle. decodeRaw reads the field directly and gets the same value, since the
     * field is assigned only in the constructor.
     */
    private byte getScript() {
        return script;
    }

    /**
     * 0 means no switch is active and the constructor's script applies. Otherwise it holds the
     * script byte read after an 0xef escape, stored as b & 0xff and cast back to byte for the
     * table lookups. encode assigns it only one of the nine accepted script values, and flush sets
     * it to 0.
     */
    private int leadByte = 0;

    /**
     * Without a switch, slot 0 holds a byte waiting for its partner. After a switch, slots 0 and 1
     * record 0xef and the new script byte, and slot 2 holds the waiting byte. Consumed slots are
     * set back to 0, and every reset replaces the whole array.
     */
    private byte[] pendingBytes;

    /**
     * 0 means nothing is held and 1 means one byte is held at slot 0. 2 means a switch happened
     * and nothing is held; 3 means a switch happened and one byte is held at slot 2. encode
     * handles 1 and 3 the same way through pendingBytes[pendingCount - 1].
     */
    private int pendingCount = 0;

    // Returns false when the byte may still combine with the following byte.
    private boolean decodeSingle(byte byteValue, byte leadByteValue, char[] outChars){
        // Every path writes exactly one char to outChars[0] and then leaves, so byteIndex never
        // passes 1 and a one-slot array is enough. When the method returns false, the char it
        // wrote is still the byte's stand-alone reading. That is why encode can call it again on a
        // held byte whose partner never came.
        int byteIndex = 0;
        // Masking maps the signed byte to 0..255, so bytes 0x80 to 0xff match the positive hex
        // case labels instead of being negative numbers.
        int b1 = byteValue & 0xff;

        // Bytes below 0xa0 skip the tables entirely: the value becomes the char unchanged and is
        // never held. For example, 0x41 yields 'A' under every script, whether or not a switch is
        // active.
        if (b1 < 0xa0) {
            outChars[0] = (char)b1;
            return true;
        }

        // A lead of 0 stands for "no switch", so the constructor's script chooses the table. Only
        // the local parameter is reassigned; the leadByte field is not touched.
        if (leadByteValue == 0)
            leadByteValue = getScript();

        // Each case below is one script's table. A case that returns true gives a final char. A
        // case that ends in break falls to the return false at the end of the method, which marks
        // a byte encode must hold because the next byte may pair with it. Bytes with no case reach
        // the table's default, which writes '?' and returns true.
        switch (leadByteValue & 0xff) {

            // Table for 0x42. Apart from '?', every char it writes lies in U+0900 to U+097F,
            // Unicode's Devanagari block. Its held bytes are 0xa1, 0xa6, 0xa7, 0xaa, 0xb3, 0xb4,
            // 0xb5, 0xba, 0xbf, 0xc0, 0xc9, 0xdb, 0xdc, 0xdf, 0xea, 0xef and 0xf0. Except for
            // 0xef, which encode treats as the script escape, these are exactly the first bytes of
            // the 0x42 pairs in decodeRaw.
            case 0x42:
                switch (b1) {
                    // Example: 0xa1 alone writes 0x0901 but is held. If 0xe9 follows, decodeRaw
                    // turns the pair 0xa1e9 into 0x0950. Any other follower makes encode emit
                    // 0x0901 and then decode the follower on its own.
                    case 0xa1:
                        outChars[byteIndex++] = (char) 0x0901;
                        break;
                    // Held and final cases interleave in code order from here on. Turning a break
                    // into return true, or the reverse, changes whether encode waits for a second
                    // byte, so such a change has to be kept in step with the pair table in
                    // decodeRaw.
                    case 0xa2:
                        outChars[byteIndex++] = (char) 0x0902;
                        return true;
                    case 0xa3:
                        outChars[byteIndex++] = (char) 0x0903;
                        return true;
                    case 0xa4:
                        outChars[byteIndex++] = (char) 0x0905;
                        return true;
                    case 0xa5:
                        outChars[byteIndex++] = (char) 0x0906;
                        return true;
                    case 0xa6:
                        outChars[byteIndex++] = (char) 0x0907;
                        break;
                    case 0xa7:
                        outChars[byteIndex++] = (char) 0x0908;
                        break;
                    case 0xa8:
                        outChars[byteIndex++] = (char) 0x0909;
                        return true;
                    case 0xa9:
                        outChars[byteIndex++] = (char) 0x090a;
                        return true;
                    case 0xaa:
                        outChars[byteIndex++] = (char) 0x090b;
                        break;
                    case 0xab:
                        outChars[byteIndex++] = (char) 0x090e;
                        return true;
                    case 0xac:
                        outChars[byteIndex++] = (char) 0x090f;
                        return true;
                    case 0xad:
                        outChars[byteIndex++] = (char) 0x0910;
                        return true;
                    case 0xae:
                        outChars[byteIndex++] = (char) 0x090d;
                        return true;
                    case 0xaf:
                        outChars[byteIndex++] = (char) 0x0912;
                        return true;
                    case 0xb0:
                        outChars[byteIndex++] = (char) 0x0913;
                        return true;
                    case 0xb1:
                        outChars[byteIndex++] = (char) 0x0914;
                        return true;
                    case 0xb2:
                        outChars[byteIndex++] = (char) 0x0911;
                        return true;
                    // 0xb3, 0xb4 and 0xb5 are held because decodeRaw has 0xb3e9, 0xb4e9 and 0xb5e9
                    // for this script, which give 0x0958, 0x0959 and 0x095a. The held 0xba, 0xbf,
                    // 0xc0 and 0xc9 further down pair with 0xe9 in the same way.
                    case 0xb3:
                        outChars[byteIndex++] = (char) 0x0915;
                        break;
                    case 0xb4:
                        outChars[byteIndex++] = (char) 0x0916;
                        break;
                    case 0xb5:
                        outChars[byteIndex++] = (char) 0x0917;
                        break;
                    case 0xb6:
                        outChars[byteIndex++] = (char) 0x0918;
                        return true;
                    case 0xb7:
                        outChars[byteIndex++] = (char) 0x0919;
                        return true;
                    case 0xb8:
                        outChars[byteIndex++] = (char) 0x091a;
                        return true;
                    case 0xb9:
                        outChars[byteIndex++] = (char) 0x091b;
                        return true;
                    case 0xba:
                        outChars[byteIndex++] = (char) 0x091c;
                        break;
                    case 0xbb:
                        outChars[byteIndex++] = (char) 0x091d;
                        return true;
                    case 0xbc:
                        outChars[byteIndex++] = (char) 0x091e;
                        return true;
                    case 0xbd:
                        outChars[byteIndex++] = (char) 0x091f;
                        return true;
                    case 0xbe:
                        outChars[byteIndex++] = (char) 0x0920;
                        return true;
                    case 0xbf:
                        outChars[byteIndex++] = (char) 0x0921;
                        break;
                    case 0xc0:
                        outChars[byteIndex++] = (char) 0x0922;
                        break;
                    case 0xc1:
                        outChars[byteIndex++] = (char) 0x0923;
                        return true;
                    case 0xc2:
                        outChars[byteIndex++] = (char) 0x0924;
                        return true;
                    case 0xc3:
                        outChars[byteIndex++] = (char) 0x0925;
                        return true;
                    case 0xc4:
                        outChars[byteIndex++] = (char) 0x0926;
                        return true;
                    case 0xc5:
                        outChars[byteIndex++] = (char) 0x0927;
                        return true;
                    case 0xc6:
                        outChars[byteIndex++] = (char) 0x0928;
                        return true;
                    case 0xc7:
                        outChars[byteIndex++] = (char) 0x0929;
                        return true;
                    case 0xc8:
                        outChars[byteIndex++] = (char) 0x092a;
                        return true;
                    case 0xc9:
                        outChars[byteIndex++] = (char) 0x092b;
                        break;
                    case 0xca:
                        outChars[byteIndex++] = (char) 0x092c;
                        return true;
                    case 0xcb:
                        outChars[byteIndex++] = (char) 0x092d;
                        return true;
                    case 0xcc:
                        outChars[byteIndex++] = (char) 0x092e;
                        return true;
                    case 0xcd:
                        outChars[byteIndex++] = (char) 0x092f;
                        return true;
                    // 0xce breaks this table's running order. It maps to 0x095f instead of the
                    // next code value, and 0xcf resumes the order at 0x0930.
                    case 0xce:
                        outChars[byteIndex++] = (char) 0x095f;
                        return true;
                    case 0xcf:
                        outChars[byteIndex++] = (char) 0x0930;
                        return true;
                    case 0xd0:
                        outChars[byteIndex++] = (char) 0x0931;
                        return true;
                    case 0xd1:
                        outChars[byteIndex++] = (char) 0x0932;
                        return true;
                    case 0xd2:
                        outChars[byteIndex++] = (char) 0x0933;
                        return true;
                    case 0xd3:
                        outChars[byteIndex++] = (char) 0x0934;
                        return true;
                    case 0xd4:
                        outChars[byteIndex++] = (char) 0x0935;
                        return true;
                    case 0xd5:
                        outChars[byteIndex++] = (char) 0x0936;
                        return true;
                    case 0xd6:
                        outChars[byteIndex++] = (char) 0x0937;
                        return true;
                    case 0xd7:
                        outChars[byteIndex++] = (char) 0x0938;
                        return true;
                    case 0xd8:
                        outChars[byteIndex++] = (char) 0x0939;
                        return true;
                    // The case list jumps from 0xd8 to 0xda. 0xd9 has no case in any of the ten
                    // tables, so it always reaches a default and decodes as '?'.
                    case 0xda:
                        outChars[byteIndex++] = (char) 0x093e;
                        return true;
                    // 0xdb, 0xdc and 0xdf are held so that a following 0xe9 can turn them into
                    // 0x0962, 0x0963 and 0x0944 through decodeRaw.
                    case 0xdb:
                        outChars[byteIndex++] = (char) 0x093f;
                        break;
                    case 0xdc:
                        outChars[byteIndex++] = (char) 0x0940;
                        break;
                    case 0xdd:
                        outChars[byteIndex++] = (char) 0x0941;
                        return true;
                    case 0xde:
                        outChars[byteIndex++] = (char) 0x0942;
                        return true;
                    case 0xdf:
                        outChars[byteIndex++] = (char) 0x0943;
                        break;
                    case 0xe0:
                        outChars[byteIndex++] = (char) 0x0946;
                        return true;
                    case 0xe1:
                        outChars[byteIndex++] = (char) 0x0947;
                        return true;
                    case 0xe2:
                        outChars[byteIndex++] = (char) 0x0948;
                        return true;
                    case 0xe3:
                        outChars[byteIndex++] = (char) 0x0945;
                        return true;
                    case 0xe4:
                        outChars[byteIndex++] = (char) 0x094a;
                        return true;
                    case 0xe5:
                        outChars[byteIndex++] = (char) 0x094b;
                        return true;
                    case 0xe6:
                        outChars[byteIndex++] = (char) 0x094c;
                        return true;
                    case 0xe7:
                        outChars[byteIndex++] = (char) 0x0949;
                        return true;
                    case 0xe8:
                        outChars[byteIndex++] = (char) 0x094d;
                        return true;
                    // On its own, 0xe9 is final here. It joins a pair only as the second half of a
                    // held byte, and encode checks for that before this table is consulted.
                    case 0xe9:
                        outChars[byteIndex++] = (char) 0x093c;
                        return true;
                    // In this table 0xea is held, because decodeRaw pairs 0xeae9 into 0x093d. Only
                    // the 0x42, 0x47 and 0x4a tables hold 0xea; the others return it at once.
                    case 0xea:
                        outChars[byteIndex++] = (char) 0x0964;
                        break;
                    // 0xef writes '?' but is held. encode never looks it up as a pair; instead it
                    // reads the next byte either as a script selector or as a switch back to the
                    // default. If input ends with flush while 0xef is held, this '?' is what gets
                    // emitted.
                    case 0xef:
                        outChars[byteIndex++] = (char) 0x3f;
                        break;
                    // 0xf0 is held for the pairs 0xf0b8 and 0xf0bf in decodeRaw. These are the
                    // only pairs whose second byte is not 0xe9. On its own, 0xf0 reads as '?'.
                    case 0xf0:
                        outChars[byteIndex++] = (char) 0x3f;
                        break;
                    // The ten bytes 0xf1 to 0xfa map in order onto 0x0966 to 0x096f, the block's
                    // ten digits. For example, 0xf5 gives 0x096a, the digit four.
                    case 0xf1:
                        outChars[byteIndex++] = (char) 0x0966;
                        return true;
                    case 0xf2:
                        outChars[byteIndex++] = (char) 0x0967;
                        return true;
                    case 0xf3:
                        outChars[byteIndex++] = (char) 0x0968;
                        return true;
                    case 0xf4:
                        outChars[byteIndex++] = (char) 0x0969;
                        return true;
                    case 0xf5:
                        outChars[byteIndex++] = (char) 0x096a;
                        return true;
                    case 0xf6:
                        outChars[byteIndex++] = (char) 0x096b;
                        return true;
                    case 0xf7:
                        outChars[byteIndex++] = (char) 0x096c;
                        return true;
                    case 0xf8:
                        outChars[byteIndex++] = (char) 0x096d;
                        return true;
                    case 0xf9:
                        outChars[byteIndex++] = (char) 0x096e;
                        return true;
                    case 0xfa:
                        outChars[byteIndex++] = (char) 0x096f;
                        return true;
                    // Any byte from 0xa0 upward without a case decodes as '?' and is final. In
                    // this table that covers 0xa0, 0xd9, 0xeb to 0xee and 0xfb to 0xff.
                    default:
                        outChars[byteIndex++] = (char) 0x3f;
                        return true;
                }
                // Reached only from the held cases above, since every other path returns. It
                // leaves the outer switch so that the method ends with return false.
                break;

            // Table for 0x43. Apart from '?' and '.', every char it writes lies in U+0980 to
            // U+09FF, the Bengali block. Several bytes collapse onto one char: 0xab and 0xac both
            // give 0x098f, and 0xd1, 0xd2 and 0xd3 all give 0x09b2. The original bytes therefore
            // cannot be recovered from the chars.
            case 0x43:
                switch (b1) {
                    // 0xa1 is held here, but decodeRaw has no 0xa1 pair for this script. When the
                    // next byte arrives, encode emits 0x0981 and then decodes that byte alone. The
                    // held 0xb3, 0xb4, 0xb5, 0xba, 0xc9 and 0xf0 behave the same way.
                    case 0xa1:
                        outChars[byteIndex++] = (char) 0x0981;
                        break;
                    case 0xa2:
                        outChars[byteIndex++] = (char) 0x0982;
                        return true;
                    case 0xa3:
                        outChars[byteIndex++] = (char) 0x0983;
                        return true;
                    case 0xa4:
                        outChars[byteIndex++] = (char) 0x0985;
                        return true;
                    case 0xa5:
                        outChars[byteIndex++] = (char) 0x0986;
                        return true;
                    // 0xa6, 0xa7 and 0xaa are held for the pairs 0xa6e9, 0xa7e9 and 0xaae9, which
                    // decodeRaw maps to 0x098c, 0x09e1 and 0x09e0. 0xbf, 0xc0, 0xdb, 0xdc and 0xdf
                    // pair the same way.
                    case 0xa6:
                        outChars[byteIndex++] = (char) 0x0987;
                        break;
                    case 0xa7:
                        outChars[byteIndex++] = (char) 0x0988;
                        break;
                    case 0xa8:
                        outChars[byteIndex++] = (char) 0x0989;
                        return true;
                    case 0xa9:
                        outChars[byteIndex++] = (char) 0x098a;
                        return true;
                    case 0xaa:
                        outChars[byteIndex++] = (char) 0x098b;
                        break;
                    case 0xab:
                        outChars[byteIndex++] = (char) 0x098f;
                        return true;
                    case 0xac:
                        outChars[byteIndex++] = (char) 0x098f;
                        return true;
                    case 0xad:
                        outChars[byteIndex++] = (char) 0x0990;
                        return true;
                    case 0xae:
                        outChars[byteIndex++] = (char) 0x0990;
                        return true;
                    case 0xaf:
                        outChars[byteIndex++] = (char) 0x0993;
                        return true;
                    case 0xb0:
                        outChars[byteIndex++] = (char) 0x0993;
                        return true;
                    case 0xb1:
                        outChars[byteIndex++] = (char) 0x0994;
                        return true;
                    case 0xb2:
                        outChars[byteIndex++] = (char) 0x0994;
                        return true;
                    case 0xb3:
                        outChars[byteIndex++] = (char) 0x0995;
                        break;
                    case 0xb4:
                        outChars[byteIndex++] = (char) 0x0996;
                        break;
                    case 0xb5:
                        outChars[byteIndex++] = (char) 0x0997;
                        break;
                    case 0xb6:
                        outChars[byteIndex++] = (char) 0x0998;
                        return true;
                    case 0xb7:
                        outChars[byteIndex++] = (char) 0x0999;
                        return true;
                    case 0xb8:
                        outChars[byteIndex++] = (char) 0x099a;
                        return true;
                    case 0xb9:
                        outChars[byteIndex++] = (char) 0x099b;
                        return true;
                    case 0xba:
                        outChars[byteIndex++] = (char) 0x099c;
                        break;
                    case 0xbb:
                        outChars[byteIndex++] = (char) 0x099d;
                        return true;
                    case 0xbc:
                        outChars[byteIndex++] = (char) 0x099e;
                        return true;
                    case 0xbd:
                        outChars[byteIndex++] = (char) 0x099f;
                        return true;
                    case 0xbe:
                        outChars[byteIndex++] = (char) 0x09a0;
                        return true;
                    case 0xbf:
                        outChars[byteIndex++] = (char) 0x09a1;
                        break;
                    case 0xc0:
                        outChars[byteIndex++] = (char) 0x09a2;
                        break;
                    case 0xc1:
                        outChars[byteIndex++] = (char) 0x09a3;
                        return true;
                    case 0xc2:
                        outChars[byteIndex++] = (char) 0x09a4;
                        return true;
                    case 0xc3:
                        outChars[byteIndex++] = (char) 0x09a5;
                        return true;
                    case 0xc4:
                        outChars[byteIndex++] = (char) 0x09a6;
                        return true;
                    case 0xc5:
                        outChars[byteIndex++] = (char) 0x09a7;
                        return true;
                    case 0xc6:
                        outChars[byteIndex++] = (char) 0x09a8;
                        return true;
                    case 0xc7:
                        outChars[byteIndex++] = (char) 0x09a8;
                        return true;
                    case 0xc8:
                        outChars[byteIndex++] = (char) 0x09aa;
                        return true;
                    case 0xc9:
                        outChars[byteIndex++] = (char) 0x09ab;
                        break;
                    case 0xca:
                        outChars[byteIndex++] = (char) 0x09ac;
                        return true;
                    case 0xcb:
                        outChars[byteIndex++] = (char) 0x09ad;
                        return true;
                    case 0xcc:
                        outChars[byteIndex++] = (char) 0x09ae;
                        return true;
                    case 0xcd:
                        outChars[byteIndex++] = (char) 0x09af;
                        return true;
                    // 0xce maps to 0x09df, outside the running order of the neighbouring cases.
                    case 0xce:
                        outChars[byteIndex++] = (char) 0x09df;
                        return true;
                    case 0xcf:
                        outChars[byteIndex++] = (char) 0x09b0;
                        return true;
                    case 0xd0:
                        outChars[byteIndex++] = (char) 0x09b0;
                        return true;
                    case 0xd1:
                        outChars[byteIndex++] = (char) 0x09b2;
                        return true;
                    case 0xd2:
                        outChars[byteIndex++] = (char) 0x09b2;
                        return true;
                    case 0xd3:
                        outChars[byteIndex++] = (char) 0x09b2;
                        return true;
                    // 0xd4 gives 0x09ac, the same char as 0xca, rather than a code value of its
                    // own.
                    case 0xd4:
                        outChars[byteIndex++] = (char) 0x09ac;
                        return true;
                    case 0xd5:
                        outChars[byteIndex++] = (char) 0x09b6;
                        return true;
                    case 0xd6:
                        outChars[byteIndex++] = (char) 0x09b7;
                        return true;
                    case 0xd7:
                        outChars[byteIndex++] = (char) 0x09b8;
                        return true;
                    case 0xd8:
                        outChars[byteIndex++] = (char) 0x09b9;
                        return true;
                    case 0xda:
                        outChars[byteIndex++] = (char) 0x09be;
                        return true;
                    case 0xdb:
                        outChars[byteIndex++] = (char) 0x09bf;
                        break;
                    case 0xdc:
                        outChars[byteIndex++] = (char) 0x09c0;
                        break;
                    case 0xdd:
                        outChars[byteIndex++] = (char) 0x09c1;
                        return true;
                    case 0xde:
                        outChars[byteIndex++] = (char) 0x09c2;
                        return true;
                    case 0xdf:
                        outChars[byteIndex++] = (char) 0x09c3;
                        break;
                    case 0xe0:
                        outChars[byteIndex++] = (char) 0x09c7;
                        return true;
                    case 0xe1:
                        outChars[byteIndex++] = (char) 0x09c7;
                        return true;
                    case 0xe2:
                        outChars[byteIndex++] = (char) 0x09c8;
                        return true;
                    case 0xe3:
                        outChars[byteIndex++] = (char) 0x09c8;
                        return true;
                    case 0xe4:
                        outChars[byteIndex++] = (char) 0x09cb;
                        return true;
                    case 0xe5:
                        outChars[byteIndex++] = (char) 0x09cb;
                        return true;
                    case 0xe6:
                        outChars[byteIndex++] = (char) 0x09cc;
                        return true;
                    case 0xe7:
                        outChars[byteIndex++] = (char) 0x09cc;
                        return true;
                    case 0xe8:
                        outChars[byteIndex++] = (char) 0x09cd;
                        return true;
                    case 0xe9:
                        outChars[byteIndex++] = (char) 0x09bc;
                        return true;
                    // 0xea is final here and decodes as '.', ASCII 0x2e, rather than as a char
                    // from the block.
                    case 0xea:
                        outChars[byteIndex++] = (char) 0x2e;
                        return true;
                    // 0xef and 0xf0 are held with '?' as their stand-alone reading. 0xef serves as
                    // the escape, and 0xf0 has no pair for this script.
                    case 0xef:
                        outChars[byteIndex++] = (char) 0x3f;
                        break;
                    case 0xf0:
                        outChars[byteIndex++] = (char) 0x3f;
                        break;
                    // 0xf1 to 0xfa give the digits 0x09e6 to 0x09ef in order.
                    case 0xf1:
                        outChars[byteIndex++] = (char) 0x09e6;
                        return true;
                    case 0xf2:
                        outChars[byteIndex++] = (char) 0x09e7;
                        return true;
                    case 0xf3:
                        outChars[byteIndex++] = (char) 0x09e8;
                        return true;
                    case 0xf4:
                        outChars[byteIndex++] = (char) 0x09e9;
                        return true;
                    case 0xf5:
                        outChars[byteIndex++] = (char) 0x09ea;
                        return true;
                    case 0xf6:
                        outChars[byteIndex++] = (char) 0x09eb;
                        return true;
                    case 0xf7:
                        outChars[byteIndex++] = (char) 0x09ec;
                        return true;
                    case 0xf8:
                        outChars[byteIndex++] = (char) 0x09ed;
                        return true;
                    case 0xf9:
                        outChars[byteIndex++] = (char) 0x09ee;
                        return true;
                    case 0xfa:
                        outChars[byteIndex++] = (char) 0x09ef;
                        return true;
                    // Unlisted bytes from 0xa0 upward, such as 0xa0, 0xd9, 0xeb to 0xee and 0xfb
                    // to 0xff, give '?' and are final.
                    default:
                        outChars[byteIndex++] = (char) 0x3f;
                        return true;
                }
                break;

            // Table for 0x44. Apart from '?', '.' and '0', every char it writes lies in U+0B80 to
            // U+0BFF, the Tamil block. 0xef is its only held byte, which fits with decodeRaw
            // having no 0x44 entry. It has no case for 0xa1, 0xaa, 0xdf, 0xe9 or 0xf0, so those
            // bytes decode as '?'.
            case 0x44:
                switch (b1) {
                    case 0xa2:
                        outChars[byteIndex++] = (char) 0x0b82;
                        return true;
                    case 0xa3:
                        outChars[byteIndex++] = (char) 0x0b83;
                        return true;
                    case 0xa4:
                        outChars[byteIndex++] = (char) 0x0b85;
                        return true;
                    case 0xa5:
                        outChars[byteIndex++] = (char) 0x0b86;
                        return true;
                    case 0xa6:
                        outChars[byteIndex++] = (char) 0x0b87;
                        return true;
                    case 0xa7:
                        outChars[byteIndex++] = (char) 0x0b88;
                        return true;
                    case 0xa8:
                        outChars[byteIndex++] = (char) 0x0b89;
                        return true;
                    case 0xa9:
                        outChars[byteIndex++] = (char) 0x0b8a;
                        return true;
                    case 0xab:
                        outChars[byteIndex++] = (char) 0x0b8f;
                        return true;
                    case 0xac:
                        outChars[byteIndex++] = (char) 0x0b8f;
                        return true;
                    case 0xad:
                        outChars[byteIndex++] = (char) 0x0b90;
                        return true;
                    case 0xae:
                        outChars[byteIndex++] = (char) 0x0b90;
                        return true;
                    case 0xaf:
                        outChars[byteIndex++] = (char) 0x0b92;
                        return true;
                    case 0xb0:
                        outChars[byteIndex++] = (char) 0x0b93;
                        return true;
                    case 0xb1:
                        outChars[byteIndex++] = (char) 0x0b94;
                        return true;
                    case 0xb2:
                        outChars[byteIndex++] = (char) 0x0b94;
                        return true;
                    // 0xb3 to 0xb6 all give 0x0b95. Similar runs follow: 0xbd to 0xc0 give 0x0b9f,
                    // 0xc2 to 0xc5 give 0x0ba4, and 0xc8 to 0xcb give 0x0baa.
                    case 0xb3:
                        outChars[byteIndex++] = (char) 0x0b95;
                        return true;
                    case 0xb4:
                        outChars[byteIndex++] = (char) 0x0b95;
                        return true;
                    case 0xb5:
                        outChars[byteIndex++] = (char) 0x0b95;
                        return true;
                    case 0xb6:
                        outChars[byteIndex++] = (char) 0x0b95;
                        return true;
                    case 0xb7:
                        outChars[byteIndex++] = (char) 0x0b99;
                        return true;
                    case 0xb8:
                        outChars[byteIndex++] = (char) 0x0b9a;
                        return true;
                    case 0xb9:
                        outChars[byteIndex++] = (char) 0x0b9a;
                        return true;
                    case 0xba:
                        outChars[byteIndex++] = (char) 0x0b9c;
                        return true;
                    case 0xbb:
                        outChars[byteIndex++] = (char) 0x0b9c;
                        return true;
                    case 0xbc:
                        outChars[byteIndex++] = (char) 0x0b9e;
                        return true;
                    case 0xbd:
                        outChars[byteIndex++] = (char) 0x0b9f;
                        return true;
                    case 0xbe:
                        outChars[byteIndex++] = (char) 0x0b9f;
                        return true;
                    case 0xbf:
                        outChars[byteIndex++] = (char) 0x0b9f;
                        return true;
                    case 0xc0:
                        outChars[byteIndex++] = (char) 0x0b9f;
                        return true;
                    case 0xc1:
                        outChars[byteIndex++] = (char) 0x0ba3;
                        return true;
                    case 0xc2:
                        outChars[byteIndex++] = (char) 0x0ba4;
                        return true;
                    case 0xc3:
                        outChars[byteIndex++] = (char) 0x0ba4;
                        return true;
                    case 0xc4:
                        outChars[byteIndex++] = (char) 0x0ba4;
                        return true;
                    case 0xc5:
                        outChars[byteIndex++] = (char) 0x0ba4;
                        return true;
                    case 0xc6:
                        outChars[byteIndex++] = (char) 0x0ba8;
                        return true;
                    case 0xc7:
                        outChars[byteIndex++] = (char) 0x0ba9;
                        return true;
                    case 0xc8:
                        outChars[byteIndex++] = (char) 0x0baa;
                        return true;
                    case 0xc9:
                        outChars[byteIndex++] = (char) 0x0baa;
                        return true;
                    case 0xca:
                        outChars[byteIndex++] = (char) 0x0baa;
                        return true;
                    case 0xcb:
                        outChars[byteIndex++] = (char) 0x0baa;
                        return true;
                    case 0xcc:
                        outChars[byteIndex++] = (char) 0x0bae;
                        return true;
                    case 0xcd:
                        outChars[byteIndex++] = (char) 0x0baf;
                        return true;
                    case 0xce:
                        outChars[byteIndex++] = (char) 0x0baf;
                        return true;
                    case 0xcf:
                        outChars[byteIndex++] = (char) 0x0bb0;
                        return true;
                    case 0xd0:
                        outChars[byteIndex++] = (char) 0x0bb1;
                        return true;
                    case 0xd1:
                        outChars[byteIndex++] = (char) 0x0bb2;
                        return true;
                    case 0xd2:
                        outChars[byteIndex++] = (char) 0x0bb3;
                        return true;
                    case 0xd3:
                        outChars[byteIndex++] = (char) 0x0bb4;
                        return true;
                    case 0xd4:
                        outChars[byteIndex++] = (char) 0x0bb5;
                        return true;
                    case 0xd5:
                        outChars[byteIndex++] = (char) 0x0bb7;
                        return true;
                    case 0xd6:
                        outChars[byteIndex++] = (char) 0x0bb7;
                        return true;
                    case 0xd7:
                        outChars[byteIndex++] = (char) 0x0bb8;
                        return true;
                    case 0xd8:
                        outChars[byteIndex++] = (char) 0x0bb9;
                        return true;
                    case 0xda:
                        outChars[byteIndex++] = (char) 0x0bbe;
                        return true;
                    case 0xdb:
                        outChars[byteIndex++] = (char) 0x0bbf;
                        return true;
                    case 0xdc:
                        outChars[byteIndex++] = (char) 0x0bc0;
                        return true;
                    case 0xdd:
                        outChars[byteIndex++] = (char) 0x0bc1;
                        return true;
                    case 0xde:
                        outChars[byteIndex++] = (char) 0x0bc2;
                        return true;
                    case 0xe0:
                        outChars[byteIndex++] = (char) 0x0bc6;
                        return true;
                    case 0xe1:
                        outChars[byteIndex++] = (char) 0x0bc7;
                        return true;
                    case 0xe2:
                        outChars[byteIndex++] = (char) 0x0bc8;
                        return true;
                    case 0xe3:
                        outChars[byteIndex++] = (char) 0x0bc8;
                        return true;
                    case 0xe4:
                        outChars[byteIndex++] = (char) 0x0bca;
                        return true;
                    case 0xe5:
                        outChars[byteIndex++] = (char) 0x0bcb;
                        return true;
                    case 0xe6:
                        outChars[byteIndex++] = (char) 0x0bcc;
                        return true;
                    case 0xe7:
                        outChars[byteIndex++] = (char) 0x0bcc;
                        return true;
                    case 0xe8:
                        outChars[byteIndex++] = (char) 0x0bcd;
                        return true;
                    case 0xea:
                        outChars[byteIndex++] = (char) 0x2e;
                        return true;
                    // In this table 0xef is held only so that encode can read the next byte as a
                    // script selector.
                    case 0xef:
                        outChars[byteIndex++] = (char) 0x3f;
                        break;
                    // 0xf1 gives ASCII '0' (0x30), while 0xf2 to 0xfa give 0x0be7 to 0x0bef. A
                    // zero digit therefore comes out as the ASCII char here.
                    case 0xf1:
                        outChars[byteIndex++] = (char) 0x30;
                        return true;
                    case 0xf2:
                        outChars[byteIndex++] = (char) 0x0be7;
                        return true;
                    case 0xf3:
                        outChars[byteIndex++] = (char) 0x0be8;
                        return true;
                    case 0xf4:
                        outChars[byteIndex++] = (char) 0x0be9;
                        return true;
                    case 0xf5:
                        outChars[byteIndex++] = (char) 0x0bea;
                        return true;
                    case 0xf6:
                        outChars[byteIndex++] = (char) 0x0beb;
                        return true;
                    case 0xf7:
                        outChars[byteIndex++] = (char) 0x0bec;
                        return true;
                    case 0xf8:
                        outChars[byteIndex++] = (char) 0x0bed;
                        return true;
                    case 0xf9:
                        outChars[byteIndex++] = (char) 0x0bee;
                        return true;
                    case 0xfa:
                        outChars[byteIndex++] = (char) 0x0bef;
                        return true;
                    // Bytes from 0xa0 upward without a case here, which includes the gaps noted
                    // above, decode as '?'.
                    default:
                        outChars[byteIndex++] = (char) 0x3f;
                        return true;
                }
                break;

            // Table for 0x45. Apart from '?' and '.', every char it writes lies in U+0C00 to
            // U+0C7F, the Telugu block. It holds the same bytes as the 0x42 table except 0xea and
            // 0xf0. decodeRaw pairs only 0xa6, 0xa7, 0xaa and 0xdf for this script, so the other
            // held bytes come out alone once their follower arrives. With no 0xe9 case, a lone
            // 0xe9 decodes as '?'.
            case 0x45:
                switch (b1) {
                    case 0xa1:
                        outChars[byteIndex++] = (char) 0x0c01;
                        break;
                    case 0xa2:
                        outChars[byteIndex++] = (char) 0x0c02;
                        return true;
                    case 0xa3:
                        outChars[byteIndex++] = (char) 0x0c03;
                        return true;
                    case 0xa4:
                        outChars[byteIndex++] = (char) 0x0c05;
                        return true;
                    case 0xa5:
                        outChars[byteIndex++] = (char) 0x0c06;
                        return true;
                    case 0xa6:
                        outChars[byteIndex++] = (char) 0x0c07;
                        break;
                    case 0xa7:
                        outChars[byteIndex++] = (char) 0x0c08;
                        break;
                    case 0xa8:
                        outChars[byteIndex++] = (char) 0x0c09;
                        return true;
                    case 0xa9:
                        outChars[byteIndex++] = (char) 0x0c0a;
                        return true;
                    case 0xaa:
                        outChars[byteIndex++] = (char) 0x0c0b;
                        break;
                    case 0xab:
                        outChars[byteIndex++] = (char) 0x0c0e;
                        return true;
                    case 0xac:
                        outChars[byteIndex++] = (char) 0x0c0f;
                        return true;
                    case 0xad:
                        outChars[byteIndex++] = (char) 0x0c10;
                        return true;
                    case 0xae:
                        outChars[byteIndex++] = (char) 0x0c10;
                        return true;
                    case 0xaf:
                        outChars[byteIndex++] = (char) 0x0c12;
                        return true;
                    case 0xb0:
                        outChars[byteIndex++] = (char) 0x0c13;
                        return true;
                    case 0xb1:
                        outChars[byteIndex++] = (char) 0x0c14;
                        return true;
                    case 0xb2:
                        outChars[byteIndex++] = (char) 0x0c14;
                        return true;
                    case 0xb3:
                        outChars[byteIndex++] = (char) 0x0c15;
                        break;
                    case 0xb4:
                        outChars[byteIndex++] = (char) 0x0c16;
                        break;
                    case 0xb5:
                        outChars[byteIndex++] = (char) 0x0c17;
                        break;
                    case 0xb6:
                        outChars[byteIndex++] = (char) 0x0c18;
                        return true;
                    case 0xb7:
                        outChars[byteIndex++] = (char) 0x0c19;
                        return true;
                    case 0xb8:
                        outChars[byteIndex++] = (char) 0x0c1a;
                        return true;
                    case 0xb9:
                        outChars[byteIndex++] = (char) 0x0c1b;
                        return true;
                    case 0xba:
                        outChars[byteIndex++] = (char) 0x0c1c;
                        break;
                    case 0xbb:
                        outChars[byteIndex++] = (char) 0x0c1d;
                        return true;
                    case 0xbc:
                        outChars[byteIndex++] = (char) 0x0c1e;
                        return true;
                    case 0xbd:
                        outChars[byteIndex++] = (char) 0x0c1f;
                        return true;
                    case 0xbe:
                        outChars[byteIndex++] = (char) 0x0c20;
                        return true;
                    case 0xbf:
                        outChars[byteIndex++] = (char) 0x0c21;
                        break;
                    case 0xc0:
                        outChars[byteIndex++] = (char) 0x0c22;
                        break;
                    case 0xc1:
                        outChars[byteIndex++] = (char) 0x0c23;
                        return true;
                    case 0xc2:
                        outChars[byteIndex++] = (char) 0x0c24;
                        return true;
                    case 0xc3:
                        outChars[byteIndex++] = (char) 0x0c25;
                        return true;
                    case 0xc4:
                        outChars[byteIndex++] = (char) 0x0c26;
                        return true;
                    case 0xc5:
                        outChars[byteIndex++] = (char) 0x0c27;
                        return true;
                    case 0xc6:
                        outChars[byteIndex++] = (char) 0x0c28;
                        return true;
                    case 0xc7:
                        outChars[byteIndex++] = (char) 0x0c28;
                        return true;
                    case 0xc8:
                        outChars[byteIndex++] = (char) 0x0c2a;
                        return true;
                    case 0xc9:
                        outChars[byteIndex++] = (char) 0x0c2b;
                        break;
                    case 0xca:
                        outChars[byteIndex++] = (char) 0x0c2c;
                        return true;
                    case 0xcb:
                        outChars[byteIndex++] = (char) 0x0c2d;
                        return true;
                    case 0xcc:
                        outChars[byteIndex++] = (char) 0x0c2e;
                        return true;
                    case 0xcd:
                        outChars[byteIndex++] = (char) 0x0c2f;
                        return true;
                    case 0xce:
                        outChars[byteIndex++] = (char) 0x0c2f;
                        return true;
                    case 0xcf:
                        outChars[byteIndex++] = (char) 0x0c30;
                        return true;
                    case 0xd0:
                        outChars[byteIndex++] = (char) 0x0c31;
                        return true;
                    case 0xd1:
                        outChars[byteIndex++] = (char) 0x0c32;
                        return true;
                    case 0xd2:
                        outChars[byteIndex++] = (char) 0x0c33;
                        return true;
                    case 0xd3:
                        outChars[byteIndex++] = (char) 0x0c33;
                        return true;
                    case 0xd4:
                        outChars[byteIndex++] = (char) 0x0c35;
                        return true;
                    case 0xd5:
                        outChars[byteIndex++] = (char) 0x0c36;
                        return true;
                    case 0xd6:
                        outChars[byteIndex++] = (char) 0x0c37;
                        return true;
                    case 0xd7:
                        outChars[byteIndex++] = (char) 0x0c38;
                        return true;
                    case 0xd8:
                        outChars[byteIndex++] = (char) 0x0c39;
                        return true;
                    case 0xda:
                        outChars[byteIndex++] = (char) 0x0c3e;
                        return true;
                    case 0xdb:
                        outChars[byteIndex++] = (char) 0x0c3f;
                        break;
                    case 0xdc:
                        outChars[byteIndex++] = (char) 0x0c40;
                        break;
                    case 0xdd:
                        outChars[byteIndex++] = (char) 0x0c41;
                        return true;
                    case 0xde:
                        outChars[byteIndex++] = (char) 0x0c42;
                        return true;
                    // 0xdf is one of the four held bytes that can pair: 0xdfe9 gives 0x0c44
                    // through decodeRaw.
                    case 0xdf:
                        outChars[byteIndex++] = (char) 0x0c43;
                        break;
                    case 0xe0:
                        outChars[byteIndex++] = (char) 0x0c46;
                        return true;
                    case 0xe1:
                        outChars[byteIndex++] = (char) 0x0c47;
                        return true;
                    case 0xe2:
                        outChars[byteIndex++] = (char) 0x0c48;
                        return true;
                    case 0xe3:
                        outChars[byteIndex++] = (char) 0x0c48;
                        return true;
                    case 0xe4:
                        outChars[byteIndex++] = (char) 0x0c4a;
                        return true;
                    case 0xe5:
                        outChars[byteIndex++] = (char) 0x0c4b;
                        return true;
                    case 0xe6:
                        outChars[byteIndex++] = (char) 0x0c4c;
                        return true;
                    case 0xe7:
                        outChars[byteIndex++] = (char) 0x0c4c;
                        return true;
                    case 0xe8:
                        outChars[byteIndex++] = (char) 0x0c4d;
                        return true;
                    // 0xea decodes as '.' and is final.
                    case 0xea:
                        outChars[byteIndex++] = (char) 0x2e;
                        return true;
                    case 0xef:
                        outChars[byteIndex++] = (char) 0x3f;
                        break;
                    // 0xf1 to 0xfa give the digits 0x0c66 to 0x0c6f in order.
                    case 0xf1:
                        outChars[byteIndex++] = (char) 0x0c66;
                        return true;
                    case 0xf2:
                        outChars[byteIndex++] = (char) 0x0c67;
                        return true;
                    case 0xf3:
                        outChars[byteIndex++] = (char) 0x0c68;
                        return true;
                    case 0xf4:
                        outChars[byteIndex++] = (char) 0x0c69;
                        return true;
                    case 0xf5:
                        outChars[byteIndex++] = (char) 0x0c6a;
                        return true;
                    case 0xf6:
                        outChars[byteIndex++] = (char) 0x0c6b;
                        return true;
                    case 0xf7:
                        outChars[byteIndex++] = (char) 0x0c6c;
                        return true;
                    case 0xf8:
                        outChars[byteIndex++] = (char) 0x0c6d;
                        return true;
                    case 0xf9:
                        outChars[byteIndex++] = (char) 0x0c6e;
                        return true;
                    case 0xfa:
                        outChars[byteIndex++] = (char) 0x0c6f;
                        return true;
                    // Unlisted bytes from 0xa0 upward, including 0xe9 and 0xf0, give '?'.
                    default:
                        outChars[byteIndex++] = (char) 0x3f;
                        return true;
                }
                break;

            // Table for 0x46. Case by case it gives the same char as the 0x43 table and holds the
            // same bytes, and decodeRaw handles 0x43 and 0x46 in one shared case. Once selected,
            // the two therefore decode the same way, and a change to one table needs the same
            // change in the other to stay that way.
            case 0x46:
                switch (b1) {
                    // As in the 0x43 table, 0xa1 is held without a matching pair, so 0x0981 is
                    // emitted when the next byte comes.
                    case 0xa1:
                        outChars[byteIndex++] = (char) 0x0981;
                        break;
                    case 0xa2:
                        outChars[byteIndex++] = (char) 0x0982;
                        return true;
                    case 0xa3:
                        outChars[byteIndex++] = (char) 0x0983;
                        return true;
                    case 0xa4:
                        outChars[byteIndex++] = (char) 0x0985;
                        return true;
                    case 0xa5:
                        outChars[byteIndex++] = (char) 0x0986;
                        return true;
                    case 0xa6:
                        outChars[byteIndex++] = (char) 0x0987;
                        break;
                    case 0xa7:
                        outChars[byteIndex++] = (char) 0x0988;
                        break;
                    case 0xa8:
                        outChars[byteIndex++] = (char) 0x0989;
                        return true;
                    case 0xa9:
                        outChars[byteIndex++] = (char) 0x098a;
                        return true;
                    case 0xaa:
                        outChars[byteIndex++] = (char) 0x098b;
                        break;
                    case 0xab:
                        outChars[byteIndex++] = (char) 0x098f;
                        return true;
                    case 0xac:
                        outChars[byteIndex++] = (char) 0x098f;
                        return true;
                    case 0xad:
                        outChars[byteIndex++] = (char) 0x0990;
                        return true;
                    case 0xae:
                        outChars[byteIndex++] = (char) 0x0990;
                        return true;
                    case 0xaf:
                        outChars[byteIndex++] = (char) 0x0993;
                        return true;
                    case 0xb0:
                        outChars[byteIndex++] = (char) 0x0993;
                        return true;
                    case 0xb1:
                        outChars[byteIndex++] = (char) 0x0994;
                        return true;
                    case 0xb2:
                        outChars[byteIndex++] = (char) 0x0994;
                        return true;
                    case 0xb3:
                        outChars[byteIndex++] = (char) 0x0995;
                        break;
                    case 0xb4:
                        outChars[byteIndex++] = (char) 0x0996;
                        break;
                    case 0xb5:
                        outChars[byteIndex++] = (char) 0x0997;
                        break;
                    case 0xb6:
                        outChars[byteIndex++] = (char) 0x0998;
                        return true;
                    case 0xb7:
                        outChars[byteIndex++] = (char) 0x0999;
                        return true;
                    case 0xb8:
                        outChars[byteIndex++] = (char) 0x099a;
                        return true;
                    case 0xb9:
                        outChars[byteIndex++] = (char) 0x099b;
                        return true;
                    case 0xba:
                        outChars[byteIndex++] = (char) 0x099c;
                        break;
                    case 0xbb:
                        outChars[byteIndex++] = (char) 0x099d;
                        return true;
                    case 0xbc:
                        outChars[byteIndex++] = (char) 0x099e;
                        return true;
                    case 0xbd:
                        outChars[byteIndex++] = (char) 0x099f;
                        return true;
                    case 0xbe:
                        outChars[byteIndex++] = (char) 0x09a0;
                        return true;
                    case 0xbf:
                        outChars[byteIndex++] = (char) 0x09a1;
                        break;
                    case 0xc0:
                        outChars[byteIndex++] = (char) 0x09a2;
                        break;
                    case 0xc1:
                        outChars[byteIndex++] = (char) 0x09a3;
                        return true;
                    case 0xc2:
                        outChars[byteIndex++] = (char) 0x09a4;
                        return true;
                    case 0xc3:
                        outChars[byteIndex++] = (char) 0x09a5;
                        return true;
                    case 0xc4:
                        outChars[byteIndex++] = (char) 0x09a6;
                        return true;
                    case 0xc5:
                        outChars[byteIndex++] = (char) 0x09a7;
                        return true;
                    case 0xc6:
                        outChars[byteIndex++] = (char) 0x09a8;
                        return true;
                    case 0xc7:
                        outChars[byteIndex++] = (char) 0x09a8;
                        return true;
                    case 0xc8:
                        outChars[byteIndex++] = (char) 0x09aa;
                        return true;
                    case 0xc9:
                        outChars[byteIndex++] = (char) 0x09ab;
                        break;
                    case 0xca:
                        outChars[byteIndex++] = (char) 0x09ac;
                        return true;
                    case 0xcb:
                        outChars[byteIndex++] = (char) 0x09ad;
                        return true;
                    case 0xcc:
                        outChars[byteIndex++] = (char) 0x09ae;
                        return true;
                    case 0xcd:
                        outChars[byteIndex++] = (char) 0x09af;
                        return true;
                    case 0xce:
                        outChars[byteIndex++] = (char) 0x09df;
                        return true;
                    case 0xcf:
                        outChars[byteIndex++] = (char) 0x09b0;
                        return true;
                    case 0xd0:
                        outChars[byteIndex++] = (char) 0x09b0;
                        return true;
                    case 0xd1:
                        outChars[byteIndex++] = (char) 0x09b2;
                        return true;
                    case 0xd2:
                        outChars[byteIndex++] = (char) 0x09b2;
                        return true;
                    case 0xd3:
                        outChars[byteIndex++] = (char) 0x09b2;
                        return true;
                    case 0xd4:
                        outChars[byteIndex++] = (char) 0x09ac;
                        return true;
                    case 0xd5:
                        outChars[byteIndex++] = (char) 0x09b6;
                        return true;
                    case 0xd6:
                        outChars[byteIndex++] = (char) 0x09b7;
                        return true;
                    case 0xd7:
                        outChars[byteIndex++] = (char) 0x09b8;
                        return true;
                    case 0xd8:
                        outChars[byteIndex++] = (char) 0x09b9;
                        return true;
                    case 0xda:
                        outChars[byteIndex++] = (char) 0x09be;
                        return true;
                    case 0xdb:
                        outChars[byteIndex++] = (char) 0x09bf;
                        break;
                    case 0xdc:
                        outChars[byteIndex++] = (char) 0x09c0;
                        break;
                    case 0xdd:
                        outChars[byteIndex++] = (char) 0x09c1;
                        return true;
                    case 0xde:
                        outChars[byteIndex++] = (char) 0x09c2;
                        return true;
                    case 0xdf:
                        outChars[byteIndex++] = (char) 0x09c3;
                        break;
                    case 0xe0:
                        outChars[byteIndex++] = (char) 0x09c7;
                        return true;
                    case 0xe1:
                        outChars[byteIndex++] = (char) 0x09c7;
                        return true;
                    case 0xe2:
                        outChars[byteIndex++] = (char) 0x09c8;
                        return true;
                    case 0xe3:
                        outChars[byteIndex++] = (char) 0x09c8;
                        return true;
                    case 0xe4:
                        outChars[byteIndex++] = (char) 0x09cb;
                        return true;
                    case 0xe5:
                        outChars[byteIndex++] = (char) 0x09cb;
                        return true;
                    case 0xe6:
                        outChars[byteIndex++] = (char) 0x09cc;
                        return true;
                    case 0xe7:
                        outChars[byteIndex++] = (char) 0x09cc;
                        return true;
                    case 0xe8:
                        outChars[byteIndex++] = (char) 0x09cd;
                        return true;
                    case 0xe9:
                        outChars[byteIndex++] = (char) 0x09bc;
                        return true;
                    // 0xea decodes as '.' and is final, as in the 0x43 table.
                    case 0xea:
                        outChars[byteIndex++] = (char) 0x2e;
                        return true;
                    case 0xef:
                        outChars[byteIndex++] = (char) 0x3f;
                        break;
                    case 0xf0:
                        outChars[byteIndex++] = (char) 0x3f;
                        break;
                    // 0xf1 to 0xfa give 0x09e6 to 0x09ef, the same digits as under 0x43.
                    case 0xf1:
                        outChars[byteIndex++] = (char) 0x09e6;
                        return true;
                    case 0xf2:
                        outChars[byteIndex++] = (char) 0x09e7;
                        return true;
                    case 0xf3:
                        outChars[byteIndex++] = (char) 0x09e8;
                        return true;
                    case 0xf4:
                        outChars[byteIndex++] = (char) 0x09e9;
                        return true;
                    case 0xf5:
                        outChars[byteIndex++] = (char) 0x09ea;
                        return true;
                    case 0xf6:
                        outChars[byteIndex++] = (char) 0x09eb;
                        return true;
                    case 0xf7:
                        outChars[byteIndex++] = (char) 0x09ec;
                        return true;
                    case 0xf8:
                        outChars[byteIndex++] = (char) 0x09ed;
                        return true;
                    case 0xf9:
                        outChars[byteIndex++] = (char) 0x09ee;
                        return true;
                    case 0xfa:
                        outChars[byteIndex++] = (char) 0x09ef;
                        return true;
                    // Unlisted bytes from 0xa0 upward give '?' and are final.
                    default:
                        outChars[byteIndex++] = (char) 0x3f;
                        return true;
                }
                break;

            // Table for 0x47. Apart from '?' and '.', every char it writes lies in U+0B00 to
            // U+0B7F, the Oriya block. 0xad, 0xae and 0xaf all give 0x0b10, and 0xd4 repeats
            // 0xca's 0x0b2c. decodeRaw pairs 0xa6, 0xa7, 0xaa, 0xbf, 0xc0 and 0xea with a
            // following 0xe9; the other held bytes come out alone. This table has no 0xf0 case, so
            // 0xf0 decodes as '?' and is final.
            case 0x47:
                switch (b1) {
                    case 0xa1:
                        outChars[byteIndex++] = (char) 0x0b01;
                        break;
                    case 0xa2:
                        outChars[byteIndex++] = (char) 0x0b02;
                        return true;
                    case 0xa3:
                        outChars[byteIndex++] = (char) 0x0b03;
                        return true;
                    case 0xa4:
                        outChars[byteIndex++] = (char) 0x0b05;
                        return true;
                    case 0xa5:
                        outChars[byteIndex++] = (char) 0x0b06;
                        return true;
                    case 0xa6:
                        outChars[byteIndex++] = (char) 0x0b07;
                        break;
                    case 0xa7:
                        outChars[byteIndex++] = (char) 0x0b08;
                        break;
                    case 0xa8:
                        outChars[byteIndex++] = (char) 0x0b09;
                        return true;
                    case 0xa9:
                        outChars[byteIndex++] = (char) 0x0b0a;
                        return true;
                    case 0xaa:
                        outChars[byteIndex++] = (char) 0x0b0b;
                        break;
                    case 0xab:
                        outChars[byteIndex++] = (char) 0x0b0f;
                        return true;
                    case 0xac:
                        outChars[byteIndex++] = (char) 0x0b0f;
                        return true;
                    case 0xad:
                        outChars[byteIndex++] = (char) 0x0b10;
                        return true;
                    case 0xae:
                        outChars[byteIndex++] = (char) 0x0b10;
                        return true;
                    case 0xaf:
                        outChars[byteIndex++] = (char) 0x0b10;
                        return true;
                    case 0xb0:
                        outChars[byteIndex++] = (char) 0x0b13;
                        return true;
                    case 0xb1:
                        outChars[byteIndex++] = (char) 0x0b14;
                        return true;
                    case 0xb2:
                        outChars[byteIndex++] = (char) 0x0b14;
                        return true;
                    case 0xb3:
                        outChars[byteIndex++] = (char) 0x0b15;
                        break;
                    case 0xb4:
                        outChars[byteIndex++] = (char) 0x0b16;
                        break;
                    case 0xb5:
                        outChars[byteIndex++] = (char) 0x0b17;
                        break;
                    case 0xb6:
                        outChars[byteIndex++] = (char) 0x0b18;
                        return true;
                    case 0xb7:
                        outChars[byteIndex++] = (char) 0x0b19;
                        return true;
                    case 0xb8:
                        outChars[byteIndex++] = (char) 0x0b1a;
                        return true;
                    case 0xb9:
                        outChars[byteIndex++] = (char) 0x0b1b;
                        return true;
                    case 0xba:
                        outChars[byteIndex++] = (char) 0x0b1c;
                        break;
                    case 0xbb:
                        outChars[byteIndex++] = (char) 0x0b1d;
                        return true;
                    case 0xbc:
                        outChars[byteIndex++] = (char) 0x0b1e;
                        return true;
                    case 0xbd:
                        outChars[byteIndex++] = (char) 0x0b1f;
                        return true;
                    case 0xbe:
                        outChars[byteIndex++] = (char) 0x0b20;
                        return true;
                    case 0xbf:
                        outChars[byteIndex++] = (char) 0x0b21;
                        break;
                    case 0xc0:
                        outChars[byteIndex++] = (char) 0x0b22;
                        break;
                    case 0xc1:
                        outChars[byteIndex++] = (char) 0x0b23;
                        return true;
                    case 0xc2:
                        outChars[byteIndex++] = (char) 0x0b24;
                        return true;
                    case 0xc3:
                        outChars[byteIndex++] = (char) 0x0b25;
                        return true;
                    case 0xc4:
                        outChars[byteIndex++] = (char) 0x0b26;
                        return true;
                    case 0xc5:
                        outChars[byteIndex++] = (char) 0x0b27;
                        return true;
                    case 0xc6:
                        outChars[byteIndex++] = (char) 0x0b28;
                        return true;
                    case 0xc7:
                        outChars[byteIndex++] = (char) 0x0b28;
                        return true;
                    case 0xc8:
                        outChars[byteIndex++] = (char) 0x0b2a;
                        return true;
                    case 0xc9:
                        outChars[byteIndex++] = (char) 0x0b2b;
                        break;
                    case 0xca:
                        outChars[byteIndex++] = (char) 0x0b2c;
                        return true;
                    case 0xcb:
                        outChars[byteIndex++] = (char) 0x0b2d;
                        return true;
                    case 0xcc:
                        outChars[byteIndex++] = (char) 0x0b2e;
                        return true;
                    case 0xcd:
                        outChars[byteIndex++] = (char) 0x0b2f;
                        return true;
                    // 0xce gives 0x0b5f, outside the running order of its neighbours.
                    case 0xce:
                        outChars[byteIndex++] = (char) 0x0b5f;
                        return true;
                    case 0xcf:
                        outChars[byteIndex++] = (char) 0x0b30;
                        return true;
                    case 0xd0:
                        outChars[byteIndex++] = (char) 0x0b30;
                        return true;
                    case 0xd1:
                        outChars[byteIndex++] = (char) 0x0b32;
                        return true;
                    case 0xd2:
                        outChars[byteIndex++] = (char) 0x0b33;
                        return true;
                    case 0xd3:
                        outChars[byteIndex++] = (char) 0x0b33;
                        return true;
                    case 0xd4:
                        outChars[byteIndex++] = (char) 0x0b2c;
                        return true;
                    case 0xd5:
                        outChars[byteIndex++] = (char) 0x0b36;
                        return true;
                    case 0xd6:
                        outChars[byteIndex++] = (char) 0x0b37;
                        return true;
                    case 0xd7:
                        outChars[byteIndex++] = (char) 0x0b38;
                        return true;
                    case 0xd8:
                        outChars[byteIndex++] = (char) 0x0b39;
                        return true;
                    case 0xda:
                        outChars[byteIndex++] = (char) 0x0b3e;
                        return true;
                    case 0xdb:
                        outChars[byteIndex++] = (char) 0x0b3f;
                        break;
                    case 0xdc:
                        outChars[byteIndex++] = (char) 0x0b40;
                        break;
                    case 0xdd:
                        outChars[byteIndex++] = (char) 0x0b41;
                        return true;
                    case 0xde:
                        outChars[byteIndex++] = (char) 0x0b42;
                        return true;
                    case 0xdf:
                        outChars[byteIndex++] = (char) 0x0b43;
                        break;
                    case 0xe0:
                        outChars[byteIndex++] = (char) 0x0b47;
                        return true;
                    case 0xe1:
                        outChars[byteIndex++] = (char) 0x0b47;
                        return true;
                    case 0xe2:
                        outChars[byteIndex++] = (char) 0x0b48;
                        return true;
                    case 0xe3:
                        outChars[byteIndex++] = (char) 0x0b48;
                        return true;
                    case 0xe4:
                        outChars[byteIndex++] = (char) 0x0b4b;
                        return true;
                    case 0xe5:
                        outChars[byteIndex++] = (char) 0x0b4b;
                        return true;
                    case 0xe6:
                        outChars[byteIndex++] = (char) 0x0b4c;
                        return true;
                    case 0xe7:
                        outChars[byteIndex++] = (char) 0x0b4c;
                        return true;
                    case 0xe8:
                        outChars[byteIndex++] = (char) 0x0b4d;
                        return true;
                    case 0xe9:
                        outChars[byteIndex++] = (char) 0x0b3c;
                        return true;
                    // 0xea writes '.' and is held, because decodeRaw turns 0xea followed by 0xe9
                    // into 0x0b3d. With any other follower, the '.' is emitted and the follower is
                    // decoded alone.
                    case 0xea:
                        outChars[byteIndex++] = (char) 0x2e;
                        break;
                    case 0xef:
                        outChars[byteIndex++] = (char) 0x3f;
                        break;
                    // 0xf1 to 0xfa give the digits 0x0b66 to 0x0b6f in order.
                    case 0xf1:
                        outChars[byteIndex++] = (char) 0x0b66;
                        return true;
                    case 0xf2:
                        outChars[byteIndex++] = (char) 0x0b67;
                        return true;
                    case 0xf3:
                        outChars[byteIndex++] = (char) 0x0b68;
                        return true;
                    case 0xf4:
                        outChars[byteIndex++] = (char) 0x0b69;
                        return true;
                    case 0xf5:
                        outChars[byteIndex++] = (char) 0x0b6a;
                        return true;
                    case 0xf6:
                        outChars[byteIndex++] = (char) 0x0b6b;
                        return true;
                    case 0xf7:
                        outChars[byteIndex++] = (char) 0x0b6c;
                        return true;
                    case 0xf8:
                        outChars[byteIndex++] = (char) 0x0b6d;
                        return true;
                    case 0xf9:
                        outChars[byteIndex++] = (char) 0x0b6e;
                        return true;
                    case 0xfa:
                        outChars[byteIndex++] = (char) 0x0b6f;
                        return true;
                    // Unlisted bytes from 0xa0 upward give '?'.
                    default:
                        outChars[byteIndex++] = (char) 0x3f;
                        return true;
                }
                break;

            // Table for 0x48. Apart from '?' and '.', every char it writes lies in U+0C80 to
            // U+0CFF, the Kannada block. It has no case for 0xa1, 0xe9 or 0xf0, so those decode as
            // '?'. decodeRaw pairs 0xa6, 0xa7, 0xaa, 0xc9 and 0xdf for this script.
            case 0x48:
                switch (b1) {
                    case 0xa2:
                        outChars[byteIndex++] = (char) 0x0c82;
                        return true;
                    case 0xa3:
                        outChars[byteIndex++] = (char) 0x0c83;
                        return true;
                    case 0xa4:
                        outChars[byteIndex++] = (char) 0x0c85;
                        return true;
                    case 0xa5:
                        outChars[byteIndex++] = (char) 0x0c86;
                        return true;
                    case 0xa6:
                        outChars[byteIndex++] = (char) 0x0c87;
                        break;
                    case 0xa7:
                        outChars[byteIndex++] = (char) 0x0c88;
                        break;
                    case 0xa8:
                        outChars[byteIndex++] = (char) 0x0c89;
                        return true;
                    case 0xa9:
                        outChars[byteIndex++] = (char) 0x0c8a;
                        return true;
                    case 0xaa:
                        outChars[byteIndex++] = (char) 0x0c8b;
                        break;
                    case 0xab:
                        outChars[byteIndex++] = (char) 0x0c8e;
                        return true;
                    case 0xac:
                        outChars[byteIndex++] = (char) 0x0c8f;
                        return true;
                    case 0xad:
                        outChars[byteIndex++] = (char) 0x0c90;
                        return true;
                    case 0xae:
                        outChars[byteIndex++] = (char) 0x0c90;
                        return true;
                    case 0xaf:
                        outChars[byteIndex++] = (char) 0x0c92;
                        return true;
                    case 0xb0:
                        outChars[byteIndex++] = (char) 0x0c93;
                        return true;
                    case 0xb1:
                        outChars[byteIndex++] = (char) 0x0c94;
                        return true;
                    case 0xb2:
                        outChars[byteIndex++] = (char) 0x0c94;
                        return true;
                    // 0xb3, 0xb4 and 0xb5 are held but have no pair here, so each is emitted alone
                    // when the following byte is read.
                    case 0xb3:
                        outChars[byteIndex++] = (char) 0x0c95;
                        break;
                    case 0xb4:
                        outChars[byteIndex++] = (char) 0x0c96;
                        break;
                    case 0xb5:
                        outChars[byteIndex++] = (char) 0x0c97;
                        break;
                    case 0xb6:
                        outChars[byteIndex++] = (char) 0x0c98;
                        return true;
                    case 0xb7:
                        outChars[byteIndex++] = (char) 0x0c99;
                        return true;
                    case 0xb8:
                        outChars[byteIndex++] = (char) 0x0c9a;
                        return true;
                    case 0xb9:
                        outChars[byteIndex++] = (char) 0x0c9b;
                        return true;
                    case 0xba:
                        outChars[byteIndex++] = (char) 0x0c9c;
                        break;
                    case 0xbb:
                        outChars[byteIndex++] = (char) 0x0c9d;
                        return true;
                    case 0xbc:
                        outChars[byteIndex++] = (char) 0x0c9e;
                        return true;
                    case 0xbd:
                        outChars[byteIndex++] = (char) 0x0c9f;
                        return true;
                    case 0xbe:
                        outChars[byteIndex++] = (char) 0x0ca0;
                        return true;
                    case 0xbf:
                        outChars[byteIndex++] = (char) 0x0ca1;
                        break;
                    case 0xc0:
                        outChars[byteIndex++] = (char) 0x0ca2;
                        break;
                    case 0xc1:
                        outChars[byteIndex++] = (char) 0x0ca3;
                        return true;
                    case 0xc2:
                        outChars[byteIndex++] = (char) 0x0ca4;
                        return true;
                    case 0xc3:
                        outChars[byteIndex++] = (char) 0x0ca5;
                        return true;
                    case 0xc4:
                        outChars[byteIndex++] = (char) 0x0ca6;
                        return true;
                    case 0xc5:
                        outChars[byteIndex++] = (char) 0x0ca7;
                        return true;
                    case 0xc6:
                        outChars[byteIndex++] = (char) 0x0ca8;
                        return true;
                    case 0xc7:
                        outChars[byteIndex++] = (char) 0x0ca8;
                        return true;
                    case 0xc8:
                        outChars[byteIndex++] = (char) 0x0caa;
                        return true;
                    // Example: 0xc9 followed by 0xe9 becomes 0x0cde through decodeRaw, while 0xc9
                    // followed by 0x41 becomes 0x0cab and then 'A'.
                    case 0xc9:
                        outChars[byteIndex++] = (char) 0x0cab;
                        break;
                    case 0xca:
                        outChars[byteIndex++] = (char) 0x0cac;
                        return true;
                    case 0xcb:
                        outChars[byteIndex++] = (char) 0x0cad;
                        return true;
                    case 0xcc:
                        outChars[byteIndex++] = (char) 0x0cae;
                        return true;
                    case 0xcd:
                        outChars[byteIndex++] = (char) 0x0caf;
                        return true;
                    case 0xce:
                        outChars[byteIndex++] = (char) 0x0caf;
                        return true;
                    case 0xcf:
                        outChars[byteIndex++] = (char) 0x0cb0;
                        return true;
                    case 0xd0:
                        outChars[byteIndex++] = (char) 0x0cb1;
                        return true;
                    case 0xd1:
                        outChars[byteIndex++] = (char) 0x0cb2;
                        return true;
                    case 0xd2:
                        outChars[byteIndex++] = (char) 0x0cb3;
                        return true;
                    case 0xd3:
                        outChars[byteIndex++] = (char) 0x0cb3;
                        return true;
                    case 0xd4:
                        outChars[byteIndex++] = (char) 0x0cb5;
                        return true;
                    case 0xd5:
                        outChars[byteIndex++] = (char) 0x0cb6;
                        return true;
                    case 0xd6:
                        outChars[byteIndex++] = (char) 0x0cb7;
                        return true;
                    case 0xd7:
                        outChars[byteIndex++] = (char) 0x0cb8;
                        return true;
                    case 0xd8:
                        outChars[byteIndex++] = (char) 0x0cb9;
                        return true;
                    case 0xda:
                        outChars[byteIndex++] = (char) 0x0cbe;
                        return true;
                    case 0xdb:
                        outChars[byteIndex++] = (char) 0x0cbf;
                        break;
                    case 0xdc:
                        outChars[byteIndex++] = (char) 0x0cc0;
                        break;
                    case 0xdd:
                        outChars[byteIndex++] = (char) 0x0cc1;
                        return true;
                    case 0xde:
                        outChars[byteIndex++] = (char) 0x0cc2;
                        return true;
                    case 0xdf:
                        outChars[byteIndex++] = (char) 0x0cc3;
                        break;
                    case 0xe0:
                        outChars[byteIndex++] = (char) 0x0cc6;
                        return true;
                    case 0xe1:
                        outChars[byteIndex++] = (char) 0x0cc7;
                        return true;
                    case 0xe2:
                        outChars[byteIndex++] = (char) 0x0cc8;
                        return true;
                    case 0xe3:
                        outChars[byteIndex++] = (char) 0x0cc8;
                        return true;
                    case 0xe4:
                        outChars[byteIndex++] = (char) 0x0cca;
                        return true;
                    case 0xe5:
                        outChars[byteIndex++] = (char) 0x0ccb;
                        return true;
                    case 0xe6:
                        outChars[byteIndex++] = (char) 0x0ccc;
                        return true;
                    case 0xe7:
                        outChars[byteIndex++] = (char) 0x0ccc;
                        return true;
                    case 0xe8:
                        outChars[byteIndex++] = (char) 0x0ccd;
                        return true;
                    // 0xea decodes as '.' and is final.
                    case 0xea:
                        outChars[byteIndex++] = (char) 0x2e;
                        return true;
                    case 0xef:
                        outChars[byteIndex++] = (char) 0x3f;
                        break;
                    // 0xf1 to 0xfa give the digits 0x0ce6 to 0x0cef in order.
                    case 0xf1:
                        outChars[byteIndex++] = (char) 0x0ce6;
                        return true;
                    case 0xf2:
                        outChars[byteIndex++] = (char) 0x0ce7;
                        return true;
                    case 0xf3:
                        outChars[byteIndex++] = (char) 0x0ce8;
                        return true;
                    case 0xf4:
                        outChars[byteIndex++] = (char) 0x0ce9;
                        return true;
                    case 0xf5:
                        outChars[byteIndex++] = (char) 0x0cea;
                        return true;
                    case 0xf6:
                        outChars[byteIndex++] = (char) 0x0ceb;
                        return true;
                    case 0xf7:
                        outChars[byteIndex++] = (char) 0x0cec;
                        return true;
                    case 0xf8:
                        outChars[byteIndex++] = (char) 0x0ced;
                        return true;
                    case 0xf9:
                        outChars[byteIndex++] = (char) 0x0cee;
                        return true;
                    case 0xfa:
                        outChars[byteIndex++] = (char) 0x0cef;
                        return true;
                    // Unlisted bytes from 0xa0 upward give '?'.
                    default:
                        outChars[byteIndex++] = (char) 0x3f;
                        return true;
                }
                break;

            // Table for 0x49. Apart from '?' and '.', every char it writes lies in U+0D00 to
            // U+0D7F, the Malayalam block. It has no case for 0xa1, 0xe9 or 0xf0. decodeRaw pairs
            // only 0xa6, 0xa7 and 0xaa here, so the other held bytes (0xb3 to 0xb5, 0xba, 0xbf,
            // 0xc0, 0xc9, 0xdb, 0xdc and 0xdf) come out alone once the next byte arrives.
            case 0x49:
                switch (b1) {
                    case 0xa2:
                        outChars[byteIndex++] = (char) 0x0d02;
                        return true;
                    case 0xa3:
                        outChars[byteIndex++] = (char) 0x0d03;
                        return true;
                    case 0xa4:
                        outChars[byteIndex++] = (char) 0x0d05;
                        return true;
                    case 0xa5:
                        outChars[byteIndex++] = (char) 0x0d06;
                        return true;
                    case 0xa6:
                        outChars[byteIndex++] = (char) 0x0d07;
                        break;
                    case 0xa7:
                        outChars[byteIndex++] = (char) 0x0d08;
                        break;
                    case 0xa8:
                        outChars[byteIndex++] = (char) 0x0d09;
                        return true;
                    case 0xa9:
                        outChars[byteIndex++] = (char) 0x0d0a;
                        return true;
                    case 0xaa:
                        outChars[byteIndex++] = (char) 0x0d0b;
                        break;
                    case 0xab:
                        outChars[byteIndex++] = (char) 0x0d0e;
                        return true;
                    case 0xac:
                        outChars[byteIndex++] = (char) 0x0d0f;
                        return true;
                    case 0xad:
                        outChars[byteIndex++] = (char) 0x0d10;
                        return true;
                    case 0xae:
                        outChars[byteIndex++] = (char) 0x0d10;
                        return true;
                    case 0xaf:
                        outChars[byteIndex++] = (char) 0x0d12;
                        return true;
                    case 0xb0:
                        outChars[byteIndex++] = (char) 0x0d13;
                        return true;
                    case 0xb1:
                        outChars[byteIndex++] = (char) 0x0d14;
                        return true;
                    case 0xb2:
                        outChars[byteIndex++] = (char) 0x0d14;
                        return true;
                    case 0xb3:
                        outChars[byteIndex++] = (char) 0x0d15;
                        break;
                    case 0xb4:
                        outChars[byteIndex++] = (char) 0x0d16;
                        break;
                    case 0xb5:
                        outChars[byteIndex++] = (char) 0x0d17;
                        break;
                    case 0xb6:
                        outChars[byteIndex++] = (char) 0x0d18;
                        return true;
                    case 0xb7:
                        outChars[byteIndex++] = (char) 0x0d19;
                        return true;
                    case 0xb8:
                        outChars[byteIndex++] = (char) 0x0d1a;
                        return true;
                    case 0xb9:
                        outChars[byteIndex++] = (char) 0x0d1b;
                        return true;
                    case 0xba:
                        outChars[byteIndex++] = (char) 0x0d1c;
                        break;
                    case 0xbb:
                        outChars[byteIndex++] = (char) 0x0d1d;
                        return true;
                    case 0xbc:
                        outChars[byteIndex++] = (char) 0x0d1e;
                        return true;
                    case 0xbd:
                        outChars[byteIndex++] = (char) 0x0d1f;
                        return true;
                    case 0xbe:
                        outChars[byteIndex++] = (char) 0x0d20;
                        return true;
                    case 0xbf:
                        outChars[byteIndex++] = (char) 0x0d21;
                        break;
                    case 0xc0:
                        outChars[byteIndex++] = (char) 0x0d22;
                        break;
                    case 0xc1:
                        outChars[byteIndex++] = (char) 0x0d23;
                        return true;
                    case 0xc2:
                        outChars[byteIndex++] = (char) 0x0d24;
                        return true;
                    case 0xc3:
                        outChars[byteIndex++] = (char) 0x0d25;
                        return true;
                    case 0xc4:
                        outChars[byteIndex++] = (char) 0x0d26;
                        return true;
                    case 0xc5:
                        outChars[byteIndex++] = (char) 0x0d27;
                        return true;
                    case 0xc6:
                        outChars[byteIndex++] = (char) 0x0d28;
                        return true;
                    case 0xc7:
                        outChars[byteIndex++] = (char) 0x0d28;
                        return true;
                    case 0xc8:
                        outChars[byteIndex++] = (char) 0x0d2a;
                        return true;
                    case 0xc9:
                        outChars[byteIndex++] = (char) 0x0d2b;
                        break;
                    case 0xca:
                        outChars[byteIndex++] = (char) 0x0d2c;
                        return true;
                    case 0xcb:
                        outChars[byteIndex++] = (char) 0x0d2d;
                        return true;
                    case 0xcc:
                        outChars[byteIndex++] = (char) 0x0d2e;
                        return true;
                    case 0xcd:
                        outChars[byteIndex++] = (char) 0x0d2f;
                        return true;
                    case 0xce:
                        outChars[byteIndex++] = (char) 0x0d2f;
                        return true;
                    case 0xcf:
                        outChars[byteIndex++] = (char) 0x0d30;
                        return true;
                    case 0xd0:
                        outChars[byteIndex++] = (char) 0x0d31;
                        return true;
                    case 0xd1:
                        outChars[byteIndex++] = (char) 0x0d32;
                        return true;
                    case 0xd2:
                        outChars[byteIndex++] = (char) 0x0d33;
                        return true;
                    // Here 0xd3 has a char of its own, 0x0d34. In the 0x45 and 0x48 tables, 0xd3
                    // repeats the char of 0xd2.
                    case 0xd3:
                        outChars[byteIndex++] = (char) 0x0d34;
                        return true;
                    case 0xd4:
                        outChars[byteIndex++] = (char) 0x0d35;
                        return true;
                    case 0xd5:
                        outChars[byteIndex++] = (char) 0x0d36;
                        return true;
                    case 0xd6:
                        outChars[byteIndex++] = (char) 0x0d37;
                        return true;
                    case 0xd7:
                        outChars[byteIndex++] = (char) 0x0d38;
                        return true;
                    case 0xd8:
                        outChars[byteIndex++] = (char) 0x0d39;
                        return true;
                    case 0xda:
                        outChars[byteIndex++] = (char) 0x0d3e;
                        return true;
                    case 0xdb:
                        outChars[byteIndex++] = (char) 0x0d3f;
                        break;
                    case 0xdc:
                        outChars[byteIndex++] = (char) 0x0d40;
                        break;
                    case 0xdd:
                        outChars[byteIndex++] = (char) 0x0d41;
                        return true;
                    case 0xde:
                        outChars[byteIndex++] = (char) 0x0d42;
                        return true;
                    case 0xdf:
                        outChars[byteIndex++] = (char) 0x0d43;
                        break;
                    case 0xe0:
                        outChars[byteIndex++] = (char) 0x0d46;
                        return true;
                    case 0xe1:
                        outChars[byteIndex++] = (char) 0x0d47;
                        return true;
                    case 0xe2:
                        outChars[byteIndex++] = (char) 0x0d48;
                        return true;
                    case 0xe3:
                        outChars[byteIndex++] = (char) 0x0d48;
                        return true;
                    case 0xe4:
                        outChars[byteIndex++] = (char) 0x0d4a;
                        return true;
                    case 0xe5:
                        outChars[byteIndex++] = (char) 0x0d4b;
                        return true;
                    case 0xe6:
                        outChars[byteIndex++] = (char) 0x0d4c;
                        return true;
                    case 0xe7:
                        outChars[byteIndex++] = (char) 0x0d4c;
                        return true;
                    case 0xe8:
                        outChars[byteIndex++] = (char) 0x0d4d;
                        return true;
                    // 0xea decodes as '.' and is final.
                    case 0xea:
                        outChars[byteIndex++] = (char) 0x2e;
                        return true;
                    case 0xef:
                        outChars[byteIndex++] = (char) 0x3f;
                        break;
                    // 0xf1 to 0xfa give the digits 0x0d66 to 0x0d6f in order.
                    case 0xf1:
                        outChars[byteIndex++] = (char) 0x0d66;
                        return true;
                    case 0xf2:
                        outChars[byteIndex++] = (char) 0x0d67;
                        return true;
                    case 0xf3:
                        outChars[byteIndex++] = (char) 0x0d68;
                        return true;
                    case 0xf4:
                        outChars[byteIndex++] = (char) 0x0d69;
                        return true;
                    case 0xf5:
                        outChars[byteIndex++] = (char) 0x0d6a;
                        return true;
                    case 0xf6:
                        outChars[byteIndex++] = (char) 0x0d6b;
                        return true;
                    case 0xf7:
                        outChars[byteIndex++] = (char) 0x0d6c;
                        return true;
                    case 0xf8:
                        outChars[byteIndex++] = (char) 0x0d6d;
                        return true;
                    case 0xf9:
                        outChars[byteIndex++] = (char) 0x0d6e;
                        return true;
                    case 0xfa:
                        outChars[byteIndex++] = (char) 0x0d6f;
                        return true;
                    // Unlisted bytes from 0xa0 upward give '?'.
                    default:
                        outChars[byteIndex++] = (char) 0x3f;
                        return true;
                }
                break;

            // Table for 0x4a. Apart from '?' and '.', every char it writes lies in U+0A80 to
            // U+0AFF, the Gujarati block. Some bytes depart from the pattern of the other tables:
            // 0xae and 0xaf give 0x0a8d, 0xb2 gives 0x0a91, 0xe3 gives 0x0ac5 and 0xe7 gives
            // 0x0ac9. decodeRaw pairs 0xa1, 0xaa, 0xdf and 0xea with a following 0xe9. There is no
            // 0xf0 case.
            case 0x4a:
                switch (b1) {
                    // 0xa1 is held. Followed by 0xe9 it becomes 0x0ad0 through decodeRaw; followed
                    // by anything else, 0x0a81 is emitted first.
                    case 0xa1:
                        outChars[byteIndex++] = (char) 0x0a81;
                        break;
                    case 0xa2:
                        outChars[byteIndex++] = (char) 0x0a82;
                        return true;
                    case 0xa3:
                        outChars[byteIndex++] = (char) 0x0a83;
                        return true;
                    case 0xa4:
                        outChars[byteIndex++] = (char) 0x0a85;
                        return true;
                    case 0xa5:
                        outChars[byteIndex++] = (char) 0x0a86;
                        return true;
                    case 0xa6:
                        outChars[byteIndex++] = (char) 0x0a87;
                        break;
                    case 0xa7:
                        outChars[byteIndex++] = (char) 0x0a88;
                        break;
                    case 0xa8:
                        outChars[byteIndex++] = (char) 0x0a89;
                        return true;
                    case 0xa9:
                        outChars[byteIndex++] = (char) 0x0a8a;
                        return true;
                    case 0xaa:
                        outChars[byteIndex++] = (char) 0x0a8b;
                        break;
                    case 0xab:
                        outChars[byteIndex++] = (char) 0x0a8f;
                        return true;
                    case 0xac:
                        outChars[byteIndex++] = (char) 0x0a8f;
                        return true;
                    case 0xad:
                        outChars[byteIndex++] = (char) 0x0a90;
                        return true;
                    // 0xae and 0xaf both give 0x0a8d, so the two bytes cannot be told apart after
                    // decoding.
                    case 0xae:
                        outChars[byteIndex++] = (char) 0x0a8d;
                        return true;
                    case 0xaf:
                        outChars[byteIndex++] = (char) 0x0a8d;
                        return true;
                    case 0xb0:
                        outChars[byteIndex++] = (char) 0x0a93;
                        return true;
                    case 0xb1:
                        outChars[byteIndex++] = (char) 0x0a94;
                        return true;
                    case 0xb2:
                        outChars[byteIndex++] = (char) 0x0a91;
                        return true;
                    case 0xb3:
                        outChars[byteIndex++] = (char) 0x0a95;
                        break;
                    case 0xb4:
                        outChars[byteIndex++] = (char) 0x0a96;
                        break;
                    case 0xb5:
                        outChars[byteIndex++] = (char) 0x0a97;
                        break;
                    case 0xb6:
                        outChars[byteIndex++] = (char) 0x0a98;
                        return true;
                    case 0xb7:
                        outChars[byteIndex++] = (char) 0x0a99;
                        return true;
                    case 0xb8:
                        outChars[byteIndex++] = (char) 0x0a9a;
                        return true;
                    case 0xb9:
                        outChars[byteIndex++] = (char) 0x0a9b;
                        return true;
                    case 0xba:
                        outChars[byteIndex++] = (char) 0x0a9c;
                        break;
                    case 0xbb:
                        outChars[byteIndex++] = (char) 0x0a9d;
                        return true;
                    case 0xbc:
                        outChars[byteIndex++] = (char) 0x0a9e;
                        return true;
                    case 0xbd:
                        outChars[byteIndex++] = (char) 0x0a9f;
                        return true;
                    case 0xbe:
                        outChars[byteIndex++] = (char) 0x0aa0;
                        return true;
                    case 0xbf:
                        outChars[byteIndex++] = (char) 0x0aa1;
                        break;
                    case 0xc0:
                        outChars[byteIndex++] = (char) 0x0aa2;
                        break;
                    case 0xc1:
                        outChars[byteIndex++] = (char) 0x0aa3;
                        return true;
                    case 0xc2:
                        outChars[byteIndex++] = (char) 0x0aa4;
                        return true;
                    case 0xc3:
                        outChars[byteIndex++] = (char) 0x0aa5;
                        return true;
                    case 0xc4:
                        outChars[byteIndex++] = (char) 0x0aa6;
                        return true;
                    case 0xc5:
                        outChars[byteIndex++] = (char) 0x0aa7;
                        return true;
                    case 0xc6:
                        outChars[byteIndex++] = (char) 0x0aa8;
                        return true;
                    case 0xc7:
                        outChars[byteIndex++] = (char) 0x0aa8;
                        return true;
                    case 0xc8:
                        outChars[byteIndex++] = (char) 0x0aaa;
                        return true;
                    case 0xc9:
                        outChars[byteIndex++] = (char) 0x0aab;
                        break;
                    case 0xca:
                        outChars[byteIndex++] = (char) 0x0aac;
                        return true;
                    case 0xcb:
                        outChars[byteIndex++] = (char) 0x0aad;
                        return true;
                    case 0xcc:
                        outChars[byteIndex++] = (char) 0x0aae;
                        return true;
                    case 0xcd:
                        outChars[byteIndex++] = (char) 0x0aaf;
                        return true;
                    case 0xce:
                        outChars[byteIndex++] = (char) 0x0aaf;
                        return true;
                    case 0xcf:
                        outChars[byteIndex++] = (char) 0x0ab0;
                        return true;
                    case 0xd0:
                        outChars[byteIndex++] = (char) 0x0ab0;
                        return true;
                    case 0xd1:
                        outChars[byteIndex++] = (char) 0x0ab2;
                        return true;
                    case 0xd2:
                        outChars[byteIndex++] = (char) 0x0ab3;
                        return true;
                    case 0xd3:
                        outChars[byteIndex++] = (char) 0x0ab3;
                        return true;
                    case 0xd4:
                        outChars[byteIndex++] = (char) 0x0ab5;
                        return true;
                    case 0xd5:
                        outChars[byteIndex++] = (char) 0x0ab6;
                        return true;
                    case 0xd6:
                        outChars[byteIndex++] = (char) 0x0ab7;
                        return true;
                    case 0xd7:
                        outChars[byteIndex++] = (char) 0x0ab8;
                        return true;
                    case 0xd8:
                        outChars[byteIndex++] = (char) 0x0ab9;
                        return true;
                    case 0xda:
                        outChars[byteIndex++] = (char) 0x0abe;
                        return true;
                    case 0xdb:
                        outChars[byteIndex++] = (char) 0x0abf;
                        break;
                    case 0xdc:
                        outChars[byteIndex++] = (char) 0x0ac0;
                        break;
                    case 0xdd:
                        outChars[byteIndex++] = (char) 0x0ac1;
                        return true;
                    case 0xde:
                        outChars[byteIndex++] = (char) 0x0ac2;
                        return true;
                    case 0xdf:
                        outChars[byteIndex++] = (char) 0x0ac3;
                        break;
                    case 0xe0:
                        outChars[byteIndex++] = (char) 0x0ac7;
                        return true;
                    case 0xe1:
                        outChars[byteIndex++] = (char) 0x0ac7;
                        return true;
                    case 0xe2:
                        outChars[byteIndex++] = (char) 0x0ac8;
                        return true;
                    case 0xe3:
                        outChars[byteIndex++] = (char) 0x0ac5;
                        return true;
                    case 0xe4:
                        outChars[byteIndex++] = (char) 0x0acb;
                        return true;
                    case 0xe5:
                        outChars[byteIndex++] = (char) 0x0acb;
                        return true;
                    case 0xe6:
                        outChars[byteIndex++] = (char) 0x0acc;
                        return true;
                    case 0xe7:
                        outChars[byteIndex++] = (char) 0x0ac9;
                        return true;
                    case 0xe8:
                        outChars[byteIndex++] = (char) 0x0acd;
                        return true;
                    case 0xe9:
                        outChars[byteIndex++] = (char) 0x0abc;
                        return true;
                    // 0xea writes '.' and is held for the pair 0xeae9, which decodeRaw maps to
                    // 0x0abd.
                    case 0xea:
                        outChars[byteIndex++] = (char) 0x2e;
                        break;
                    case 0xef:
                        outChars[byteIndex++] = (char) 0x3f;
                        break;
                    // 0xf1 to 0xfa give the digits 0x0ae6 to 0x0aef in order.
                    case 0xf1:
                        outChars[byteIndex++] = (char) 0x0ae6;
                        return true;
                    case 0xf2:
                        outChars[byteIndex++] = (char) 0x0ae7;
                        return true;
                    case 0xf3:
                        outChars[byteIndex++] = (char) 0x0ae8;
                        return true;
                    case 0xf4:
                        outChars[byteIndex++] = (char) 0x0ae9;
                        return true;
                    case 0xf5:
                        outChars[byteIndex++] = (char) 0x0aea;
                        return true;
                    case 0xf6:
                        outChars[byteIndex++] = (char) 0x0aeb;
                        return true;
                    case 0xf7:
                        outChars[byteIndex++] = (char) 0x0aec;
                        return true;
                    case 0xf8:
                        outChars[byteIndex++] = (char) 0x0aed;
                        return true;
                    case 0xf9:
                        outChars[byteIndex++] = (char) 0x0aee;
                        return true;
                    case 0xfa:
                        outChars[byteIndex++] = (char) 0x0aef;
                        return true;
                    // Unlisted bytes from 0xa0 upward, including 0xf0, give '?'.
                    default:
                        outChars[byteIndex++] = (char) 0x3f;
                        return true;
                }
                break;

            // Table for 0x4b. Apart from '?' and '.', every char it writes lies in U+0A00 to
            // U+0A7F, the Gurmukhi block. It has no case for 0xa1, 0xa3, 0xaa or 0xdf, so those
            // decode as '?'. decodeRaw pairs 0xb4, 0xb5, 0xba, 0xc0 and 0xc9 with a following
            // 0xe9. The held 0xa6, 0xa7, 0xb3, 0xbf, 0xdb, 0xdc and 0xf0 have no pair here.
            case 0x4b:
                switch (b1) {
                    case 0xa2:
                        outChars[byteIndex++] = (char) 0x0a02;
                        return true;
                    case 0xa4:
                        outChars[byteIndex++] = (char) 0x0a05;
                        return true;
                    case 0xa5:
                        outChars[byteIndex++] = (char) 0x0a06;
                        return true;
                    case 0xa6:
                        outChars[byteIndex++] = (char) 0x0a07;
                        break;
                    case 0xa7:
                        outChars[byteIndex++] = (char) 0x0a08;
                        break;
                    case 0xa8:
                        outChars[byteIndex++] = (char) 0x0a09;
                        return true;
                    case 0xa9:
                        outChars[byteIndex++] = (char) 0x0a0a;
                        return true;
                    case 0xab:
                        outChars[byteIndex++] = (char) 0x0a0f;
                        return true;
                    case 0xac:
                        outChars[byteIndex++] = (char) 0x0a0f;
                        return true;
                    case 0xad:
                        outChars[byteIndex++] = (char) 0x0a10;
                        return true;
                    case 0xae:
                        outChars[byteIndex++] = (char) 0x0a10;
                        return true;
                    case 0xaf:
                        outChars[byteIndex++] = (char) 0x0a10;
                        return true;
                    case 0xb0:
                        outChars[byteIndex++] = (char) 0x0a13;
                        return true;
                    case 0xb1:
                        outChars[byteIndex++] = (char) 0x0a14;
                        return true;
                    case 0xb2:
                        outChars[byteIndex++] = (char) 0x0a14;
                        return true;
                    case 0xb3:
                        outChars[byteIndex++] = (char) 0x0a15;
                        break;
                    case 0xb4:
                        outChars[byteIndex++] = (char) 0x0a16;
                        break;
                    case 0xb5:
                        outChars[byteIndex++] = (char) 0x0a17;
                        break;
                    case 0xb6:
                        outChars[byteIndex++] = (char) 0x0a18;
                        return true;
                    case 0xb7:
                        outChars[byteIndex++] = (char) 0x0a19;
                        return true;
                    case 0xb8:
                        outChars[byteIndex++] = (char) 0x0a1a;
                        return true;
                    case 0xb9:
                        outChars[byteIndex++] = (char) 0x0a1b;
                        return true;
                    case 0xba:
                        outChars[byteIndex++] = (char) 0x0a1c;
                        break;
                    case 0xbb:
                        outChars[byteIndex++] = (char) 0x0a1d;
                        return true;
                    case 0xbc:
                        outChars[byteIndex++] = (char) 0x0a1e;
                        return true;
                    case 0xbd:
                        outChars[byteIndex++] = (char) 0x0a1f;
                        return true;
                    case 0xbe:
                        outChars[byteIndex++] = (char) 0x0a20;
                        return true;
                    case 0xbf:
                        outChars[byteIndex++] = (char) 0x0a21;
                        break;
                    case 0xc0:
                        outChars[byteIndex++] = (char) 0x0a22;
                        break;
                    case 0xc1:
                        outChars[byteIndex++] = (char) 0x0a23;
                        return true;
                    case 0xc2:
                        outChars[byteIndex++] = (char) 0x0a24;
                        return true;
                    case 0xc3:
                        outChars[byteIndex++] = (char) 0x0a25;
                        return true;
                    case 0xc4:
                        outChars[byteIndex++] = (char) 0x0a26;
                        return true;
                    case 0xc5:
                        outChars[byteIndex++] = (char) 0x0a27;
                        return true;
                    case 0xc6:
                        outChars[byteIndex++] = (char) 0x0a28;
                        return true;
                    case 0xc7:
                        outChars[byteIndex++] = (char) 0x0a28;
                        return true;
                    case 0xc8:
                        outChars[byteIndex++] = (char) 0x0a2a;
                        return true;
                    case 0xc9:
                        outChars[byteIndex++] = (char) 0x0a2b;
                        break;
                    case 0xca:
                        outChars[byteIndex++] = (char) 0x0a2c;
                        return true;
                    case 0xcb:
                        outChars[byteIndex++] = (char) 0x0a2d;
                        return true;
                    case 0xcc:
                        outChars[byteIndex++] = (char) 0x0a2e;
                        return true;
                    case 0xcd:
                        outChars[byteIndex++] = (char) 0x0a2f;
                        return true;
                    case 0xce:
                        outChars[byteIndex++] = (char) 0x0a2f;
                        return true;
                    case 0xcf:
                        outChars[byteIndex++] = (char) 0x0a30;
                        return true;
                    case 0xd0:
                        outChars[byteIndex++] = (char) 0x0a30;
                        return true;
                    case 0xd1:
                        outChars[byteIndex++] = (char) 0x0a32;
                        return true;
                    case 0xd2:
                        outChars[byteIndex++] = (char) 0x0a33;
                        return true;
                    case 0xd3:
                        outChars[byteIndex++] = (char) 0x0a33;
                        return true;
                    case 0xd4:
                        outChars[byteIndex++] = (char) 0x0a35;
                        return true;
                    case 0xd5:
                        outChars[byteIndex++] = (char) 0x0a36;
                        return true;
                    // 0xd6 repeats 0xd5's 0x0a36.
                    case 0xd6:
                        outChars[byteIndex++] = (char) 0x0a36;
                        return true;
                    case 0xd7:
                        outChars[byteIndex++] = (char) 0x0a38;
                        return true;
                    case 0xd8:
                        outChars[byteIndex++] = (char) 0x0a39;
                        return true;
                    case 0xda:
                        outChars[byteIndex++] = (char) 0x0a3e;
                        return true;
                    case 0xdb:
                        outChars[byteIndex++] = (char) 0x0a3f;
                        break;
                    case 0xdc:
                        outChars[byteIndex++] = (char) 0x0a40;
                        break;
                    case 0xdd:
                        outChars[byteIndex++] = (char) 0x0a41;
                        return true;
                    case 0xde:
                        outChars[byteIndex++] = (char) 0x0a42;
                        return true;
                    case 0xe0:
                        outChars[byteIndex++] = (char) 0x0a47;
                        return true;
                    case 0xe1:
                        outChars[byteIndex++] = (char) 0x0a47;
                        return true;
                    case 0xe2:
                        outChars[byteIndex++] = (char) 0x0a48;
                        return true;
                    case 0xe3:
                        outChars[byteIndex++] = (char) 0x0a48;
                        return true;
                    case 0xe4:
                        outChars[byteIndex++] = (char) 0x0a4b;
                        return true;
                    case 0xe5:
                        outChars[byteIndex++] = (char) 0x0a4b;
                        return true;
                    case 0xe6:
                        outChars[byteIndex++] = (char) 0x0a4c;
                        return true;
                    case 0xe7:
                        outChars[byteIndex++] = (char) 0x0a4c;
                        return true;
                    case 0xe8:
                        outChars[byteIndex++] = (char) 0x0a4d;
                        return true;
                    case 0xe9:
                        outChars[byteIndex++] = (char) 0x0a3c;
                        return true;
                    case 0xea:
                        outChars[byteIndex++] = (char) 0x2e;
                        return true;
                    // 0xef and 0xf0 are held with '?' as their stand-alone reading.
                    case 0xef:
                        outChars[byteIndex++] = (char) 0x3f;
                        break;
                    case 0xf0:
                        outChars[byteIndex++] = (char) 0x3f;
                        break;
                    // 0xf1 to 0xfa give the digits 0x0a66 to 0x0a6f in order.
                    case 0xf1:
                        outChars[byteIndex++] = (char) 0x0a66;
                        return true;
                    case 0xf2:
                        outChars[byteIndex++] = (char) 0x0a67;
                        return true;
                    case 0xf3:
                        outChars[byteIndex++] = (char) 0x0a68;
                        return true;
                    case 0xf4:
                        outChars[byteIndex++] = (char) 0x0a69;
                        return true;
                    case 0xf5:
                        outChars[byteIndex++] = (char) 0x0a6a;
                        return true;
                    case 0xf6:
                        outChars[byteIndex++] = (char) 0x0a6b;
                        return true;
                    case 0xf7:
                        outChars[byteIndex++] = (char) 0x0a6c;
                        return true;
                    case 0xf8:
                        outChars[byteIndex++] = (char) 0x0a6d;
                        return true;
                    case 0xf9:
                        outChars[byteIndex++] = (char) 0x0a6e;
                        return true;
                    case 0xfa:
                        outChars[byteIndex++] = (char) 0x0a6f;
                        return true;
                    // Unlisted bytes from 0xa0 upward give '?'.
                    default:
                        outChars[byteIndex++] = (char) 0x3f;
                        return true;
                }
                break;

            // Covers a lead outside 0x42 to 0x4b. encode only ever sets leadByte to 0 or one of
            // nine of those values, so such a lead can only come from the constructor's script.
            // Every byte from 0xa0 upward then gives '?' and none is held.
            default:
                outChars[byteIndex++] = (char) 0x3f;
                return true;
        }
        // Reached only through a break from a held case. It tells encode to keep the byte and try
        // it as the high half of a pair with the next byte.
        return false;
    }

    // Maps a pending byte (high) followed by the current byte (low) to one character.
    private boolean decodeRaw(int pair, byte leadByteValue, char[] outChars) {
        // Same fallback as in decodeSingle: with no switch active, the constructor's script
        // chooses the pair table.
        if (leadByteValue == 0)
            leadByteValue = script;

        // Each case lists the pairs that form one char. In every table except 0x42 the second byte
        // is 0xe9. A match writes outChars[0] and returns true. A miss in a listed table writes
        // '?' and returns false; encode ignores that '?' and decodes the held byte again instead.
        // An unlisted lead returns false without writing anything.
        switch (leadByteValue & 0xff) {

            // Pairs for 0x42. Example: a held 0xb3 followed by 0xe9 forms the pair 0xb3e9 and
            // gives the single char 0x0958. Looked up separately, the two bytes give 0x0915 and
            // 0x093c.
            case 0x42:
                switch (pair) {
                    case 0xa1e9:
                        outChars[0] = (char) 0x0950;
                        return true;
                    case 0xa6e9:
                        outChars[0] = (char) 0x090c;
                        return true;
                    case 0xa7e9:
                        outChars[0] = (char) 0x0961;
                        return true;
                    case 0xaae9:
                        outChars[0] = (char) 0x0960;
                        return true;
                    case 0xb3e9:
                        outChars[0] = (char) 0x0958;
                        return true;
                    case 0xb4e9:
                        outChars[0] = (char) 0x0959;
                        return true;
                    case 0xb5e9:
                        outChars[0] = (char) 0x095a;
                        return true;
                    case 0xbae9:
                        outChars[0] = (char) 0x095b;
                        return true;
                    case 0xbfe9:
                        outChars[0] = (char) 0x095c;
                        return true;
                    case 0xc0e9:
                        outChars[0] = (char) 0x095d;
                        return true;
                    case 0xc9e9:
                        outChars[0] = (char) 0x095e;
                        return true;
                    case 0xdbe9:
                        outChars[0] = (char) 0x0962;
                        return true;
                    case 0xdce9:
                        outChars[0] = (char) 0x0963;
                        return true;
                    case 0xdfe9:
                        outChars[0] = (char) 0x0944;
                        return true;
                    case 0xeae9:
                        outChars[0] = (char) 0x093d;
                        return true;
                    // The only pairs whose second byte is not 0xe9: a held 0xf0 followed by 0xb8
                    // gives 0x0952, and followed by 0xbf gives 0x0970.
                    case 0xf0b8:
                        outChars[0] = (char) 0x0952;
                        return true;
                    case 0xf0bf:
                        outChars[0] = (char) 0x0970;
                        return true;
                    // A miss returns false, so encode falls back to the held byte's stand-alone
                    // char and then decodes the current byte alone.
                    default:
                        outChars[0] = (char) 0x3f;
                        return false;
                }

            // 0x43 and 0x46 share one pair table, matching their identical single-byte tables.
            // Eight pairs are listed, all ending in 0xe9.
            case 0x43:
            case 0x46:
                switch (pair) {
                    case 0xa6e9:
                        outChars[0] = (char) 0x098c;
                        return true;
                    case 0xa7e9:
                        outChars[0] = (char) 0x09e1;
                        return true;
                    case 0xaae9:
                        outChars[0] = (char) 0x09e0;
                        return true;
                    case 0xbfe9:
                        outChars[0] = (char) 0x09dc;
                        return true;
                    case 0xc0e9:
                        outChars[0] = (char) 0x09dd;
                        return true;
                    case 0xdbe9:
                        outChars[0] = (char) 0x09e2;
                        return true;
                    case 0xdce9:
                        outChars[0] = (char) 0x09e3;
                        return true;
                    case 0xdfe9:
                        outChars[0] = (char) 0x09c4;
                        return true;
                    default:
                        outChars[0] = (char) 0x3f;
                        return false;
                }

            // Four pairs for 0x45; the other bytes this script holds have no entry here.
            case 0x45:
                switch (pair) {
                    case 0xa6e9:
                        outChars[0] = (char) 0x0c0c;
                        return true;
                    case 0xa7e9:
                        outChars[0] = (char) 0x0c61;
                        return true;
                    case 0xaae9:
                        outChars[0] = (char) 0x0c60;
                        return true;
                    case 0xdfe9:
                        outChars[0] = (char) 0x0c44;
                        return true;
                    default:
                        outChars[0] = (char) 0x3f;
                        return false;
                }

            // Six pairs for 0x47. 0xeae9 is why this script's single-byte table holds 0xea.
            case 0x47:
                switch (pair) {
                    case 0xa6e9:
                        outChars[0] = (char) 0x0b0c;
                        return true;
                    case 0xa7e9:
                        outChars[0] = (char) 0x0b61;
                        return true;
                    case 0xaae9:
                        outChars[0] = (char) 0x0b60;
                        return true;
                    case 0xbfe9:
                        outChars[0] = (char) 0x0b5c;
                        return true;
                    case 0xc0e9:
                        outChars[0] = (char) 0x0b5d;
                        return true;
                    case 0xeae9:
                        outChars[0] = (char) 0x0b3d;
                        return true;
                    default:
                        outChars[0] = (char) 0x3f;
                        return false;
                }

            // Five pairs for 0x48, including 0xc9e9, which gives 0x0cde.
            case 0x48:
                switch (pair) {
                    case 0xa6e9:
                        outChars[0] = (char) 0x0c8c;
                        return true;
                    case 0xa7e9:
                        outChars[0] = (char) 0x0ce1;
                        return true;
                    case 0xaae9:
                        outChars[0] = (char) 0x0ce0;
                        return true;
                    case 0xc9e9:
                        outChars[0] = (char) 0x0cde;
                        return true;
                    case 0xdfe9:
                        outChars[0] = (char) 0x0cc4;
                        return true;
                    default:
                        outChars[0] = (char) 0x3f;
                        return false;
                }

            // Three pairs for 0x49, so most bytes this script holds end up decoded alone.
            case 0x49:
                switch (pair) {
                    case 0xa6e9:
                        outChars[0] = (char) 0x0d0c;
                        return true;
                    case 0xa7e9:
                        outChars[0] = (char) 0x0d61;
                        return true;
                    case 0xaae9:
                        outChars[0] = (char) 0x0d60;
                        return true;
                    default:
                        outChars[0] = (char) 0x3f;
                        return false;
                }

            // Four pairs for 0x4a. 0xa1e9 gives 0x0ad0, and 0xeae9 gives 0x0abd.
            case 0x4a:
                switch (pair) {
                    case 0xa1e9:
                        outChars[0] = (char) 0x0ad0;
                        return true;
                    case 0xaae9:
                        outChars[0] = (char) 0x0ae0;
                        return true;
                    case 0xdfe9:
                        outChars[0] = (char) 0x0ac4;
                        return true;
                    case 0xeae9:
                        outChars[0] = (char) 0x0abd;
                        return true;
                    default:
                        outChars[0] = (char) 0x3f;
                        return false;
                }

            // Five pairs for 0x4b. None of them start with 0xa6, 0xa7 or 0xaa, although the
            // single-byte table holds 0xa6 and 0xa7.
            case 0x4b:
                switch (pair) {
                    case 0xb4e9:
                        outChars[0] = (char) 0x0a59;
                        return true;
                    case 0xb5e9:
                        outChars[0] = (char) 0x0a5a;
                        return true;
                    case 0xbae9:
                        outChars[0] = (char) 0x0a5b;
                        return true;
                    case 0xc0e9:
                        outChars[0] = (char) 0x0a5c;
                        return true;
                    case 0xc9e9:
                        outChars[0] = (char) 0x0a5e;
                        return true;
                    default:
                        outChars[0] = (char) 0x3f;
                        return false;
                }

            // 0x44 and any unlisted lead have no pairs: the method returns false and outChars is
            // left as it was.
            default:
                return false;
        }
    }

    /**
     * Returns the number of chars that encode would produce for the same bytes and flush flag,
     * leaving the decoder's state as it was before the call.
     */
    @Override
    public final int decode(byte[] bytes, int index, int count, boolean flush) {
        int charCount;

        // These checks run before any state is saved, and they report errors with this method's
        // parameter names. index may equal bytes.length only when count is 0.
        if (bytes == null)
            throw new ArgumentNullException("bytes");

        if (index < 0 || index > bytes.length)
            throw new ArgumentOutOfRangeException2("index");

        // The bound is written as a subtraction, which cannot overflow because index is already
        // known to lie between 0 and bytes.length.
        if (count < 0 || count > bytes.length - index)
            throw new ArgumentOutOfRangeException2("count");
        // The scratch array has one slot for a byte held from an earlier call. The state is
        // restored afterwards, so counting does not change it.
        byte[] savedPending = pendingBytes.clone();
        // The array is cloned rather than referenced because encode writes held bytes into
        // pendingBytes in place. The two ints are values, so plain copies are enough.
        int savedPendingCount = pendingCount;
        int savedLeadByte = leadByte;
        // Example: with 0xa1 held from an earlier call under 0x42 and count 1 with byte 0x41,
        // encode writes 0x0901 and 'A'. That is count + 1 chars, which is why the scratch array
        // has count + 1 slots. The chars themselves are discarded; only the count is kept.
        charCount = encode(bytes, index, count, new char[count + 1], 0, flush);

        if (flush) {
            if (pendingCount > 0) {
                charCount++;
            }
            flush();
        }
        // Restoring the three saved fields undoes both the changes made by encode while counting
        // and any flush, so the real decoding call afterwards starts from the same state.
        pendingBytes = savedPending;
        pendingCount = savedPendingCount;
        leadByte = savedLeadByte;
        return charCount;
    }

    /**
     * Counts without flushing, so a byte still held at the end is neither emitted nor counted.
     */
    @Override
    public final int decodeInto(byte[] bytes, int index, int count) {
        return decode(bytes, index, count, false);
    }

    /**
     * Turns byteCount bytes starting at byteIndex into chars written from charIndex, and returns
     * how many were written. Held bytes and an active script switch carry over between calls
     * unless flush is true.
     */
    @Override
    public final int encode(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        byte b;
        // Kept so that the return value is the number of chars this call wrote, not the final
        // write position.
        int startIndex = charIndex;
        // Decides whether the current byte still goes to decodeSingle after the pending state has
        // been handled. It becomes false when the byte was used up as a pair's second half or as
        // part of an escape.
        boolean output = true;
        // One-slot buffer reused by every decodeSingle call in this invocation. decodeSingle
        // reports its char through the array and its hold decision through the return value.
        char[] outChars = new char[1];

        // All arguments are checked before the loop, so a rejected call leaves the held bytes and
        // leadByte unchanged.
        if (bytes == null)
            throw new ArgumentNullException("bytes");

        if (chars == null)
            throw new ArgumentNullException("chars");

        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException2("byteIndex");

        if (byteCount < 0 || byteIndex + byteCount > bytes.length)
            throw new ArgumentOutOfRangeException2("byteCount");

        // charIndex may equal chars.length. The checks do not ensure room for the output: a single
        // byte can add two chars (a held byte that fails to pair, then itself), and flush can add
        // one more. Writing past the end throws ArrayIndexOutOfBoundsException, so callers size
        // chars with decode's count.
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException2("charIndex");

        // Each pass reads one byte and first lets the pending state decide what that byte means.
        // Only if output is still true afterwards is the byte looked up on its own.
        while (byteCount-- > 0) {
            b = bytes[byteIndex++];

            // Something is pending from an earlier byte, possibly one read in a previous call, so
            // the current byte must be interpreted against it.
            if (pendingCount > 0) {
                switch (pendingCount) {
                    // Counts 1 and 3 both mean one byte is held at pendingBytes[pendingCount - 1]:
                    // index 0 without a switch, index 2 after one.
                    case 3:
                    case 1:
                        // A held byte other than 0xef is a pair candidate. A held 0xef is handled
                        // below as the script escape.
                        if ((pendingBytes[pendingCount - 1] & 0xff) != 0xef) {
                            char[] pairChars = new char[1];
                            // Example: a held 0xa6 and a current 0xe9 give (0xa6 << 8) | 0xe9 =
                            // 0xa6e9. Masking both bytes with 0xff keeps their sign bits out of
                            // the result.
                            int pair = (b & 0xff) | ((pendingBytes[pendingCount - 1] & 0xff) << 8);
                            // A leadByte of 0 is passed as (byte) 0, and decodeRaw then falls back
                            // to script. The pair table therefore follows whichever script is
                            // active.
                            if (decodeRaw(pair, (byte) leadByte, pairChars)) {
                                chars[charIndex++] = pairChars[0];
                                // The pre-decrement clears the slot just used and turns 3 back
                                // into 2, or 1 into 0. This keeps a switch recorded at count 2 in
                                // effect after the pair is consumed.
                                pendingBytes[--pendingCount] = 0;
                                // The current byte was used as the pair's second half, so it must
                                // not be decoded again on its own.
                                output = false;
                            }
                            else {
                                // No combined form exists. The held byte is decoded again, as it
                                // may have been held by an earlier call with its own outChars.
                                // That character is emitted first, and output stays true so the
                                // current byte is decoded on its own below. Example: 0xa1 then
                                // 0x41 under lead 0x42 emits the single-byte character for 0xa1,
                                // then 'A'.
                                decodeSingle(pendingBytes[pendingCount - 1], (byte) leadByte, outChars);
                                chars[charIndex++] = outChars[0];
                                pendingBytes[--pendingCount] = 0;
                                output = true;
                            }
                        }
                        else if (b == script) {
                            // After 0xef, the constructor's own script byte cancels any switch.
                            // flush drops both bytes and sets leadByte to 0, and neither byte
                            // produces a char. Both sides of the comparison are signed bytes, so
                            // it holds for any script value.
                            flush();
                            output = false;
                        }
                        else {
                            // 0xef followed by one of these nine bytes switches tables, and both
                            // bytes produce no output. 0x46 is not among them, so its tables are
                            // reached only when 0x46 is the constructor's script.
                            int lead = b & 0xff;
                            if (lead == 0x42 || lead == 0x43 || lead == 0x4b || lead == 0x4a || lead == 0x47 || lead == 0x44 || lead == 0x45 || lead == 0x48 || lead == 0x49) {
                                leadByte = lead;
                                // A fresh array replaces the old contents and records 0xef and the
                                // script byte. Count 2 then makes the next byte be decoded under
                                // the new table, and that byte may be held at slot 2.
                                pendingBytes = new byte[5];
                                pendingBytes[0] = (byte) 0xef;
                                pendingBytes[1] = b;
                                pendingCount = 2;
                                output = false;
                            }
                            else {
                                // Any other byte after 0xef: the escape yields a single '?', and
                                // the held state resets while leadByte is kept. output stays true,
                                // so the current byte is decoded alone under the unchanged table.
                                // Example: 0xef then 0x41 gives '?' then 'A'.
                                chars[charIndex++] = (char) 0x3f;
                                pendingCount = 0;
                                pendingBytes = new byte[5];
                                output = true;
                            }
                        }
                        break;
                    // Count 2 means a switch with nothing held, so the byte is decoded alone. If
                    // decodeSingle holds it, it goes to slot 2 and the count becomes 3.
                    case 2:
                        output = true;
                        break;
                    default:
                        output = false;
                        break;
                }
            }
            else {
                // Nothing pending, so the byte is looked up on its own.
                output = true;
            }
            if (output) {
                // A false return means the byte may start a pair, so its char is not written yet.
                if (decodeSingle(b, (byte) leadByte, outChars)) {
                    chars[charIndex++] = outChars[0];
                }
                else {
                    // This stores at index 0 when nothing was held, or at index 2 after a switch.
                    // The count ends at 1 or 3, the two values the next pass treats as "one byte
                    // held".
                    pendingBytes[pendingCount++] = b;
                }
            }
        }
        // Only a held byte is emitted, with its stand-alone reading; a held 0xef gives '?', and a
        // count of 2 emits nothing. flush then clears everything including leadByte, so a switch
        // does not carry into the next call. Without flush, a held byte waits for the next call's
        // first byte.
        if (flush) {
            if (pendingCount == 1 || pendingCount == 3) {
                decodeSingle(pendingBytes[pendingCount - 1], (byte) leadByte, outChars);
                chars[charIndex++] = outChars[0];
            }
            flush();
        }
        // Chars written by this call, including any byte held from a previous call that is emitted
        // now.
        return charIndex - startIndex;
    }

    /**
     * Decodes without flushing, so a trailing held byte or an active switch carries over to the
     * next call.
     */
    @Override
    public final int encodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return encode(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    /**
     * Resets all three state fields. Afterwards the decoder behaves like a new instance built with
     * the same script.
     */
    @Override
    public final void flush() {
        pendingBytes = new byte[5];
        pendingCount = 0;
        leadByte = 0;
    }
}
