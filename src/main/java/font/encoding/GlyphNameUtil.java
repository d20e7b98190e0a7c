package font.encoding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Glyph names and the Unicode chars they stand for, after the Adobe Glyph List: the names of the
 * Latin text encodings (ASCII, Latin-1, WinAnsi and PDFDoc additions), and the algorithmic forms
 * "uniXXXX" and "uXXXX". A name may stand for more than one char (space: U+0020 and U+00A0) and a
 * char may have more than one name; the first is the preferred one. 0 means "no char".
 */
public final class GlyphNameUtil {
    /** name, then the hex code points it stands for; entries split by spaces. */
    private static final String TABLE =
            "space:20,A0 exclam:21 quotedbl:22 numbersign:23 dollar:24 percent:25 ampersand:26 quotesingle:27 "
            + "parenleft:28 parenright:29 asterisk:2A plus:2B comma:2C hyphen:2D,AD period:2E slash:2F zero:30 one:31 "
            + "two:32 three:33 four:34 five:35 six:36 seven:37 eight:38 nine:39 colon:3A semicolon:3B less:3C equal:3D "
            + "greater:3E question:3F at:40 bracketleft:5B backslash:5C bracketright:5D asciicircum:5E underscore:5F "
            + "grave:60 braceleft:7B bar:7C braceright:7D asciitilde:7E quoteright:2019 quoteleft:2018 "
            + "exclamdown:A1 cent:A2 sterling:A3 currency:A4 yen:A5 brokenbar:A6 section:A7 dieresis:A8 copyright:A9 "
            + "ordfeminine:AA guillemotleft:AB logicalnot:AC registered:AE macron:AF,2C9 degree:B0 plusminus:B1 "
            + "twosuperior:B2 threesuperior:B3 acute:B4 mu:B5,3BC paragraph:B6 periodcentered:B7,2219 cedilla:B8 "
            + "onesuperior:B9 ordmasculine:BA guillemotright:BB onequarter:BC onehalf:BD threequarters:BE "
            + "questiondown:BF Agrave:C0 Aacute:C1 Acircumflex:C2 Atilde:C3 Adieresis:C4 Aring:C5 AE:C6 Ccedilla:C7 "
            + "Egrave:C8 Eacute:C9 Ecircumflex:CA Edieresis:CB Igrave:CC Iacute:CD Icircumflex:CE Idieresis:CF "
            + "Eth:D0 Ntilde:D1 Ograve:D2 Oacute:D3 Ocircumflex:D4 Otilde:D5 Odieresis:D6 multiply:D7 Oslash:D8 "
            + "Ugrave:D9 Uacute:DA Ucircumflex:DB Udieresis:DC Yacute:DD Thorn:DE germandbls:DF agrave:E0 aacute:E1 "
            + "acircumflex:E2 atilde:E3 adieresis:E4 aring:E5 ae:E6 ccedilla:E7 egrave:E8 eacute:E9 ecircumflex:EA "
            + "edieresis:EB igrave:EC iacute:ED icircumflex:EE idieresis:EF eth:F0 ntilde:F1 ograve:F2 oacute:F3 "
            + "ocircumflex:F4 otilde:F5 odieresis:F6 divide:F7 oslash:F8 ugrave:F9 uacute:FA ucircumflex:FB "
            + "udieresis:FC yacute:FD thorn:FE ydieresis:FF Euro:20AC quotesinglbase:201A florin:192 "
            + "quotedblbase:201E ellipsis:2026 dagger:2020 daggerdbl:2021 circumflex:2C6 perthousand:2030 Scaron:160 "
            + "guilsinglleft:2039 OE:152 Zcaron:17D quotedblleft:201C quotedblright:201D bullet:2022 endash:2013 "
            + "emdash:2014 tilde:2DC trademark:2122 scaron:161 guilsinglright:203A oe:153 zcaron:17E Ydieresis:178 "
            + "breve:2D8 caron:2C7 dotaccent:2D9 hungarumlaut:2DD ogonek:2DB ring:2DA fraction:2044,2215 minus:2212 "
            + "fi:FB01 fl:FB02 Lslash:141 lslash:142 dotlessi:131 nbspace:A0 sfthyphen:AD";

    private static final HashMap<String, char[]> charsByName = new HashMap<String, char[]>();
    private static final HashMap<Character, List<String>> namesByChar = new HashMap<Character, List<String>>();

