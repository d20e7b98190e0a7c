/*
 * Decodes 8-bit ISCII bytes into chars for one script at a time, and keeps state between calls so
 * that a character split across two buffers still decodes. getChars reads the input one byte at a
 * time. Bytes below 0xA0 pass straight through, and higher bytes go through decodeSingle for the
 * current script. A byte that may start a two-byte form is held in pending until the next byte
 * shows whether the pair has its own character. An 0xEF byte followed by a script code switches
 * the script by storing that code in leadByte, and reset returns to the constructor's default.
 * getCharCount runs the same decoding into a scratch buffer and then restores pending,
 * pendingCount and leadByte, so counting does not disturb a decode in progress on the same
 * instance.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.compat.system.text.ByteDecoder;

/**
 * Stateful ISCII 8-bit decoder. The script is chosen by an 0xEF byte followed by a script
 * code; until then the script given to the constructor is used.
 */
final class IsciiDecoder extends ByteDecoder {
    /**
     * Bytes held between input bytes and across calls. With no script header active, index 0 holds
     * a single byte waiting for its possible partner. After an 0xEF header, indexes 0 and 1 keep
     * the 0xEF and the script code, and index 2 holds any waiting byte. Only the slot just below
     * pendingCount is ever read back as the held byte. The array is replaced, not cleared, on
     * reset and when a new header is read.
     */
    private byte[] pending = new byte[5];
    /**
     * Number of meaningful bytes in pending. 0 means nothing is held. 1 means one byte waits and
     * there is no header. 2 means a header is recorded and nothing waits. 3 means a header plus
     * one waiting byte. getChars and its flush step treat only the odd counts 1 and 3 as having a
     * held byte to combine or emit.
     */
    private int pendingCount = 0;
    /**
     * Script code in force, stored as an unsigned value. Zero means no header has been read since
     * the last reset, and both decodeSingle and the pairing step then fall back to defaultLead.
     * Only getChars sets it to a nonzero value, always one accepted by isLeadMarker, and reset
     * puts it back to zero.
     */
    private int leadByte = 0;
    /**
     * Script code used while leadByte is zero. It is also compared with the byte that follows a
     * held 0xEF: finding it there resets the state, which returns decoding to this script. It is
     * assigned only by the constructor.
     */
    private byte defaultLead;

    /**
     * Takes the default script code. A value that matches none of the script cases in decodeSingle
     * makes every byte from 0xA0 up decode as '?' until an 0xEF header selects a known script.
     * Bytes below 0xA0 still pass through.
     */
    protected IsciiDecoder(byte defaultLead) { this.defaultLead = defaultLead; }

