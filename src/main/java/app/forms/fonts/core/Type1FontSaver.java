/*
 * Writes a Type 1 font that keeps only the glyphs the proxy record asks for. The raw font stream
 * is copied byte by byte up to the end of the line that holds the eexec directive. The proxy's
 * font bytes are then filtered, dropping CharStrings entries whose names contain no cache key, and
 * the result is stored back in the proxy. Those bytes pass through a Type1Cipher and are written
 * as one binary segment with a six-byte header. The original encrypted part is then skipped, and
 * the stream is copied on from the zero run. If the directive is never found, the start data is
 * copied unchanged.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.internal.platform.system.io.FontFileReader;
import app.forms.core.internal.platform.system.io.FontFileWriter;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;
import java.util.Arrays;
import java.util.Iterator;

/**
 * FontSaver.create builds this saver for FontRecord fonts; save relies on the stream and file
 * fields set there.
 */
final class Type1FontSaver extends FontSaver {
    /**
     * Returns a buffer of at least the given size, keeping its content
     */
    private static byte[] ensureCapacity(byte[] buffer, int size) {
        // Growth at least doubles, so appending one byte at a time stays cheap; for example, a
        // 65535-byte buffer asked for 65536 bytes becomes 131070 bytes, with the old content kept
        // by Arrays.copyOf.
        if (size <= buffer.length) {
            return buffer;
        }
        return Arrays.copyOf(buffer, Math.max(size, buffer.length * 2));
    }