    static {
        // The letters A to Z and a to z are their own glyph names. They are added before the
        // table, so a table entry of the same name would replace them.
        for (char c = 'A'; c <= 'Z'; c++) {
            add(String.valueOf(c), new char[] {c});
            // c + 32 is the lower-case letter, e.g. 'A' (0x41) gives 'a' (0x61).
            add(String.valueOf((char) (c + 32)), new char[] {(char) (c + 32)});
        }
        // Each entry is name:hex[,hex], e.g. "hyphen:2D,AD" makes U+002D the preferred char and
        // U+00AD the alternative.
        for (String entry : TABLE.split(" ")) {
            int colon = entry.indexOf(':');
            String[] hex = entry.substring(colon + 1).split(",");
            char[] chars = new char[hex.length];
            for (int i = 0; i < hex.length; i++) {
                chars[i] = (char) Integer.parseInt(hex[i], 16);
            }
            add(entry.substring(0, colon), chars);
        }
    }

    private GlyphNameUtil() {
    }

    /**
     * A char's names keep the order they were added in, so the first is preferred. For example,
     * U+00A0 gets "space" before "nbspace", since space comes earlier in the table.
     */
    private static void add(String name, char[] chars) {
        charsByName.put(name, chars);
        for (char c : chars) {
            List<String> names = namesByChar.get(c);
            if (names == null) {
                names = new ArrayList<String>(2);
                namesByChar.put(c, names);
            }
            names.add(name);
        }
    }

    /** The chars a name stands for: from the table, or from a "uniXXXX" or "uXXXX" name. */
    private static char[] charsOf(String name) {
        if (name == null) {
            return new char[0];
        }
        char[] chars = charsByName.get(name);
        if (chars != null) {
            return chars;
        }
        // Only a dot after the first char starts a suffix, so "a.sc" reads as "a", while ".notdef"
        // is not split.
        String base = name.indexOf('.') > 0 ? name.substring(0, name.indexOf('.')) : name;
        if (!base.equals(name)) {
            return charsOf(base);
        }
        try {
            // "uniXXXX" takes exactly four hex digits; "uni00E9" gives 'é'.
            if (name.startsWith("uni") && name.length() == 7) {
                return new char[] {(char) Integer.parseInt(name.substring(3), 16)};
            }
            // "uXXXX" takes four to six hex digits. A value above 0xFFFF, such as "u1F600", does
            // not fit one char and gives none.
            if (name.startsWith("u") && name.length() >= 5 && name.length() <= 7) {
                int cp = Integer.parseInt(name.substring(1), 16);
                if (cp <= 0xFFFF) {
                    return new char[] {(char) cp};
                }
            }
        } catch (NumberFormatException e) {
            // Not an algorithmic name.
        }
        return new char[0];
    }

    /** The preferred char of a glyph name, 0 when the name is unknown. */
    public static char nameToChar(String name) {
        char[] chars = charsOf(name);
        // Only the preferred char is returned; alternativeChar reaches the others.
        return chars.length == 0 ? 0 : chars[0];
    }

    /** As nameToChar: 0 tells that the name is not a known glyph name. */
    public static char charFor(String name) {
        return nameToChar(name);
    }

    /** How many chars a glyph name stands for. */
    public static int countAlternatives(String name) {
        return charsOf(name).length;
    }

    /** The index-th char a glyph name stands for. */
    public static char alternativeChar(String name, int index) {
        // index must be below countAlternatives(name); a larger one throws
        // ArrayIndexOutOfBoundsException.
        return charsOf(name)[index];
    }

    /** How many names a char has: its table names and its "uniXXXX" name. */
    public static int countGlyphNames(char c) {
        List<String> names = namesByChar.get(c);
        // The + 1 is the uniXXXX form every char has, so the count is at least 1.
        return (names == null ? 0 : names.size()) + 1;
    }

    /** The index-th name of a char; the last one is its "uniXXXX" name. */
    public static String alternativeName(char c, int index) {
        List<String> names = namesByChar.get(c);
        int n = names == null ? 0 : names.size();
        if (index < n) {
            return names.get(index);
        }
        // Every index from n on gives the uniXXXX form, e.g. 'é' (U+00E9) gives "uni00E9".
        return String.format("uni%04X", (int) c);
    }

    /**
     * The code of a char in an encoding, found through the char's glyph names; a char the
     * encoding has no name for keeps its own value.
     */
    public static char encodeWith(char c, GlyphEncoding encoding) {
        // Names are tried in preference order, with uniXXXX last; the first one the encoding holds
        // decides the code.
        int count = countGlyphNames(c);
        for (int i = 0; i < count; i++) {
            String name = alternativeName(c, i);
            if (encoding.nameToCode.containsKey(name)) {
                return (char) encoding.getCode(name);
            }
        }
        return c;
    }

    /** The char of a code in an encoding, through the glyph name the encoding gives the code. */
    public static int decodeWith(char code, GlyphEncoding encoding) {
        // A code the encoding has no name for comes back unchanged.
        if (!encoding.containsCode(code)) {
            return code;
        }
        char c = nameToChar(encoding.nameForCode(code));
        // So does a code whose name stands for no known char.
        return c != 0 ? c : code;
    }
}