    /**
     * Decodes a single byte under the given script code. Returns false when the byte is held
     * back because it may combine with the following byte.
     */
    private boolean decodeSingle(byte b, byte leadB, char[] out1) {
        // Masks the byte to 0..255 so that values of 0x80 and above compare against the hex case
        // labels instead of as negative numbers.
        int bi = b & 0xFF;
        // Bytes below 0xA0 need no script and are never held. Each maps to the char with the same
        // value, so 0x41 gives 'A' and 0x80..0x9F come out as the same code points.
        if (bi < 0xA0) { out1[0] = (char) bi; return true; }
        // A zero code means no header is active, so the constructor's default picks the table.
        byte lb = (leadB != 0) ? leadB : getDefaultLead();
        // Each script case below is a complete table for bytes 0xA0..0xFF. Every inner case
        // returns, so control never falls through into the next script. A true result means out1
        // holds the final char. False means out1 holds the char this byte gives on its own, and
        // the caller keeps the byte until it sees the next one, which may combine with it in
        // getChars.
        switch (lb & 0xFF) {
            case 0x42: // 'B' = Devanagari
                switch (bi) {
                    case 0xA1: out1[0] = '\u0901'; return false;
                    case 0xA2: out1[0] = '\u0902'; return true;
                    case 0xA3: out1[0] = '\u0903'; return true;
                    case 0xA4: out1[0] = '\u0905'; return true;
                    case 0xA5: out1[0] = '\u0906'; return true;
                    case 0xA6: out1[0] = '\u0907'; return false;
                    case 0xA7: out1[0] = '\u0908'; return false;
                    case 0xA8: out1[0] = '\u0909'; return true;
                    case 0xA9: out1[0] = '\u090A'; return true;
                    case 0xAA: out1[0] = '\u090B'; return false;
                    case 0xAB: out1[0] = '\u090E'; return true;
                    case 0xAC: out1[0] = '\u090F'; return true;
                    case 0xAD: out1[0] = '\u0910'; return true;
                    case 0xAE: out1[0] = '\u090D'; return true;
                    case 0xAF: out1[0] = '\u0912'; return true;
                    case 0xB0: out1[0] = '\u0913'; return true;
                    case 0xB1: out1[0] = '\u0914'; return true;
                    case 0xB2: out1[0] = '\u0911'; return true;
                    case 0xB3: out1[0] = '\u0915'; return false;
                    case 0xB4: out1[0] = '\u0916'; return false;
                    case 0xB5: out1[0] = '\u0917'; return false;
                    case 0xB6: out1[0] = '\u0918'; return true;
                    case 0xB7: out1[0] = '\u0919'; return true;
                    case 0xB8: out1[0] = '\u091A'; return true;
                    case 0xB9: out1[0] = '\u091B'; return true;
                    case 0xBA: out1[0] = '\u091C'; return false;
                    case 0xBB: out1[0] = '\u091D'; return true;
                    case 0xBC: out1[0] = '\u091E'; return true;
                    case 0xBD: out1[0] = '\u091F'; return true;
                    case 0xBE: out1[0] = '\u0920'; return true;
                    case 0xBF: out1[0] = '\u0921'; return false;
                    case 0xC0: out1[0] = '\u0922'; return false;
                    case 0xC1: out1[0] = '\u0923'; return true;
                    case 0xC2: out1[0] = '\u0924'; return true;
                    case 0xC3: out1[0] = '\u0925'; return true;
                    case 0xC4: out1[0] = '\u0926'; return true;
                    case 0xC5: out1[0] = '\u0927'; return true;
                    case 0xC6: out1[0] = '\u0928'; return true;
                    case 0xC7: out1[0] = '\u0929'; return true;
                    case 0xC8: out1[0] = '\u092A'; return true;
                    case 0xC9: out1[0] = '\u092B'; return false;
                    case 0xCA: out1[0] = '\u092C'; return true;
                    case 0xCB: out1[0] = '\u092D'; return true;
                    case 0xCC: out1[0] = '\u092E'; return true;
                    case 0xCD: out1[0] = '\u092F'; return true;
                    case 0xCE: out1[0] = '\u095F'; return true;
                    case 0xCF: out1[0] = '\u0930'; return true;
                    case 0xD0: out1[0] = '\u0931'; return true;
                    case 0xD1: out1[0] = '\u0932'; return true;
                    case 0xD2: out1[0] = '\u0933'; return true;
                    case 0xD3: out1[0] = '\u0934'; return true;
                    case 0xD4: out1[0] = '\u0935'; return true;
                    case 0xD5: out1[0] = '\u0936'; return true;
                    case 0xD6: out1[0] = '\u0937'; return true;
                    case 0xD7: out1[0] = '\u0938'; return true;
                    case 0xD8: out1[0] = '\u0939'; return true;
                    case 0xDA: out1[0] = '\u093E'; return true;
                    case 0xDB: out1[0] = '\u093F'; return false;
                    case 0xDC: out1[0] = '\u0940'; return false;
                    case 0xDD: out1[0] = '\u0941'; return true;
                    case 0xDE: out1[0] = '\u0942'; return true;
                    case 0xDF: out1[0] = '\u0943'; return false;
                    case 0xE0: out1[0] = '\u0946'; return true;
                    case 0xE1: out1[0] = '\u0947'; return true;
                    case 0xE2: out1[0] = '\u0948'; return true;
                    case 0xE3: out1[0] = '\u0945'; return true;
                    case 0xE4: out1[0] = '\u094A'; return true;
                    case 0xE5: out1[0] = '\u094B'; return true;
                    case 0xE6: out1[0] = '\u094C'; return true;
                    case 0xE7: out1[0] = '\u0949'; return true;
                    case 0xE8: out1[0] = '\u094D'; return true;
                    case 0xE9: out1[0] = '\u093C'; return true;  // nukta
                    case 0xEA: out1[0] = '\u0964'; return false; // danda
                    // 0xEF gives '?' and is held so that getChars can read the following byte as a
                    // script code. It reaches the output as '?' only when no accepted code follows
                    // or the input ends with a flush.
                    case 0xEF: out1[0] = '?'; return false;
                    // Held because it starts the two 0x42 pairs with 0xB8 and 0xBF. Alone, or
                    // before any other byte, it gives '?'.
                    case 0xF0: out1[0] = '?'; return false;
                    case 0xF1: out1[0] = '\u0966'; return true; // ०
                    case 0xF2: out1[0] = '\u0967'; return true; // १
                    case 0xF3: out1[0] = '\u0968'; return true; // २
                    case 0xF4: out1[0] = '\u0969'; return true; // ३
                    case 0xF5: out1[0] = '\u096A'; return true; // ४
                    case 0xF6: out1[0] = '\u096B'; return true; // ५
                    case 0xF7: out1[0] = '\u096C'; return true; // ६
                    case 0xF8: out1[0] = '\u096D'; return true; // ७
                    case 0xF9: out1[0] = '\u096E'; return true; // ८
                    case 0xFA: out1[0] = '\u096F'; return true; // ९
                    // Codes with no entry, among them 0xA0, 0xD9 and 0xFB and up, give '?' at once
                    // and are never held, so they cannot start a pair.
                    default: out1[0] = '?'; return true;
                }
            case 0x43: // 'C' = Bengali
                switch (bi) {
                    case 0xA1: out1[0] = '\u0981'; return false;  // ঁ
                    case 0xA2: out1[0] = '\u0982'; return true;   // ং
                    case 0xA3: out1[0] = '\u0983'; return true;   // ঃ
                    case 0xA4: out1[0] = '\u0985'; return true;   // অ
                    case 0xA5: out1[0] = '\u0986'; return true;   // আ
                    case 0xA6: out1[0] = '\u0987'; return false;  // ই
                    case 0xA7: out1[0] = '\u0988'; return false;  // ঈ
                    case 0xA8: out1[0] = '\u0989'; return true;   // উ
                    case 0xA9: out1[0] = '\u098A'; return true;   // ঊ
                    case 0xAA: out1[0] = '\u098B'; return false;  // ঋ
                    case 0xAB: out1[0] = '\u098F'; return true;   // এ
                    case 0xAC: out1[0] = '\u098F'; return true;   // এ (variant)
                    case 0xAD: out1[0] = '\u0990'; return true;   // ঐ
                    case 0xAE: out1[0] = '\u0990'; return true;   // ঐ (variant)
                    case 0xAF: out1[0] = '\u0993'; return true;   // ও
                    case 0xB0: out1[0] = '\u0993'; return true;   // ও (variant)
                    case 0xB1: out1[0] = '\u0994'; return true;   // ঔ
                    case 0xB2: out1[0] = '\u0994'; return true;   // ঔ (variant)
                    case 0xB3: out1[0] = '\u0995'; return false;  // ক
                    case 0xB4: out1[0] = '\u0996'; return false;  // খ
                    case 0xB5: out1[0] = '\u0997'; return false;  // গ
                    case 0xB6: out1[0] = '\u0998'; return true;   // ঘ
                    case 0xB7: out1[0] = '\u0999'; return true;   // ঙ
                    case 0xB8: out1[0] = '\u099A'; return true;   // চ
                    case 0xB9: out1[0] = '\u099B'; return true;   // ছ
                    case 0xBA: out1[0] = '\u099C'; return false;  // জ
                    case 0xBB: out1[0] = '\u099D'; return true;   // ঝ
                    case 0xBC: out1[0] = '\u099E'; return true;   // ঞ
                    case 0xBD: out1[0] = '\u099F'; return true;   // ট
                    case 0xBE: out1[0] = '\u09A0'; return true;   // ঠ
                    case 0xBF: out1[0] = '\u09A1'; return false;  // ড
                    case 0xC0: out1[0] = '\u09A2'; return false;  // ঢ
                    case 0xC1: out1[0] = '\u09A3'; return true;   // ণ
                    case 0xC2: out1[0] = '\u09A4'; return true;   // ত
                    case 0xC3: out1[0] = '\u09A5'; return true;   // থ
                    case 0xC4: out1[0] = '\u09A6'; return true;   // দ
                    case 0xC5: out1[0] = '\u09A7'; return true;   // ধ
                    case 0xC6: out1[0] = '\u09A8'; return true;   // ন
                    case 0xC7: out1[0] = '\u09A8'; return true;   // ন (variant)
                    case 0xC8: out1[0] = '\u09AA'; return true;   // প
                    case 0xC9: out1[0] = '\u09AB'; return false;  // ফ
                    case 0xCA: out1[0] = '\u09AC'; return true;   // ব
                    case 0xCB: out1[0] = '\u09AD'; return true;   // ভ
                    case 0xCC: out1[0] = '\u09AE'; return true;   // ম
                    case 0xCD: out1[0] = '\u09AF'; return true;   // য
                    case 0xCE: out1[0] = '\u09DF'; return true;   // য়
                    case 0xCF: out1[0] = '\u09B0'; return true;   // র
                    case 0xD0: out1[0] = '\u09B0'; return true;   // র (variant)
                    case 0xD1: out1[0] = '\u09B2'; return true;   // ল
                    case 0xD2: out1[0] = '\u09B2'; return true;   // ল (variant)
                    case 0xD3: out1[0] = '\u09B2'; return true;   // ল (variant)
                    case 0xD4: out1[0] = '\u09AC'; return true;   // ব
                    case 0xD5: out1[0] = '\u09B6'; return true;   // শ
                    case 0xD6: out1[0] = '\u09B7'; return true;   // ষ
                    case 0xD7: out1[0] = '\u09B8'; return true;   // স
                    case 0xD8: out1[0] = '\u09B9'; return true;   // হ
                    case 0xDA: out1[0] = '\u09BE'; return true;   // া
                    case 0xDB: out1[0] = '\u09BF'; return false;  // ি
                    case 0xDC: out1[0] = '\u09C0'; return false;  // ী
                    case 0xDD: out1[0] = '\u09C1'; return true;   // ু
                    case 0xDE: out1[0] = '\u09C2'; return true;   // ূ
                    case 0xDF: out1[0] = '\u09C3'; return false;  // ৃ
                    case 0xE0: out1[0] = '\u09C7'; return true;   // ে
                    case 0xE1: out1[0] = '\u09C7'; return true;   // ে (variant)
                    case 0xE2: out1[0] = '\u09C8'; return true;   // ৈ
                    case 0xE3: out1[0] = '\u09C8'; return true;   // ৈ (variant)
                    case 0xE4: out1[0] = '\u09CB'; return true;   // ো
                    case 0xE5: out1[0] = '\u09CB'; return true;   // ো (variant)
                    case 0xE6: out1[0] = '\u09CC'; return true;   // ৌ
                    case 0xE7: out1[0] = '\u09CC'; return true;   // ৌ (variant)
                    case 0xE8: out1[0] = '\u09CD'; return true;   // ্ (hasanta/halant)
                    case 0xE9: out1[0] = '\u09BC'; return true;   // নুকতা (nukta)
                    // Under this code 0xEA gives an ASCII full stop and is not held, so no pair
                    // can start with it.
                    case 0xEA: out1[0] = '.'; return true;        //  .
                    case 0xEF: out1[0] = '?'; return false;
                    case 0xF0: out1[0] = '?'; return false;
                    case 0xF1: out1[0] = '\u09E6'; return true;   // ০
                    case 0xF2: out1[0] = '\u09E7'; return true;   // ১
                    case 0xF3: out1[0] = '\u09E8'; return true;   // ২
                    case 0xF4: out1[0] = '\u09E9'; return true;   // ৩
                    case 0xF5: out1[0] = '\u09EA'; return true;   // ৪
                    case 0xF6: out1[0] = '\u09EB'; return true;   // ৫
                    case 0xF7: out1[0] = '\u09EC'; return true;   // ৬
                    case 0xF8: out1[0] = '\u09ED'; return true;   // ৭
                    case 0xF9: out1[0] = '\u09EE'; return true;   // ৮
                    case 0xFA: out1[0] = '\u09EF'; return true;   // ৯
                    default: out1[0] = '?'; return true;
                }
            // Only 0xEF is ever held under this code, and getChars has no pair table for 0x44, so
            // every other byte decodes on its own. Codes with no entry here, among them 0xA1,
            // 0xAA, 0xDF, 0xE9 and 0xF0, give '?'.
            case 0x44: // 'D' = Tamil
                switch (bi) {
                    case 0xA2: out1[0] = '\u0B82'; return true;   // ஂ
                    case 0xA3: out1[0] = '\u0B83'; return true;   // ஃ
                    case 0xA4: out1[0] = '\u0B85'; return true;   // அ
                    case 0xA5: out1[0] = '\u0B86'; return true;   // ஆ
                    case 0xA6: out1[0] = '\u0B87'; return true;   // இ
                    case 0xA7: out1[0] = '\u0B88'; return true;   // ஈ
                    case 0xA8: out1[0] = '\u0B89'; return true;   // உ
                    case 0xA9: out1[0] = '\u0B8A'; return true;   // ஊ
                    case 0xAB: out1[0] = '\u0B8F'; return true;   // எ
                    case 0xAC: out1[0] = '\u0B8F'; return true;   // எ (variant)
                    case 0xAD: out1[0] = '\u0B90'; return true;   // ஐ
                    case 0xAE: out1[0] = '\u0B90'; return true;   // ஐ (variant)
                    case 0xAF: out1[0] = '\u0B92'; return true;   // ஒ
                    case 0xB0: out1[0] = '\u0B93'; return true;   // ஓ
                    case 0xB1: out1[0] = '\u0B94'; return true;   // ஔ
                    case 0xB2: out1[0] = '\u0B94'; return true;   // ஔ (variant)
                    case 0xB3: out1[0] = '\u0B95'; return true;   // க
                    case 0xB4: out1[0] = '\u0B95'; return true;   // க (variant)
                    case 0xB5: out1[0] = '\u0B95'; return true;   // க (variant)
                    case 0xB6: out1[0] = '\u0B95'; return true;   // க (variant)
                    case 0xB7: out1[0] = '\u0B99'; return true;   // ங
                    case 0xB8: out1[0] = '\u0B9A'; return true;   // ச
                    case 0xB9: out1[0] = '\u0B9A'; return true;   // ச (variant)
                    case 0xBA: out1[0] = '\u0B9C'; return true;   // ஜ
                    case 0xBB: out1[0] = '\u0B9C'; return true;   // ஜ (variant)
                    case 0xBC: out1[0] = '\u0B9E'; return true;   // ஞ
                    case 0xBD: out1[0] = '\u0B9F'; return true;   // ட
                    case 0xBE: out1[0] = '\u0B9F'; return true;   // ட (variant)
                    case 0xBF: out1[0] = '\u0B9F'; return true;   // ட (variant)
                    case 0xC0: out1[0] = '\u0B9F'; return true;   // ட (variant)
                    case 0xC1: out1[0] = '\u0BA3'; return true;   // ண
                    case 0xC2: out1[0] = '\u0BA4'; return true;   // த
                    case 0xC3: out1[0] = '\u0BA4'; return true;   // த (variant)
                    case 0xC4: out1[0] = '\u0BA4'; return true;   // த (variant)
                    case 0xC5: out1[0] = '\u0BA4'; return true;   // த (variant)
                    case 0xC6: out1[0] = '\u0BA8'; return true;   // ந
                    case 0xC7: out1[0] = '\u0BA9'; return true;   // ன
                    case 0xC8: out1[0] = '\u0BAA'; return true;   // ப
                    case 0xC9: out1[0] = '\u0BAA'; return true;   // ப (variant)
                    case 0xCA: out1[0] = '\u0BAA'; return true;   // ப (variant)
                    case 0xCB: out1[0] = '\u0BAA'; return true;   // ப (variant)
                    case 0xCC: out1[0] = '\u0BAE'; return true;   // ம
                    case 0xCD: out1[0] = '\u0BAF'; return true;   // ய
                    case 0xCE: out1[0] = '\u0BAF'; return true;   // ய (variant)
                    case 0xCF: out1[0] = '\u0BB0'; return true;   // ர
                    case 0xD0: out1[0] = '\u0BB1'; return true;   // ற
                    case 0xD1: out1[0] = '\u0BB2'; return true;   // ல
                    case 0xD2: out1[0] = '\u0BB3'; return true;   // ள
                    case 0xD3: out1[0] = '\u0BB4'; return true;   // ழ
                    case 0xD4: out1[0] = '\u0BB5'; return true;   // வ
                    case 0xD5: out1[0] = '\u0BB7'; return true;   // ஷ
                    case 0xD6: out1[0] = '\u0BB7'; return true;   // ஷ (variant)
                    case 0xD7: out1[0] = '\u0BB8'; return true;   // ஸ
                    case 0xD8: out1[0] = '\u0BB9'; return true;   // ஹ
                    case 0xDA: out1[0] = '\u0BBE'; return true;   // ா
                    case 0xDB: out1[0] = '\u0BBF'; return true;   // ி
                    case 0xDC: out1[0] = '\u0BC0'; return true;   // ீ
                    case 0xDD: out1[0] = '\u0BC1'; return true;   // ு
                    case 0xDE: out1[0] = '\u0BC2'; return true;   // ூ
                    case 0xE0: out1[0] = '\u0BC6'; return true;   // ெ
                    case 0xE1: out1[0] = '\u0BC7'; return true;   // ே
                    case 0xE2: out1[0] = '\u0BC8'; return true;   // ை
                    case 0xE3: out1[0] = '\u0BC8'; return true;   // ை (variant)
                    case 0xE4: out1[0] = '\u0BCA'; return true;   // ொ
                    case 0xE5: out1[0] = '\u0BCB'; return true;   // ோ
                    case 0xE6: out1[0] = '\u0BCC'; return true;   // ௌ
                    case 0xE7: out1[0] = '\u0BCC'; return true;   // ௌ (variant)
                    case 0xE8: out1[0] = '\u0BCD'; return true;   // ் (pulli)
                    case 0xEA: out1[0] = '.'; return true;        // full stop
                    case 0xEF: out1[0] = '?'; return false;
                    case 0xF1: out1[0] = '0'; return true;        // Latin '0' used as Tamil zero
                    case 0xF2: out1[0] = '\u0BE7'; return true;   // ௧
                    case 0xF3: out1[0] = '\u0BE8'; return true;   // ௨
                    case 0xF4: out1[0] = '\u0BE9'; return true;   // ௩
                    case 0xF5: out1[0] = '\u0BEA'; return true;   // ௪
                    case 0xF6: out1[0] = '\u0BEB'; return true;   // ௫
                    case 0xF7: out1[0] = '\u0BEC'; return true;   // ௬
                    case 0xF8: out1[0] = '\u0BED'; return true;   // ௭
                    case 0xF9: out1[0] = '\u0BEE'; return true;   // ௮
                    case 0xFA: out1[0] = '\u0BEF'; return true;   // ௯
                    default: out1[0] = '?'; return true;
                }
            case 0x45: // 'E' = Telugu
                switch (bi) {
                    case 0xA1: out1[0] = '\u0C01'; return false;  // ఁ
                    case 0xA2: out1[0] = '\u0C02'; return true;   // ం
                    case 0xA3: out1[0] = '\u0C03'; return true;   // ః
                    case 0xA4: out1[0] = '\u0C05'; return true;   // అ
                    case 0xA5: out1[0] = '\u0C06'; return true;   // ఆ
                    case 0xA6: out1[0] = '\u0C07'; return false;  // ఇ
                    case 0xA7: out1[0] = '\u0C08'; return false;  // ఈ
                    case 0xA8: out1[0] = '\u0C09'; return true;   // ఉ
                    case 0xA9: out1[0] = '\u0C0A'; return true;   // ఊ
                    case 0xAA: out1[0] = '\u0C0B'; return false;  // ఋ
                    case 0xAB: out1[0] = '\u0C0E'; return true;   // ఎ
                    case 0xAC: out1[0] = '\u0C0F'; return true;   // ఏ
                    case 0xAD: out1[0] = '\u0C10'; return true;   // ఐ
                    case 0xAE: out1[0] = '\u0C10'; return true;   // ఐ (variant)
                    case 0xAF: out1[0] = '\u0C12'; return true;   // ఒ
                    case 0xB0: out1[0] = '\u0C13'; return true;   // ఓ
                    case 0xB1: out1[0] = '\u0C14'; return true;   // ఔ
                    case 0xB2: out1[0] = '\u0C14'; return true;   // ఔ (variant)
                    case 0xB3: out1[0] = '\u0C15'; return false;  // క
                    case 0xB4: out1[0] = '\u0C16'; return false;  // ఖ
                    case 0xB5: out1[0] = '\u0C17'; return false;  // గ
                    case 0xB6: out1[0] = '\u0C18'; return true;   // ఘ
                    case 0xB7: out1[0] = '\u0C19'; return true;   // ఙ
                    case 0xB8: out1[0] = '\u0C1A'; return true;   // చ
                    case 0xB9: out1[0] = '\u0C1B'; return true;   // ఛ
                    case 0xBA: out1[0] = '\u0C1C'; return false;  // జ
                    case 0xBB: out1[0] = '\u0C1D'; return true;   // ఝ
                    case 0xBC: out1[0] = '\u0C1E'; return true;   // ఞ
                    case 0xBD: out1[0] = '\u0C1F'; return true;   // ట
                    case 0xBE: out1[0] = '\u0C20'; return true;   // ఠ
                    case 0xBF: out1[0] = '\u0C21'; return false;  // డ
                    case 0xC0: out1[0] = '\u0C22'; return false;  // ఢ
                    case 0xC1: out1[0] = '\u0C23'; return true;   // ణ
                    case 0xC2: out1[0] = '\u0C24'; return true;   // త
                    case 0xC3: out1[0] = '\u0C25'; return true;   // థ
                    case 0xC4: out1[0] = '\u0C26'; return true;   // ద
                    case 0xC5: out1[0] = '\u0C27'; return true;   // ధ
                    case 0xC6: out1[0] = '\u0C28'; return true;   // న
                    case 0xC7: out1[0] = '\u0C28'; return true;   // న (variant)
                    case 0xC8: out1[0] = '\u0C2A'; return true;   // ప
                    case 0xC9: out1[0] = '\u0C2B'; return false;  // ఫ
                    case 0xCA: out1[0] = '\u0C2C'; return true;   // బ
                    case 0xCB: out1[0] = '\u0C2D'; return true;   // భ
                    case 0xCC: out1[0] = '\u0C2E'; return true;   // మ
                    case 0xCD: out1[0] = '\u0C2F'; return true;   // య
                    case 0xCE: out1[0] = '\u0C2F'; return true;   // య (variant)
                    case 0xCF: out1[0] = '\u0C30'; return true;   // ర
                    case 0xD0: out1[0] = '\u0C31'; return true;   // ఱ
                    case 0xD1: out1[0] = '\u0C32'; return true;   // ల
                    case 0xD2: out1[0] = '\u0C33'; return true;   // ళ
                    case 0xD3: out1[0] = '\u0C33'; return true;   // ళ (variant)
                    case 0xD4: out1[0] = '\u0C35'; return true;   // వ
                    case 0xD5: out1[0] = '\u0C36'; return true;   // శ
                    case 0xD6: out1[0] = '\u0C37'; return true;   // ష
                    case 0xD7: out1[0] = '\u0C38'; return true;   // స
                    case 0xD8: out1[0] = '\u0C39'; return true;   // హ
                    case 0xDA: out1[0] = '\u0C3E'; return true;   // ా
                    case 0xDB: out1[0] = '\u0C3F'; return false;  // ి
                    case 0xDC: out1[0] = '\u0C40'; return false;  // ీ
                    case 0xDD: out1[0] = '\u0C41'; return true;   // ు
                    case 0xDE: out1[0] = '\u0C42'; return true;   // ూ
                    case 0xDF: out1[0] = '\u0C43'; return false;  // ృ
                    case 0xE0: out1[0] = '\u0C46'; return true;   // ె
                    case 0xE1: out1[0] = '\u0C47'; return true;   // ే
                    case 0xE2: out1[0] = '\u0C48'; return true;   // ై
                    case 0xE3: out1[0] = '\u0C48'; return true;   // ై (variant)
                    case 0xE4: out1[0] = '\u0C4A'; return true;   // ొ
                    case 0xE5: out1[0] = '\u0C4B'; return true;   // ో
                    case 0xE6: out1[0] = '\u0C4C'; return true;   // ౌ
                    case 0xE7: out1[0] = '\u0C4C'; return true;   // ౌ (variant)
                    case 0xE8: out1[0] = '\u0C4D'; return true;   // ్ (halant)
                    case 0xEA: out1[0] = '.'; return true;        //  .
                    case 0xEF: out1[0] = '?'; return false;
                    case 0xF1: out1[0] = '\u0C66'; return true;   // ౦
                    case 0xF2: out1[0] = '\u0C67'; return true;   // ౧
                    case 0xF3: out1[0] = '\u0C68'; return true;   // ౨
                    case 0xF4: out1[0] = '\u0C69'; return true;   // ౩
                    case 0xF5: out1[0] = '\u0C6A'; return true;   // ౪
                    case 0xF6: out1[0] = '\u0C6B'; return true;   // ౫
                    case 0xF7: out1[0] = '\u0C6C'; return true;   // ౬
                    case 0xF8: out1[0] = '\u0C6D'; return true;   // ౭
                    case 0xF9: out1[0] = '\u0C6E'; return true;   // ౮
                    case 0xFA: out1[0] = '\u0C6F'; return true;   // ౯
                    default: out1[0] = '?'; return true;
                }
            // This table matches the 0x43 table entry for entry, and getChars pairs both codes
            // with one shared table, so text decodes the same under either code. isLeadMarker does
            // not accept 0x46, so this table is reached only when 0x46 is the constructor's
            // default.
            case 0x46: // 'F' = Bengali script (second code)
                switch (bi) {
                    case 0xA1: out1[0] = '\u0981'; return false;
                    case 0xA2: out1[0] = '\u0982'; return true;
                    case 0xA3: out1[0] = '\u0983'; return true;
                    case 0xA4: out1[0] = '\u0985'; return true;
                    case 0xA5: out1[0] = '\u0986'; return true;
                    case 0xA6: out1[0] = '\u0987'; return false;
                    case 0xA7: out1[0] = '\u0988'; return false;
                    case 0xA8: out1[0] = '\u0989'; return true;
                    case 0xA9: out1[0] = '\u098A'; return true;
                    case 0xAA: out1[0] = '\u098B'; return false;
                    case 0xAB: out1[0] = '\u098F'; return true;
                    case 0xAC: out1[0] = '\u098F'; return true;
                    case 0xAD: out1[0] = '\u0990'; return true;
                    case 0xAE: out1[0] = '\u0990'; return true;
                    case 0xAF: out1[0] = '\u0993'; return true;
                    case 0xB0: out1[0] = '\u0993'; return true;
                    case 0xB1: out1[0] = '\u0994'; return true;
                    case 0xB2: out1[0] = '\u0994'; return true;
                    case 0xB3: out1[0] = '\u0995'; return false;
                    case 0xB4: out1[0] = '\u0996'; return false;
                    case 0xB5: out1[0] = '\u0997'; return false;
                    case 0xB6: out1[0] = '\u0998'; return true;
                    case 0xB7: out1[0] = '\u0999'; return true;
                    case 0xB8: out1[0] = '\u099A'; return true;
                    case 0xB9: out1[0] = '\u099B'; return true;
                    case 0xBA: out1[0] = '\u099C'; return false;
                    case 0xBB: out1[0] = '\u099D'; return true;
                    case 0xBC: out1[0] = '\u099E'; return true;
                    case 0xBD: out1[0] = '\u099F'; return true;
                    case 0xBE: out1[0] = '\u09A0'; return true;
                    case 0xBF: out1[0] = '\u09A1'; return false;
                    case 0xC0: out1[0] = '\u09A2'; return false;
                    case 0xC1: out1[0] = '\u09A3'; return true;
                    case 0xC2: out1[0] = '\u09A4'; return true;
                    case 0xC3: out1[0] = '\u09A5'; return true;
                    case 0xC4: out1[0] = '\u09A6'; return true;
                    case 0xC5: out1[0] = '\u09A7'; return true;
                    case 0xC6: out1[0] = '\u09A8'; return true;
                    case 0xC7: out1[0] = '\u09A8'; return true;
                    case 0xC8: out1[0] = '\u09AA'; return true;
                    case 0xC9: out1[0] = '\u09AB'; return false;
                    case 0xCA: out1[0] = '\u09AC'; return true;
                    case 0xCB: out1[0] = '\u09AD'; return true;
                    case 0xCC: out1[0] = '\u09AE'; return true;
                    case 0xCD: out1[0] = '\u09AF'; return true;
                    case 0xCE: out1[0] = '\u09DF'; return true;
                    case 0xCF: out1[0] = '\u09B0'; return true;
                    case 0xD0: out1[0] = '\u09B0'; return true;
                    case 0xD1: out1[0] = '\u09B2'; return true;
                    case 0xD2: out1[0] = '\u09B2'; return true;
                    case 0xD3: out1[0] = '\u09B2'; return true;
                    case 0xD4: out1[0] = '\u09AC'; return true;
                    case 0xD5: out1[0] = '\u09B6'; return true;
                    case 0xD6: out1[0] = '\u09B7'; return true;
                    case 0xD7: out1[0] = '\u09B8'; return true;
                    case 0xD8: out1[0] = '\u09B9'; return true;
                    case 0xDA: out1[0] = '\u09BE'; return true;
                    case 0xDB: out1[0] = '\u09BF'; return false;
                    case 0xDC: out1[0] = '\u09C0'; return false;
                    case 0xDD: out1[0] = '\u09C1'; return true;
                    case 0xDE: out1[0] = '\u09C2'; return true;
                    case 0xDF: out1[0] = '\u09C3'; return false;
                    case 0xE0: out1[0] = '\u09C7'; return true;
                    case 0xE1: out1[0] = '\u09C7'; return true;
                    case 0xE2: out1[0] = '\u09C8'; return true;
                    case 0xE3: out1[0] = '\u09C8'; return true;
                    case 0xE4: out1[0] = '\u09CB'; return true;
                    case 0xE5: out1[0] = '\u09CB'; return true;
                    case 0xE6: out1[0] = '\u09CC'; return true;
                    case 0xE7: out1[0] = '\u09CC'; return true;
                    case 0xE8: out1[0] = '\u09CD'; return true;   // halant
                    case 0xE9: out1[0] = '\u09BC'; return true;   // nukta
                    case 0xEA: out1[0] = '.'; return true;        //  .
                    case 0xEF: out1[0] = '?'; return false;
                    case 0xF0: out1[0] = '?'; return false;
                    case 0xF1: out1[0] = '\u09E6'; return true;   // ০
                    case 0xF2: out1[0] = '\u09E7'; return true;   // ১
                    case 0xF3: out1[0] = '\u09E8'; return true;   // ২
                    case 0xF4: out1[0] = '\u09E9'; return true;   // ৩
                    case 0xF5: out1[0] = '\u09EA'; return true;   // ৪
                    case 0xF6: out1[0] = '\u09EB'; return true;   // ৫
                    case 0xF7: out1[0] = '\u09EC'; return true;   // ৬
                    case 0xF8: out1[0] = '\u09ED'; return true;   // ৭
                    case 0xF9: out1[0] = '\u09EE'; return true;   // ৮
                    case 0xFA: out1[0] = '\u09EF'; return true;   // ৯
                    default: out1[0] = '?'; return true;
                }
            case 0x47: // 'G' = Oriya
                switch (bi) {
                    case 0xA1: out1[0] = '\u0B01'; return false;
                    case 0xA2: out1[0] = '\u0B02'; return true;
                    case 0xA3: out1[0] = '\u0B03'; return true;
                    case 0xA4: out1[0] = '\u0B05'; return true;
                    case 0xA5: out1[0] = '\u0B06'; return true;
                    case 0xA6: out1[0] = '\u0B07'; return false;
                    case 0xA7: out1[0] = '\u0B08'; return false;
                    case 0xA8: out1[0] = '\u0B09'; return true;
                    case 0xA9: out1[0] = '\u0B0A'; return true;
                    case 0xAA: out1[0] = '\u0B0B'; return false;
                    case 0xAB: out1[0] = '\u0B0F'; return true;
                    case 0xAC: out1[0] = '\u0B0F'; return true;
                    case 0xAD: out1[0] = '\u0B10'; return true;
                    case 0xAE: out1[0] = '\u0B10'; return true;
                    case 0xAF: out1[0] = '\u0B10'; return true;
                    case 0xB0: out1[0] = '\u0B13'; return true;
                    case 0xB1: out1[0] = '\u0B14'; return true;
                    case 0xB2: out1[0] = '\u0B14'; return true;
                    case 0xB3: out1[0] = '\u0B15'; return false;
                    case 0xB4: out1[0] = '\u0B16'; return false;
                    case 0xB5: out1[0] = '\u0B17'; return false;
                    case 0xB6: out1[0] = '\u0B18'; return true;
                    case 0xB7: out1[0] = '\u0B19'; return true;
                    case 0xB8: out1[0] = '\u0B1A'; return true;
                    case 0xB9: out1[0] = '\u0B1B'; return true;
                    case 0xBA: out1[0] = '\u0B1C'; return false;
                    case 0xBB: out1[0] = '\u0B1D'; return true;
                    case 0xBC: out1[0] = '\u0B1E'; return true;
                    case 0xBD: out1[0] = '\u0B1F'; return true;
                    case 0xBE: out1[0] = '\u0B20'; return true;
                    case 0xBF: out1[0] = '\u0B21'; return false;
                    case 0xC0: out1[0] = '\u0B22'; return false;
                    case 0xC1: out1[0] = '\u0B23'; return true;
                    case 0xC2: out1[0] = '\u0B24'; return true;
                    case 0xC3: out1[0] = '\u0B25'; return true;
                    case 0xC4: out1[0] = '\u0B26'; return true;
                    case 0xC5: out1[0] = '\u0B27'; return true;
                    case 0xC6: out1[0] = '\u0B28'; return true;
                    case 0xC7: out1[0] = '\u0B28'; return true;
                    case 0xC8: out1[0] = '\u0B2A'; return true;
                    case 0xC9: out1[0] = '\u0B2B'; return false;
                    case 0xCA: out1[0] = '\u0B2C'; return true;
                    case 0xCB: out1[0] = '\u0B2D'; return true;
                    case 0xCC: out1[0] = '\u0B2E'; return true;
                    case 0xCD: out1[0] = '\u0B2F'; return true;
                    case 0xCE: out1[0] = '\u0B5F'; return true;
                    case 0xCF: out1[0] = '\u0B30'; return true;
                    case 0xD0: out1[0] = '\u0B30'; return true;
                    case 0xD1: out1[0] = '\u0B32'; return true;
                    case 0xD2: out1[0] = '\u0B33'; return true;
                    case 0xD3: out1[0] = '\u0B33'; return true;
                    case 0xD4: out1[0] = '\u0B2C'; return true;
                    case 0xD5: out1[0] = '\u0B36'; return true;
                    case 0xD6: out1[0] = '\u0B37'; return true;
                    case 0xD7: out1[0] = '\u0B38'; return true;
                    case 0xD8: out1[0] = '\u0B39'; return true;
                    case 0xDA: out1[0] = '\u0B3E'; return true;
                    case 0xDB: out1[0] = '\u0B3F'; return false;
                    case 0xDC: out1[0] = '\u0B40'; return false;
                    case 0xDD: out1[0] = '\u0B41'; return true;
                    case 0xDE: out1[0] = '\u0B42'; return true;
                    case 0xDF: out1[0] = '\u0B43'; return false;
                    case 0xE0: out1[0] = '\u0B47'; return true;
                    case 0xE1: out1[0] = '\u0B47'; return true;
                    case 0xE2: out1[0] = '\u0B48'; return true;
                    case 0xE3: out1[0] = '\u0B48'; return true;
                    case 0xE4: out1[0] = '\u0B4B'; return true;
                    case 0xE5: out1[0] = '\u0B4B'; return true;
                    case 0xE6: out1[0] = '\u0B4C'; return true;
                    case 0xE7: out1[0] = '\u0B4C'; return true;
                    case 0xE8: out1[0] = '\u0B4D'; return true;   // halant
                    case 0xE9: out1[0] = '\u0B3C'; return true;   // nukta
                    case 0xEA: out1[0] = '.'; return false;
                    case 0xEF: out1[0] = '?'; return false;
                    case 0xF1: out1[0] = '\u0B66'; return true;
                    case 0xF2: out1[0] = '\u0B67'; return true;
                    case 0xF3: out1[0] = '\u0B68'; return true;
                    case 0xF4: out1[0] = '\u0B69'; return true;
                    case 0xF5: out1[0] = '\u0B6A'; return true;
                    case 0xF6: out1[0] = '\u0B6B'; return true;
                    case 0xF7: out1[0] = '\u0B6C'; return true;
                    case 0xF8: out1[0] = '\u0B6D'; return true;
                    case 0xF9: out1[0] = '\u0B6E'; return true;
                    case 0xFA: out1[0] = '\u0B6F'; return true;
                    default: out1[0] = '?'; return true;
                }
            case 0x48: // 'H' = Kannada
                switch (bi) {
                    case 0xA2: out1[0] = '\u0C82'; return true;   // ಂ
                    case 0xA3: out1[0] = '\u0C83'; return true;   // ಃ
                    case 0xA4: out1[0] = '\u0C85'; return true;   // ಅ
                    case 0xA5: out1[0] = '\u0C86'; return true;   // ಆ
                    case 0xA6: out1[0] = '\u0C87'; return false;  // ಇ
                    case 0xA7: out1[0] = '\u0C88'; return false;  // ಈ
                    case 0xA8: out1[0] = '\u0C89'; return true;   // ಉ
                    case 0xA9: out1[0] = '\u0C8A'; return true;   // ಊ
                    case 0xAA: out1[0] = '\u0C8B'; return false;  // ಋ
                    case 0xAB: out1[0] = '\u0C8E'; return true;   // ಎ
                    case 0xAC: out1[0] = '\u0C8F'; return true;   // ಏ
                    case 0xAD: out1[0] = '\u0C90'; return true;   // ಐ
                    case 0xAE: out1[0] = '\u0C90'; return true;   // ಐ (variant)
                    case 0xAF: out1[0] = '\u0C92'; return true;   // ಒ
                    case 0xB0: out1[0] = '\u0C93'; return true;   // ಓ
                    case 0xB1: out1[0] = '\u0C94'; return true;   // ಔ
                    case 0xB2: out1[0] = '\u0C94'; return true;   // ಔ (variant)
                    case 0xB3: out1[0] = '\u0C95'; return false;  // ಕ
                    case 0xB4: out1[0] = '\u0C96'; return false;  // ಖ
                    case 0xB5: out1[0] = '\u0C97'; return false;  // ಗ
                    case 0xB6: out1[0] = '\u0C98'; return true;   // ಘ
                    case 0xB7: out1[0] = '\u0C99'; return true;   // ಙ
                    case 0xB8: out1[0] = '\u0C9A'; return true;   // ಚ
                    case 0xB9: out1[0] = '\u0C9B'; return true;   // ಛ
                    case 0xBA: out1[0] = '\u0C9C'; return false;  // ಜ
                    case 0xBB: out1[0] = '\u0C9D'; return true;   // ಝ
                    case 0xBC: out1[0] = '\u0C9E'; return true;   // ಞ
                    case 0xBD: out1[0] = '\u0C9F'; return true;   // ಟ
                    case 0xBE: out1[0] = '\u0CA0'; return true;   // ಠ
                    case 0xBF: out1[0] = '\u0CA1'; return false;  // ಡ
                    case 0xC0: out1[0] = '\u0CA2'; return false;  // ಢ
                    case 0xC1: out1[0] = '\u0CA3'; return true;   // ಣ
                    case 0xC2: out1[0] = '\u0CA4'; return true;   // ತ
                    case 0xC3: out1[0] = '\u0CA5'; return true;   // ಥ
                    case 0xC4: out1[0] = '\u0CA6'; return true;   // ದ
                    case 0xC5: out1[0] = '\u0CA7'; return true;   // ಧ
                    case 0xC6: out1[0] = '\u0CA8'; return true;   // ನ
                    case 0xC7: out1[0] = '\u0CA8'; return true;   // ನ (variant)
                    case 0xC8: out1[0] = '\u0CAA'; return true;   // ಪ
                    case 0xC9: out1[0] = '\u0CAB'; return false;  // ಫ
                    case 0xCA: out1[0] = '\u0CAC'; return true;   // ಬ
                    case 0xCB: out1[0] = '\u0CAD'; return true;   // ಭ
                    case 0xCC: out1[0] = '\u0CAE'; return true;   // ಮ
                    case 0xCD: out1[0] = '\u0CAF'; return true;   // ಯ
                    case 0xCE: out1[0] = '\u0CAF'; return true;   // ಯ (variant)
                    case 0xCF: out1[0] = '\u0CB0'; return true;   // ರ
                    case 0xD0: out1[0] = '\u0CB1'; return true;   // ಱ
                    case 0xD1: out1[0] = '\u0CB2'; return true;   // ಲ
                    case 0xD2: out1[0] = '\u0CB3'; return true;   // ಳ
                    case 0xD3: out1[0] = '\u0CB3'; return true;   // ಳ (variant)
                    case 0xD4: out1[0] = '\u0CB5'; return true;   // ವ
                    case 0xD5: out1[0] = '\u0CB6'; return true;   // ಶ
                    case 0xD6: out1[0] = '\u0CB7'; return true;   // ಷ
                    case 0xD7: out1[0] = '\u0CB8'; return true;   // ಸ
                    case 0xD8: out1[0] = '\u0CB9'; return true;   // ಹ
                    case 0xDA: out1[0] = '\u0CBE'; return true;   // ಾ
                    case 0xDB: out1[0] = '\u0CBF'; return false;  // ಿ
                    case 0xDC: out1[0] = '\u0CC0'; return false;  // ೀ
                    case 0xDD: out1[0] = '\u0CC1'; return true;   // ು
                    case 0xDE: out1[0] = '\u0CC2'; return true;   // ೂ
                    case 0xDF: out1[0] = '\u0CC3'; return false;  // ೃ
                    case 0xE0: out1[0] = '\u0CC6'; return true;   // ೆ
                    case 0xE1: out1[0] = '\u0CC7'; return true;   // ೇ
                    case 0xE2: out1[0] = '\u0CC8'; return true;   // ೈ
                    case 0xE3: out1[0] = '\u0CC8'; return true;   // ೈ (variant)
                    case 0xE4: out1[0] = '\u0CCA'; return true;   // ೊ
                    case 0xE5: out1[0] = '\u0CCB'; return true;   // ೋ
                    case 0xE6: out1[0] = '\u0CCC'; return true;   // ೌ
                    case 0xE7: out1[0] = '\u0CCC'; return true;   // ೌ (variant)
                    case 0xE8: out1[0] = '\u0CCD'; return true;   // ್ (halant)
                    case 0xEA: out1[0] = '.'; return true;        //  .
                    case 0xEF: out1[0] = '?'; return false;
                    case 0xF1: out1[0] = '\u0CE6'; return true;   // ೦
                    case 0xF2: out1[0] = '\u0CE7'; return true;   // ೧
                    case 0xF3: out1[0] = '\u0CE8'; return true;   // ೨
                    case 0xF4: out1[0] = '\u0CE9'; return true;   // ೩
                    case 0xF5: out1[0] = '\u0CEA'; return true;   // ೪
                    case 0xF6: out1[0] = '\u0CEB'; return true;   // ೫
                    case 0xF7: out1[0] = '\u0CEC'; return true;   // ೬
                    case 0xF8: out1[0] = '\u0CED'; return true;   // ೭
                    case 0xF9: out1[0] = '\u0CEE'; return true;   // ೮
                    case 0xFA: out1[0] = '\u0CEF'; return true;   // ೯
                    default: out1[0] = '?'; return true;
                }
            // Holds the same bytes as the 0x48 table, but getChars pairs only 0xA6, 0xA7 and 0xAA
            // under 0x49. The other held bytes, such as 0xB3 or 0xDF, always come out in their
            // single form once the next byte is read or on flush.
            case 0x49: // 'I' = Malayalam
                switch (bi) {
                    case 0xA2: out1[0] = '\u0D02'; return true;   // ം
                    case 0xA3: out1[0] = '\u0D03'; return true;   // ഃ
                    case 0xA4: out1[0] = '\u0D05'; return true;   // അ
                    case 0xA5: out1[0] = '\u0D06'; return true;   // ആ
                    case 0xA6: out1[0] = '\u0D07'; return false;  // ഇ
                    case 0xA7: out1[0] = '\u0D08'; return false;  // ഈ
                    case 0xA8: out1[0] = '\u0D09'; return true;   // ഉ
                    case 0xA9: out1[0] = '\u0D0A'; return true;   // ഊ
                    case 0xAA: out1[0] = '\u0D0B'; return false;  // ഋ
                    case 0xAB: out1[0] = '\u0D0E'; return true;   // എ
                    case 0xAC: out1[0] = '\u0D0F'; return true;   // ഏ
                    case 0xAD: out1[0] = '\u0D10'; return true;   // ഐ
                    case 0xAE: out1[0] = '\u0D10'; return true;   // ഐ (variant)
                    case 0xAF: out1[0] = '\u0D12'; return true;   // ഒ
                    case 0xB0: out1[0] = '\u0D13'; return true;   // ഓ
                    case 0xB1: out1[0] = '\u0D14'; return true;   // ഔ
                    case 0xB2: out1[0] = '\u0D14'; return true;   // ഔ (variant)
                    case 0xB3: out1[0] = '\u0D15'; return false;  // ക
                    case 0xB4: out1[0] = '\u0D16'; return false;  // ഖ
                    case 0xB5: out1[0] = '\u0D17'; return false;  // ഗ
                    case 0xB6: out1[0] = '\u0D18'; return true;   // ഘ
                    case 0xB7: out1[0] = '\u0D19'; return true;   // ങ
                    case 0xB8: out1[0] = '\u0D1A'; return true;   // ച
                    case 0xB9: out1[0] = '\u0D1B'; return true;   // ഛ
                    case 0xBA: out1[0] = '\u0D1C'; return false;  // ജ
                    case 0xBB: out1[0] = '\u0D1D'; return true;   // ഝ
                    case 0xBC: out1[0] = '\u0D1E'; return true;   // ഞ
                    case 0xBD: out1[0] = '\u0D1F'; return true;   // ട
                    case 0xBE: out1[0] = '\u0D20'; return true;   // ഠ
                    case 0xBF: out1[0] = '\u0D21'; return false;  // ഡ
                    case 0xC0: out1[0] = '\u0D22'; return false;  // ഢ
                    case 0xC1: out1[0] = '\u0D23'; return true;   // ണ
                    case 0xC2: out1[0] = '\u0D24'; return true;   // ത
                    case 0xC3: out1[0] = '\u0D25'; return true;   // ഥ
                    case 0xC4: out1[0] = '\u0D26'; return true;   // ദ
                    case 0xC5: out1[0] = '\u0D27'; return true;   // ധ
                    case 0xC6: out1[0] = '\u0D28'; return true;   // ന
                    case 0xC7: out1[0] = '\u0D28'; return true;   // ന (variant)
                    case 0xC8: out1[0] = '\u0D2A'; return true;   // പ
                    case 0xC9: out1[0] = '\u0D2B'; return false;  // ഫ
                    case 0xCA: out1[0] = '\u0D2C'; return true;   // ബ
                    case 0xCB: out1[0] = '\u0D2D'; return true;   // ഭ
                    case 0xCC: out1[0] = '\u0D2E'; return true;   // മ
                    case 0xCD: out1[0] = '\u0D2F'; return true;   // യ
                    case 0xCE: out1[0] = '\u0D2F'; return true;   // യ (variant)
                    case 0xCF: out1[0] = '\u0D30'; return true;   // ര
                    case 0xD0: out1[0] = '\u0D31'; return true;   // റ
                    case 0xD1: out1[0] = '\u0D32'; return true;   // ല
                    case 0xD2: out1[0] = '\u0D33'; return true;   // ള
                    case 0xD3: out1[0] = '\u0D34'; return true;   // ഴ
                    case 0xD4: out1[0] = '\u0D35'; return true;   // വ
                    case 0xD5: out1[0] = '\u0D36'; return true;   // ശ
                    case 0xD6: out1[0] = '\u0D37'; return true;   // ഷ
                    case 0xD7: out1[0] = '\u0D38'; return true;   // സ
                    case 0xD8: out1[0] = '\u0D39'; return true;   // ഹ
                    case 0xDA: out1[0] = '\u0D3E'; return true;   // ാ
                    case 0xDB: out1[0] = '\u0D3F'; return false;  // ി
                    case 0xDC: out1[0] = '\u0D40'; return false;  // ീ
                    case 0xDD: out1[0] = '\u0D41'; return true;   // ു
                    case 0xDE: out1[0] = '\u0D42'; return true;   // ൂ
                    case 0xDF: out1[0] = '\u0D43'; return false;  // ൃ
                    case 0xE0: out1[0] = '\u0D46'; return true;   // െ
                    case 0xE1: out1[0] = '\u0D47'; return true;   // േ
                    case 0xE2: out1[0] = '\u0D48'; return true;   // ൈ
                    case 0xE3: out1[0] = '\u0D48'; return true;   // ൈ (variant)
                    case 0xE4: out1[0] = '\u0D4A'; return true;   // ൊ
                    case 0xE5: out1[0] = '\u0D4B'; return true;   // ോ
                    case 0xE6: out1[0] = '\u0D4C'; return true;   // ൌ
                    case 0xE7: out1[0] = '\u0D4C'; return true;   // ൌ (variant)
                    case 0xE8: out1[0] = '\u0D4D'; return true;   // ് (halant)
                    case 0xEA: out1[0] = '.'; return true;        //  .
                    case 0xEF: out1[0] = '?'; return false;
                    case 0xF1: out1[0] = '\u0D66'; return true;   // ൦
                    case 0xF2: out1[0] = '\u0D67'; return true;   // ൧
                    case 0xF3: out1[0] = '\u0D68'; return true;   // ൨
                    case 0xF4: out1[0] = '\u0D69'; return true;   // ൩
                    case 0xF5: out1[0] = '\u0D6A'; return true;   // ൪
                    case 0xF6: out1[0] = '\u0D6B'; return true;   // ൫
                    case 0xF7: out1[0] = '\u0D6C'; return true;   // ൬
                    case 0xF8: out1[0] = '\u0D6D'; return true;   // ൭
                    case 0xF9: out1[0] = '\u0D6E'; return true;   // ൮
                    case 0xFA: out1[0] = '\u0D6F'; return true;   // ൯
                    default: out1[0] = '?'; return true;
                }
            case 0x4A: // 'J' = Gujarati
                switch (bi) {
                    case 0xA1: out1[0] = '\u0A81'; return false;  // ઁ
                    case 0xA2: out1[0] = '\u0A82'; return true;   // ં
                    case 0xA3: out1[0] = '\u0A83'; return true;   // ઃ
                    case 0xA4: out1[0] = '\u0A85'; return true;   // અ
                    case 0xA5: out1[0] = '\u0A86'; return true;   // આ
                    case 0xA6: out1[0] = '\u0A87'; return false;  // ઇ
                    case 0xA7: out1[0] = '\u0A88'; return false;  // ઈ
                    case 0xA8: out1[0] = '\u0A89'; return true;   // ઉ
                    case 0xA9: out1[0] = '\u0A8A'; return true;   // ઊ
                    case 0xAA: out1[0] = '\u0A8B'; return false;  // ઋ
                    case 0xAB: out1[0] = '\u0A8F'; return true;   // એ
                    case 0xAC: out1[0] = '\u0A8F'; return true;   // એ (variant)
                    case 0xAD: out1[0] = '\u0A90'; return true;   // ઐ
                    case 0xAE: out1[0] = '\u0A8D'; return true;   // ઍ
                    case 0xAF: out1[0] = '\u0A8D'; return true;   // ઍ (variant)
                    case 0xB0: out1[0] = '\u0A93'; return true;   // ઓ
                    case 0xB1: out1[0] = '\u0A94'; return true;   // ઔ
                    case 0xB2: out1[0] = '\u0A91'; return true;   // ઑ
                    case 0xB3: out1[0] = '\u0A95'; return false;  // ક
                    case 0xB4: out1[0] = '\u0A96'; return false;  // ખ
                    case 0xB5: out1[0] = '\u0A97'; return false;  // ગ
                    case 0xB6: out1[0] = '\u0A98'; return true;   // ઘ
                    case 0xB7: out1[0] = '\u0A99'; return true;   // ઙ
                    case 0xB8: out1[0] = '\u0A9A'; return true;   // ચ
                    case 0xB9: out1[0] = '\u0A9B'; return true;   // છ
                    case 0xBA: out1[0] = '\u0A9C'; return false;  // જ
                    case 0xBB: out1[0] = '\u0A9D'; return true;   // ઝ
                    case 0xBC: out1[0] = '\u0A9E'; return true;   // ઞ
                    case 0xBD: out1[0] = '\u0A9F'; return true;   // ટ
                    case 0xBE: out1[0] = '\u0AA0'; return true;   // ઠ
                    case 0xBF: out1[0] = '\u0AA1'; return false;  // ડ
                    case 0xC0: out1[0] = '\u0AA2'; return false;  // ઢ
                    case 0xC1: out1[0] = '\u0AA3'; return true;   // ણ
                    case 0xC2: out1[0] = '\u0AA4'; return true;   // ત
                    case 0xC3: out1[0] = '\u0AA5'; return true;   // થ
                    case 0xC4: out1[0] = '\u0AA6'; return true;   // દ
                    case 0xC5: out1[0] = '\u0AA7'; return true;   // ધ
                    case 0xC6: out1[0] = '\u0AA8'; return true;   // ન
                    case 0xC7: out1[0] = '\u0AA8'; return true;   // ન (variant)
                    case 0xC8: out1[0] = '\u0AAA'; return true;   // પ
                    case 0xC9: out1[0] = '\u0AAB'; return false;  // ફ
                    case 0xCA: out1[0] = '\u0AAC'; return true;   // બ
                    case 0xCB: out1[0] = '\u0AAD'; return true;   // ભ
                    case 0xCC: out1[0] = '\u0AAE'; return true;   // મ
                    case 0xCD: out1[0] = '\u0AAF'; return true;   // ય
                    case 0xCE: out1[0] = '\u0AAF'; return true;   // ય (variant)
                    case 0xCF: out1[0] = '\u0AB0'; return true;   // ર
                    case 0xD0: out1[0] = '\u0AB0'; return true;   // ર (variant)
                    case 0xD1: out1[0] = '\u0AB2'; return true;   // લ
                    case 0xD2: out1[0] = '\u0AB3'; return true;   // ળ
                    case 0xD3: out1[0] = '\u0AB3'; return true;   // ળ (variant)
                    case 0xD4: out1[0] = '\u0AB5'; return true;   // વ
                    case 0xD5: out1[0] = '\u0AB6'; return true;   // શ
                    case 0xD6: out1[0] = '\u0AB7'; return true;   // ષ
                    case 0xD7: out1[0] = '\u0AB8'; return true;   // સ
                    case 0xD8: out1[0] = '\u0AB9'; return true;   // હ
                    case 0xDA: out1[0] = '\u0ABE'; return true;   // ા
                    case 0xDB: out1[0] = '\u0ABF'; return false;  // િ
                    case 0xDC: out1[0] = '\u0AC0'; return false;  // ી
                    case 0xDD: out1[0] = '\u0AC1'; return true;   // ુ
                    case 0xDE: out1[0] = '\u0AC2'; return true;   // ૂ
                    case 0xDF: out1[0] = '\u0AC3'; return false;  // ૃ
                    case 0xE0: out1[0] = '\u0AC7'; return true;   // ે
                    case 0xE1: out1[0] = '\u0AC7'; return true;   // ે (variant)
                    case 0xE2: out1[0] = '\u0AC8'; return true;   // ૈ
                    case 0xE3: out1[0] = '\u0AC5'; return true;   // ૅ
                    case 0xE4: out1[0] = '\u0ACB'; return true;   // ો
                    case 0xE5: out1[0] = '\u0ACB'; return true;   // ો (variant)
                    case 0xE6: out1[0] = '\u0ACC'; return true;   // ૌ
                    case 0xE7: out1[0] = '\u0AC9'; return true;   // ૉ
                    case 0xE8: out1[0] = '\u0ACD'; return true;   // ્ (halant)
                    case 0xE9: out1[0] = '\u0ABC'; return true;   // નુક્તા
                    case 0xEA: out1[0] = '.'; return false;       // full stop
                    case 0xEF: out1[0] = '?'; return false;
                    case 0xF1: out1[0] = '\u0AE6'; return true;   // ૦
                    case 0xF2: out1[0] = '\u0AE7'; return true;   // ૧
                    case 0xF3: out1[0] = '\u0AE8'; return true;   // ૨
                    case 0xF4: out1[0] = '\u0AE9'; return true;   // ૩
                    case 0xF5: out1[0] = '\u0AEA'; return true;   // ૪
                    case 0xF6: out1[0] = '\u0AEB'; return true;   // ૫
                    case 0xF7: out1[0] = '\u0AEC'; return true;   // ૬
                    case 0xF8: out1[0] = '\u0AED'; return true;   // ૭
                    case 0xF9: out1[0] = '\u0AEE'; return true;   // ૮
                    case 0xFA: out1[0] = '\u0AEF'; return true;   // ૯
                    default: out1[0] = '?'; return true;
                }
            case 0x4B: // 'K' = Punjabi (Gurmukhi)
                switch (bi) {
                    case 0xA2: out1[0] = '\u0A02'; return true;   // ਂ
                    case 0xA4: out1[0] = '\u0A05'; return true;   // ਅ
                    case 0xA5: out1[0] = '\u0A06'; return true;   // ਆ
                    case 0xA6: out1[0] = '\u0A07'; return false;  // ਇ
                    case 0xA7: out1[0] = '\u0A08'; return false;  // ਈ
                    case 0xA8: out1[0] = '\u0A09'; return true;   // ਉ
                    case 0xA9: out1[0] = '\u0A0A'; return true;   // ਊ
                    case 0xAB: out1[0] = '\u0A0F'; return true;   // ਏ
                    case 0xAC: out1[0] = '\u0A0F'; return true;   // ਏ (variant)
                    case 0xAD: out1[0] = '\u0A10'; return true;   // ਐ
                    case 0xAE: out1[0] = '\u0A10'; return true;   // ਐ (variant)
                    case 0xAF: out1[0] = '\u0A10'; return true;   // ਐ (variant)
                    case 0xB0: out1[0] = '\u0A13'; return true;   // ਓ
                    case 0xB1: out1[0] = '\u0A14'; return true;   // ਔ
                    case 0xB2: out1[0] = '\u0A14'; return true;   // ਔ (variant)
                    case 0xB3: out1[0] = '\u0A15'; return false;  // ਕ
                    case 0xB4: out1[0] = '\u0A16'; return false;  // ਖ
                    case 0xB5: out1[0] = '\u0A17'; return false;  // ਗ
                    case 0xB6: out1[0] = '\u0A18'; return true;   // ਘ
                    case 0xB7: out1[0] = '\u0A19'; return true;   // ਙ
                    case 0xB8: out1[0] = '\u0A1A'; return true;   // ਚ
                    case 0xB9: out1[0] = '\u0A1B'; return true;   // ਛ
                    case 0xBA: out1[0] = '\u0A1C'; return false;  // ਜ
                    case 0xBB: out1[0] = '\u0A1D'; return true;   // ਝ
                    case 0xBC: out1[0] = '\u0A1E'; return true;   // ਞ
                    case 0xBD: out1[0] = '\u0A1F'; return true;   // ਟ
                    case 0xBE: out1[0] = '\u0A20'; return true;   // ਠ
                    case 0xBF: out1[0] = '\u0A21'; return false;  // ਡ
                    case 0xC0: out1[0] = '\u0A22'; return false;  // ਢ
                    case 0xC1: out1[0] = '\u0A23'; return true;   // ਣ
                    case 0xC2: out1[0] = '\u0A24'; return true;   // ਤ
                    case 0xC3: out1[0] = '\u0A25'; return true;   // ਥ
                    case 0xC4: out1[0] = '\u0A26'; return true;   // ਦ
                    case 0xC5: out1[0] = '\u0A27'; return true;   // ਧ
                    case 0xC6: out1[0] = '\u0A28'; return true;   // ਨ
                    case 0xC7: out1[0] = '\u0A28'; return true;   // ਨ (variant)
                    case 0xC8: out1[0] = '\u0A2A'; return true;   // ਪ
                    case 0xC9: out1[0] = '\u0A2B'; return false;  // ਫ
                    case 0xCA: out1[0] = '\u0A2C'; return true;   // ਬ
                    case 0xCB: out1[0] = '\u0A2D'; return true;   // ਭ
                    case 0xCC: out1[0] = '\u0A2E'; return true;   // ਮ
                    case 0xCD: out1[0] = '\u0A2F'; return true;   // ਯ
                    case 0xCE: out1[0] = '\u0A2F'; return true;   // ਯ (variant)
                    case 0xCF: out1[0] = '\u0A30'; return true;   // ਰ
                    case 0xD0: out1[0] = '\u0A30'; return true;   // ਰ (variant)
                    case 0xD1: out1[0] = '\u0A32'; return true;   // ਲ
                    case 0xD2: out1[0] = '\u0A33'; return true;   // ਲ਼
                    case 0xD3: out1[0] = '\u0A33'; return true;   // ਲ਼ (variant)
                    case 0xD4: out1[0] = '\u0A35'; return true;   // ਵ
                    case 0xD5: out1[0] = '\u0A36'; return true;   // ਸ਼
                    case 0xD6: out1[0] = '\u0A36'; return true;   // ਸ਼ (variant)
                    case 0xD7: out1[0] = '\u0A38'; return true;   // ਸ
                    case 0xD8: out1[0] = '\u0A39'; return true;   // ਹ
                    case 0xDA: out1[0] = '\u0A3E'; return true;   // ਾ
                    case 0xDB: out1[0] = '\u0A3F'; return false;  // ਿ
                    case 0xDC: out1[0] = '\u0A40'; return false;  // ੀ
                    case 0xDD: out1[0] = '\u0A41'; return true;   // ੁ
                    case 0xDE: out1[0] = '\u0A42'; return true;   // ੂ
                    case 0xE0: out1[0] = '\u0A47'; return true;   // ੇ
                    case 0xE1: out1[0] = '\u0A47'; return true;   // ੇ (variant)
                    case 0xE2: out1[0] = '\u0A48'; return true;   // ੈ
                    case 0xE3: out1[0] = '\u0A48'; return true;   // ੈ (variant)
                    case 0xE4: out1[0] = '\u0A4B'; return true;   // ੋ
                    case 0xE5: out1[0] = '\u0A4B'; return true;   // ੋ (variant)
                    case 0xE6: out1[0] = '\u0A4C'; return true;   // ੌ
                    case 0xE7: out1[0] = '\u0A4C'; return true;   // ੌ (variant)
                    case 0xE8: out1[0] = '\u0A4D'; return true;   // ੍ (halant)
                    case 0xE9: out1[0] = '\u0A3C'; return true;   // ਨੁਕਤਾ (nukta)
                    case 0xEA: out1[0] = '.'; return true;        //  .
                    case 0xEF: out1[0] = '?'; return false;
                    case 0xF0: out1[0] = '?'; return false;
                    case 0xF1: out1[0] = '\u0A66'; return true;   // ੦
                    case 0xF2: out1[0] = '\u0A67'; return true;   // ੧
                    case 0xF3: out1[0] = '\u0A68'; return true;   // ੨
                    case 0xF4: out1[0] = '\u0A69'; return true;   // ੩
                    case 0xF5: out1[0] = '\u0A6A'; return true;   // ੪
                    case 0xF6: out1[0] = '\u0A6B'; return true;   // ੫
                    case 0xF7: out1[0] = '\u0A6C'; return true;   // ੬
                    case 0xF8: out1[0] = '\u0A6D'; return true;   // ੭
                    case 0xF9: out1[0] = '\u0A6E'; return true;   // ੮
                    case 0xFA: out1[0] = '\u0A6F'; return true;   // ੯
                    default: out1[0] = '?'; return true;
                }
            // Reached only for a script code with no table. isLeadMarker never accepts such a
            // code, so only the constructor's default can lead here. Every byte from 0xA0 up then
            // gives '?' and nothing is held.
            default:
                out1[0] = '?';
                return true;
        }
    }

