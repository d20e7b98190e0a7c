package app.forms.graphics.metafile.core.hints;

import java.awt.RenderingHints;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns the bytes of metafile text records into strings, by the GDI character set of the font
 * that draws them. A graphics may carry another engine under {@link #ENGINE_KEY}; the player
 * uses {@link #DEFAULT} otherwise.
 */
public class TextEngine {
    /** The rendering-hint key under which a graphics can hold its own engine. */
    public static final RenderingHints.Key ENGINE_KEY = new EngineKey();

    /** The engine that uses the Java charsets matching the GDI character sets. */
    public static final TextEngine DEFAULT = new TextEngine();

    /**
     * Built lazily, one codec for each charset number, and then reused for every later request.
     */
    private final Map<Integer, Codec> codecs = new HashMap<Integer, Codec>();

    /** The codec for a GDI character set number; unknown numbers decode as Windows-1252. */
    public synchronized Codec getCodec(int charset) {
        Codec codec = codecs.get(charset);
        if (codec == null) {
            codec = new Codec(charsetFor(charset), isDoubleByte(charset) ? 2 : 1);
            codecs.put(charset, codec);
        }
        return codec;
    }

    private static boolean isDoubleByte(int charset) {
        // SHIFTJIS, HANGUL, JOHAB, GB2312 and CHINESEBIG5 use lead and trail bytes.
        return charset == 128 || charset == 129 || charset == 130 || charset == 134 || charset == 136;
    }

    private static Charset charsetFor(int charset) {
        String name;
        switch (charset) {
            case 2: name = "ISO-8859-1"; break;      // SYMBOL: bytes are glyph codes
            case 77: name = "x-MacRoman"; break;
            case 128: name = "Shift_JIS"; break;
            case 129: name = "x-windows-949"; break;
            case 130: name = "x-Johab"; break;
            case 134: name = "GBK"; break;
            case 136: name = "Big5"; break;
            case 161: name = "windows-1253"; break;
            case 162: name = "windows-1254"; break;
            case 163: name = "windows-1258"; break;
            case 177: name = "windows-1255"; break;
            case 178: name = "windows-1256"; break;
            case 186: name = "windows-1257"; break;
            case 204: name = "windows-1251"; break;
            case 222: name = "x-windows-874"; break;
            case 238: name = "windows-1250"; break;
            case 255: name = "IBM437"; break;
            default: name = "windows-1252"; break; // ANSI (0), DEFAULT (1) and the rest
        }
        try {
            return Charset.forName(name);
        } catch (RuntimeException e) {
            return StandardCharsets.ISO_8859_1;
        }
    }

    /** Decodes the text of one character set. */
    public static class Codec {
        private final Charset charset;
        private final int charWidth;

        public Codec(Charset charset, int charWidth) {
            this.charset = charset;
            this.charWidth = charWidth;
        }

        /** The string the bytes stand for; a trailing zero byte ends the text. */
        public String decode(byte[] data) {
            if (data == null) {
                return "";
            }
            int length = data.length;
            // Every trailing zero is dropped, not just one: {0x41, 0, 0} gives "A", and all zeros
            // give "".
            while (length > 0 && data[length - 1] == 0) {
                length--;
            }
            return new String(data, 0, length, charset);
        }

        /** The widest number of bytes one character takes: 2 for the double-byte sets, else 1. */
        public int getCharWidth() {
            return charWidth;
        }
    }

    private static final class EngineKey extends RenderingHints.Key {
        EngineKey() {
            // RenderingHints.Key allows one instance for each subclass and integer, so a second
            // EngineKey would throw. ENGINE_KEY must stay the only one.
            super(0x54455854);
        }

        @Override
        public boolean isCompatibleValue(Object value) {
            // Null is accepted as well as any engine; the player then uses DEFAULT.
            return value == null || value instanceof TextEngine;
        }
    }
}