    /**
     * Saves font
     */
    @Override
    public final void save() {
		// Any other font type falls through with nothing written, because the output writer is
		// only opened inside this branch.
		if (stream instanceof RawDataRecord) {
            RawDataRecord proxy = (RawDataRecord)stream;
            // The contains check keeps NOTDEF from being added to the glyph list twice.
            if (!proxy.getGlyphList().containsGlyph(GlyphName.NOTDEF)) {
                proxy.getGlyphList().add(GlyphName.NOTDEF);
            }
            AbstractStream rawStream = stream.getOperation().getOperands()[0].getValueType().getFontStream(); // Obtains start font data
            byte[] startBuffer;
            FontFileReader reader = new FontFileReader(rawStream);
            try {
                // The whole stream is taken as the start font data.
                startBuffer = reader.readBytes((int)rawStream.getLength());
            } finally {
                reader.dispose();
            }
            ByteBuffer2 subFontData = new ByteBuffer2();
            FontFileWriter typeWriter = new FontFileWriter(file);
            try {
                // Byte patterns used to find tokens in the raw start data and in the proxy's font
                // bytes.
                byte[] currentfile_eexec = Encoding.getAscii().encodeString("currentfile eexec");
                byte[] charStrings_u2d = Encoding.getAscii().encodeString("/CharStrings");
                byte[] cr = Encoding.getAscii().encodeString("\r");
                byte[] lf = Encoding.getAscii().encodeString("\n");
                byte[] end_0 = Encoding.getAscii().encodeString("end");
                byte[] end_1 = Encoding.getAscii().encodeString("end");
                byte[] slash = Encoding.getAscii().encodeString("/");
                // A glyph name runs from the slash up to the first -| or RD token. Its data then
                // runs to the first |- or ND followed by CR or LF, so every terminator is three
                // bytes long.
                byte[] open_0 = Encoding.getAscii().encodeString("-|");
                byte[] rd = Encoding.getAscii().encodeString("RD");
                byte[] vert_close_cr = Encoding.getAscii().encodeString("|-\r");
                byte[] ascii_vert_close_lf = Encoding.getAscii().encodeString("|-\n");
                byte[] nd_cr = Encoding.getAscii().encodeString("ND\r");
                byte[] nd_lf = Encoding.getAscii().encodeString("ND\n");
                // A run of 64 ASCII zero characters marks where copying of the original trailer
                // resumes.
                byte[] zeros = Encoding.getAscii().encodeString("0000000000000000000000000000000000000000000000000000000000000000");
                // Marker byte 0x80 followed by segment type 1, used to step back over the header
                // that comes before the trailer.
                byte[] binaryHeader = new byte[] {-128, 1};
                // Scratch buffer that holds one glyph entry at a time; readed restarts at 0 for
                // each glyph, and ensureCapacity grows the buffer for larger entries.
                byte[] buf = new byte[65535];
                // These are the bytes filtered below; the result goes into proxy.getFontData(),
                // which is read back for the cipher step.
                byte[] ascii_buf = proxy.getFont().getFontData().getFontBytes();
                // Copies start font data
                for(int i = 0; i < startBuffer.length; i++) {
                    typeWriter.writeByte(startBuffer[i]); // Copies byte
                    // The match is tested after byte i is written, so byte i is the directive's
                    // first character; the final byte of the buffer is never tested.
                    if ((i == (startBuffer.length - 1)) || !ByteMatcher.matchesAt(startBuffer, i, currentfile_eexec)) {
                        continue;
                    }
                    // eexec start found
                    typeWriter.writeRange(startBuffer, i + 1, currentfile_eexec.length - 1); // Copies the rest of the eexec directive
                    int position = i + currentfile_eexec.length;
                    // Copies line end
                    for (int number2 = 0; number2 < 2; position++,number2++) {
                        if ((ByteMatcher.matchesAt(startBuffer, position, cr) || ByteMatcher.matchesAt(startBuffer, position, lf))) {
                            typeWriter.writeByte(startBuffer[position]);
                        } else {
                            break;
                        }
                    }
                    int charCount = 0;
                    FontFileWriter asciiWriter = new FontFileWriter(subFontData);
                    try {
                        // Generates new "eexec" section
                        while (charCount < ascii_buf.length) {
                            if (ByteMatcher.matchesAt(ascii_buf, charCount, charStrings_u2d)) { // Charstring section found
                                // Copies charstrings start block
                                // Copies directive itself
                                while (charCount < ascii_buf.length && !ByteMatcher.matchesAt(ascii_buf, charCount, cr) && !ByteMatcher.matchesAt(ascii_buf, charCount, lf)) {
                                    asciiWriter.writeByte(ascii_buf[charCount]);
                                    charCount++;
                                }
                                // Copies line end
                                for (int number2 = 0; number2 < 2; charCount++,number2++) {
                                    if ((ByteMatcher.matchesAt(ascii_buf, charCount, cr) || ByteMatcher.matchesAt(ascii_buf, charCount, lf))) {
                                        asciiWriter.writeByte(ascii_buf[charCount]);
                                    } else {
                                        break;
                                    }
                                }
                                // Parses glyphs
                                while (charCount < ascii_buf.length) {
                                    TextBuilder charName = new TextBuilder();
                                    // Important! Detects end of parsing
                                    if (ByteMatcher.matchesAt(ascii_buf, charCount, end_0) || ByteMatcher.matchesAt(ascii_buf, charCount, end_1)) {
                                        asciiWriter.writeRange(ascii_buf, charCount, ascii_buf.length - charCount); // Copies the tail of the section
                                        charCount += ascii_buf.length - charCount;
                                        break; // stops data parsing
                                    }
                                    // Glyph found
                                    if (ByteMatcher.matchesAt(ascii_buf, charCount, slash)) {
                                        // For example, an entry /A 5 RD followed by five data
                                        // bytes and ND CR gives a charName of /A 5 with a trailing
                                        // space, because the name keeps the slash and the
                                        // byte-count token.
                                        int readed = 0;
                                        // Reads name
                                        while (charCount < ascii_buf.length && !ByteMatcher.matchesAt(ascii_buf, charCount, open_0) && !ByteMatcher.matchesAt(ascii_buf, charCount, rd)) {
                                            buf = ensureCapacity(buf, readed + 1);
                                            buf[readed] = ascii_buf[charCount];
                                            charName.appendObject((char)(ascii_buf[charCount] & 0xff));
                                            charCount++;
                                            readed++;
                                        }
                                        boolean isProxyGlyph = false;
                                        // The glyph is kept when any cache key occurs as a
                                        // substring of charName; the scan ends at the first hit,
                                        // so key order does not affect the result.
                                        Iterator iterator = proxy.getCache().keySet().iterator();
                                        while (iterator.hasNext()) {
                                            if (StringUtils2.indexOfOrdinal(charName.toString(), (String) iterator.next()) != -1) {
                                                isProxyGlyph = true;
                                                break;
                                            }
                                        }
                                        // Skips or copies glyph data
                                        while (charCount < ascii_buf.length && !ByteMatcher.matchesAt(ascii_buf, charCount, vert_close_cr) && !ByteMatcher.matchesAt(ascii_buf, charCount, ascii_vert_close_lf) && !ByteMatcher.matchesAt(ascii_buf, charCount, nd_cr) && !ByteMatcher.matchesAt(ascii_buf, charCount, nd_lf)) {
                                            if (isProxyGlyph) { // It's proxy glyph, so no skipping
                                                buf = ensureCapacity(buf, readed + 1);
                                                buf[readed] = ascii_buf[charCount];
                                                readed++;
                                            }
                                            charCount++;
                                        }
                                        if (isProxyGlyph) { // Copies glyph directive
                                            // The three terminator bytes are copied, bounded by
                                            // the end of the buffer.
                                            for (int k = 0; k < 3 && charCount + k < ascii_buf.length; k++) {
                                                buf = ensureCapacity(buf, readed + 1);
                                                buf[readed] = ascii_buf[charCount + k];
                                                readed++;
                                            }
                                        }
                                        // charCount moves past the terminator whether or not the
                                        // glyph is kept.
                                        charCount += 3;
                                        // Copies line end
                                        for (int number3 = 0; number3 < 2; charCount++,number3++) {
                                            if ((ByteMatcher.matchesAt(ascii_buf, charCount, cr) || ByteMatcher.matchesAt(ascii_buf, charCount, lf))) {
                                                if (isProxyGlyph) { // Copies line end
                                                    buf = ensureCapacity(buf, readed + 1);
                                                    buf[readed] = ascii_buf[charCount];
                                                    readed++;
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                        if (isProxyGlyph) {
                                            // A kept glyph is written as one range once its entry
                                            // is complete, so a dropped glyph leaves no bytes in
                                            // the output.
                                            asciiWriter.writeRange(buf, 0, readed);
                                        }
                                    } else {
                                        // Bytes between entries that start neither a slash nor an
                                        // end token are skipped and not copied, so whitespace
                                        // between entries is dropped.
                                        charCount++;
                                    }
                                }
                            } else {
                                asciiWriter.writeByte(ascii_buf[charCount]); // Copies byte
                                charCount++;
                            }
                        }
                    } finally {
                        asciiWriter.dispose();
                    }
                    // The filtered section replaces the proxy's font data bytes before the cipher
                    // step reads them back.
                    proxy.getFontData().setFontBytes(subFontData.toByteArray());
                    // Runs the new section through the cipher
                    Type1Cipher typeCipher = new Type1Cipher(0);
                    byte[] binBuf = new byte[ ArrayBase.asArray(proxy.getFontData().getFontBytes()).getTotalLength()];
                    for(int index = 0; index < ArrayBase.asArray(proxy.getFontData().getFontBytes()).getTotalLength(); index++) {
                        binBuf[index] = typeCipher.decrypt(proxy.getFontData().getFontBytes()[index]);
                    }
                    // Writes binary font part
                    typeWriter.writeByte((byte)-128); // Writes chunk marker
                    typeWriter.writeByte((byte)2);
                    typeWriter.writeByte((byte) binBuf.length);
                    typeWriter.writeByte((byte)(binBuf.length >> 8));
                    typeWriter.writeByte((byte)(binBuf.length >> 16));
                    typeWriter.writeByte((byte)(binBuf.length >> 24));
                    typeWriter.writeAll(binBuf);
                    // Skips to the trailing zeros
                    while ((position < startBuffer.length - 1)) {
                        if (ByteMatcher.matchesAt(startBuffer, position, zeros)) {
                            break;
                        }
                        position++;
                    }
                    // Writes footer
                    if (position >= 6 && ByteMatcher.matchesAt(startBuffer, position - 6, binaryHeader)) {
                        position -= 6; // go back to binary header
                    }
                    // Everything from position to the end is written, and the return means only
                    // the first eexec directive is rewritten.
                    typeWriter.writeRange(startBuffer, position, startBuffer.length - position);
                    return;
                }
            } finally {
                // The writer is disposed on every path, including the early return above.
                typeWriter.dispose();
            }
		}
    }
}