    /**
     * Returns the constructor value unchanged; decodeSingle uses it whenever its lead argument is
     * zero.
     */
    private byte getDefaultLead() { return defaultLead; }

    /**
     * Decodes without flushing. A byte held at the end of data stays in pending and is combined
     * with, or written before, the first byte of the next call. Returns the number of chars
     * written.
     */
    @Override
    public final int getChars(byte[] data, int index, int bytesAvail, char[] chars, int offset) {
        return getChars(data, index, bytesAvail, chars, offset, false);
    }

    /**
     * Counts without flushing, so a trailing held byte is not counted, matching what the
     * non-flushing getChars writes for the same bytes.
     */
    @Override
    public final int getCharCount(byte[] data, int index, int bytesAvail) {
        return getCharCount(data, index, bytesAvail, false);
    }

    /**
     * Counts by decoding into a throwaway buffer and returning how many chars were written, then
     * restores pending, pendingCount and leadByte to their values on entry. Because the state is
     * restored, calling this before getChars with the same bytes and the same flush value gives
     * the number of chars that call will write.
     */
    @Override
    public final int getCharCount(byte[] data, int index, int bytesAvail, boolean flush) {
        // All argument checks run before any state is saved, so a rejected call leaves the decoder
        // unchanged.
        if (data == null) throw new ArgumentNullException("bytes");
        if (index < 0 || index > data.length) throw new ArgumentOutOfRangeException("index");
        // Written as a subtraction, this bound cannot overflow, because the previous check already
        // placed index within 0..data.length.
        if (bytesAvail < 0 || bytesAvail > data.length - index) throw new ArgumentOutOfRangeException("count");
        // clone copies the bytes. getChars can write into pending in place or replace it, and
        // neither affects the saved copy.
        byte[] savedPending = pending.clone();
        int savedPendingCount = pendingCount;
        int savedLeadByte = leadByte;
        int n = getChars(data, index, bytesAvail, new char[bytesAvail + 1], 0, flush);
        if (flush) {
            if (pendingCount > 0) ++n;
            reset();
        }
        // Putting back the saved values undoes everything the scratch decode did, including any
        // header it read and any byte it left held.
        pending = savedPending;
        pendingCount = savedPendingCount;
        leadByte = savedLeadByte;
        return n;
    }

    /**
     * Decodes the byte range into chars from offset and returns how many were written. chars must
     * have room from offset for the count getCharCount reports for the same bytes and flush value.
     * State left in pending and leadByte carries into the next call unless flush is true.
     */
    @Override
    public final int getChars(byte[] data, int index, int bytesAvail, char[] chars, int offset, boolean flush) {
        if (data == null) throw new ArgumentNullException("bytes");
        if (chars == null) throw new ArgumentNullException("chars");
        if (index < 0 || index > data.length) throw new ArgumentOutOfRangeException("byteIndex");
        if (bytesAvail < 0 || index + bytesAvail > data.length) throw new ArgumentOutOfRangeException("byteCount");
        if (offset < 0 || offset > chars.length) throw new ArgumentOutOfRangeException("charIndex");
        // byteCount counts down the bytes still to read. byteIndex is the next write position in
        // chars, starting at offset, and bIdx is the next read position in data.
        int byteCount = bytesAvail;
        // decodeSingle returns its char through this one-element array, because its return value
        // is the hold flag.
        char[] out1 = new char[1];
        // Local flag, separate from the method of the same name. It decides whether the current
        // byte goes through decodeSingle at the end of the loop body, and each branch sets it
        // before that point.
        boolean decodeSingle = true;
        int byteIndex = offset;
        int bIdx = index;
        // Each pass reads one input byte. The state left by earlier bytes decides its treatment.
        // With nothing held, or only a header, it is decoded normally. With a byte held, it is
        // tried as the second half of a pair. After a held 0xEF, it is read as a script code.
        while (byteCount-- > 0) {
            byte b = data[bIdx++];
            // The count is read once, before any branch changes pendingCount, so pc keeps indexing
            // the byte that was held when this input byte arrived.
            int pc = pendingCount;
            if (pc > 0) {
                // The odd counts 1 and 3 mean a byte is held at pending[pc - 1], and the branches
                // below examine it.
                if (pc != 1 && pc != 3) {
                    // an 0xEF script header is pending: only the byte right after it is decoded as usual
                    decodeSingle = pc == 2;
                } else if ((pending[pc - 1] & 0xFF) != 0xEF) {
                    // a held byte may combine with this one into a single character
                    char[] combined = new char[1];
                    // After a header, leadByte holds one of the codes accepted by isLeadMarker,
                    // all below 0x80, so the narrowing cast keeps its value. Zero falls back to
                    // the default just below.
                    byte leadB = (byte) leadByte;
                    // The held byte goes in the high 8 bits and the current byte in the low 8
                    // bits. A held 0xA6 and an incoming 0xE9 give (0xA6 << 8) | 0xE9 = 0xA6E9, the
                    // case label matched below.
                    int pair = b & 0xFF | (pending[pc - 1] & 0xFF) << 8;
                    if (leadB == 0) {
                        leadB = defaultLead;
                    }
                    // Starts true, and every default case clears it, so it stays true only when a
                    // listed pair matched and combined holds its char.
                    boolean paired = true;
                    // 0x44 has no case here, so under that code no pair ever forms and the held
                    // byte is always written alone.
                    switch (leadB & 0xFF) {
                        // Under 0x42 the second byte is 0xE9 in every pair except the two that
                        // start with 0xF0, which take 0xB8 or 0xBF instead.
                        case 0x42:
                            switch (pair) {
                                case 0xA1E9: combined[0] = '\u0950'; break;
                                case 0xA6E9: combined[0] = '\u090C'; break;
                                case 0xA7E9: combined[0] = '\u0961'; break;
                                case 0xAAE9: combined[0] = '\u0960'; break;
                                case 0xB3E9: combined[0] = '\u0958'; break;
                                case 0xB4E9: combined[0] = '\u0959'; break;
                                case 0xB5E9: combined[0] = '\u095A'; break;
                                case 0xBAE9: combined[0] = '\u095B'; break;
                                case 0xBFE9: combined[0] = '\u095C'; break;
                                case 0xC0E9: combined[0] = '\u095D'; break;
                                case 0xC9E9: combined[0] = '\u095E'; break;
                                case 0xDBE9: combined[0] = '\u0962'; break;
                                case 0xDCE9: combined[0] = '\u0963'; break;
                                case 0xDFE9: combined[0] = '\u0944'; break;
                                case 0xEAE9: combined[0] = '\u093D'; break;
                                case 0xF0B8: combined[0] = '\u0952'; break;
                                case 0xF0BF: combined[0] = '\u0970'; break;
                                default: combined[0] = '?'; paired = false; break;
                            }
                            break;
                        // 0x43 and 0x46 share one pair table, matching their identical single-byte
                        // tables.
                        case 0x43:
                        case 0x46:
                            switch (pair) {
                                case 0xA6E9: combined[0] = '\u098C'; break;
                                case 0xA7E9: combined[0] = '\u09E1'; break;
                                case 0xAAE9: combined[0] = '\u09E0'; break;
                                case 0xBFE9: combined[0] = '\u09DC'; break;
                                case 0xC0E9: combined[0] = '\u09DD'; break;
                                case 0xDBE9: combined[0] = '\u09E2'; break;
                                case 0xDCE9: combined[0] = '\u09E3'; break;
                                case 0xDFE9: combined[0] = '\u09C4'; break;
                                default: combined[0] = '?'; paired = false; break;
                            }
                            break;
                        case 0x45:
                            switch (pair) {
                                case 0xA6E9: combined[0] = '\u0C0C'; break;
                                case 0xA7E9: combined[0] = '\u0C61'; break;
                                case 0xAAE9: combined[0] = '\u0C60'; break;
                                case 0xDFE9: combined[0] = '\u0C44'; break;
                                default: combined[0] = '?'; paired = false; break;
                            }
                            break;
                        case 0x47:
                            switch (pair) {
                                case 0xA6E9: combined[0] = '\u0B0C'; break;
                                case 0xA7E9: combined[0] = '\u0B61'; break;
                                case 0xAAE9: combined[0] = '\u0B60'; break;
                                case 0xBFE9: combined[0] = '\u0B5C'; break;
                                case 0xC0E9: combined[0] = '\u0B5D'; break;
                                case 0xEAE9: combined[0] = '\u0B3D'; break;
                                default: combined[0] = '?'; paired = false; break;
                            }
                            break;
                        case 0x48:
                            switch (pair) {
                                case 0xA6E9: combined[0] = '\u0C8C'; break;
                                case 0xA7E9: combined[0] = '\u0CE1'; break;
                                case 0xAAE9: combined[0] = '\u0CE0'; break;
                                case 0xC9E9: combined[0] = '\u0CDE'; break;
                                case 0xDFE9: combined[0] = '\u0CC4'; break;
                                default: combined[0] = '?'; paired = false; break;
                            }
                            break;
                        case 0x49:
                            switch (pair) {
                                case 0xA6E9: combined[0] = '\u0D0C'; break;
                                case 0xA7E9: combined[0] = '\u0D61'; break;
                                case 0xAAE9: combined[0] = '\u0D60'; break;
                                default: combined[0] = '?'; paired = false; break;
                            }
                            break;
                        case 0x4A:
                            switch (pair) {
                                case 0xA1E9: combined[0] = '\u0AD0'; break;
                                case 0xAAE9: combined[0] = '\u0AE0'; break;
                                case 0xDFE9: combined[0] = '\u0AC4'; break;
                                case 0xEAE9: combined[0] = '\u0ABD'; break;
                                default: combined[0] = '?'; paired = false; break;
                            }
                            break;
                        case 0x4B:
                            switch (pair) {
                                case 0xB4E9: combined[0] = '\u0A59'; break;
                                case 0xB5E9: combined[0] = '\u0A5A'; break;
                                case 0xBAE9: combined[0] = '\u0A5B'; break;
                                case 0xC0E9: combined[0] = '\u0A5C'; break;
                                case 0xC9E9: combined[0] = '\u0A5E'; break;
                                default: combined[0] = '?'; paired = false; break;
                            }
                            break;
                        // Reached for 0x44 and for codes with no table. With paired false, the
                        // held byte is written in its single form below.
                        default:
                            paired = false;
                            break;
                    }
                    if (paired) {
                        chars[byteIndex] = combined[0];
                        --pendingCount;
                        pending[pendingCount] = 0;
                        ++byteIndex;
                        decodeSingle = false;
                    } else {
                        decodeSingle(pending[pc - 1], (byte) leadByte, out1);
                        chars[byteIndex] = out1[0];
                        --pendingCount;
                        pending[pendingCount] = 0;
                        ++byteIndex;
                        decodeSingle = true;
                    }
                } else if (b == defaultLead) {
                    // A held 0xEF followed by the default code: reset clears the held bytes and
                    // leadByte. Decoding continues with the default script, and nothing is written
                    // for either byte.
                    reset();
                    decodeSingle = false;
                } else if (isLeadMarker(b & 0xFF)) {
                    leadByte = b & 0xFF;
                    // A fresh array drops any earlier header and held bytes, so a second header
                    // replaces the first instead of stacking on it.
                    pending = new byte[5];
                    pending[0] = (byte) 0xEF;
                    pending[1] = b;
                    pendingCount = 2;
                    decodeSingle = false;
                } else {
                    // A held 0xEF followed by a byte that is neither the default nor an accepted
                    // code writes one '?' for the 0xEF and drops all held state, including any
                    // header. The current byte is then decoded normally, so 0xEF 0x41 writes '?'
                    // and then 'A'. leadByte is left as it was, so a script chosen by an earlier
                    // header still applies.
                    chars[byteIndex] = '?';
                    pendingCount = 0;
                    pending = new byte[5];
                    ++byteIndex;
                    decodeSingle = true;
                }
            } else {
                // Nothing is held, so the byte is decoded directly under the current script.
                decodeSingle = true;
            }
            // A final char is written at byteIndex. A byte the table holds back goes into the next
            // free pending slot instead: slot 0 with no header, slot 2 after one, raising the
            // count to 1 or 3.
            if (decodeSingle) {
                if (decodeSingle(b, (byte) leadByte, out1)) {
                    chars[byteIndex] = out1[0];
                    ++byteIndex;
                } else {
                    pending[pendingCount] = b;
                    ++pendingCount;
                }
            }
        }
        if (flush) {
            if (pendingCount == 1 || pendingCount == 3) {
                decodeSingle(pending[pendingCount - 1], (byte) leadByte, out1);
                chars[byteIndex] = out1[0];
                ++byteIndex;
            }
            reset();
        }
        // The number of chars written in this call, which getCharCount returns as its count.
        return byteIndex - offset;
    }

    /** True iff b is one of the nine script codes accepted after an 0xEF byte. */
    private static boolean isLeadMarker(int b) {
        // Nine codes are accepted. 0x46 is not among them, so its table is used only as the
        // constructor's default. 0x44 is accepted even though getChars has no pair table for it.
        return b == 0x42 || b == 0x43 || b == 0x4B || b == 0x4A || b == 0x47
            || b == 0x44 || b == 0x45 || b == 0x48 || b == 0x49;
    }

    /**
     * Returns to the starting state: nothing held, no header, and the default script, with
     * defaultLead itself unchanged. getChars calls it on flush and when an 0xEF is followed by the
     * default code. In getCharCount, restoring the saved state undoes its effect.
     */
    @Override
    public final void reset() {
        pending = new byte[5];
        pendingCount = 0;
        leadByte = 0;
    }
}
