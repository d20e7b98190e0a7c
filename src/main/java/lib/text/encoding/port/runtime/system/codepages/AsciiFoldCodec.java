/*
 * Converts between single bytes and chars: decoding looks each unsigned byte up in a 256-entry
 * static table, and encoding folds a char into one byte of value 0x7F or less using a switch over
 * look-alike characters. Decoding is the identity for most bytes below 0x80, but 0x24, 0x7E and
 * 0x7F give U+00A4, U+203E and U+2207, and every byte from 0x80 up gives '?'. Encoding keeps chars
 * below 0x7F as they are, maps accented Latin letters, fullwidth forms and typographic punctuation
 * to a plain ASCII counterpart, and turns anything unlisted into '?'. The table is filled once by
 * the static initializer and is only read afterwards, so all instances share it. The two
 * directions are not inverses: besides ASCII other than '$', '~' and DEL, only U+00A4, U+203E and
 * U+2207 come back unchanged from an encode then decode.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;

/**
 * The two overridden hooks work one char or one byte at a time, so every char encodes to exactly
 * one byte and every byte decodes to exactly one char; neither direction needs state beyond the
 * shared static table.
 */
public class AsciiFoldCodec extends SingleByteCodec3
{
	/**
	 * Maps each byte value to the character it decodes to.
	 */
	private	static	HashMap<Integer,Integer>	foldTable = new HashMap<Integer,Integer>();
    /**
     * Runs once, when the class is initialized and before any instance can call decodeByte, and
     * puts every key from 0 to 255, so a masked byte always finds an entry.
     */
    static
    {
        // One boxed '?' is shared by all 128 upper-half entries, so they hold the same Integer
        // object.
        final Integer UNKNOWN = Integer.valueOf( '?' );

        // Bytes 0 through 35 decode to the char with the same code, so control characters and the
        // printable range up to '#' pass straight through.
        foldTable.put( Integer.valueOf( 0 ), Integer.valueOf( 0 ) );
        foldTable.put( Integer.valueOf( 1 ), Integer.valueOf( 1 ) );
        foldTable.put( Integer.valueOf( 2 ), Integer.valueOf( 2 ) );
        foldTable.put( Integer.valueOf( 3 ), Integer.valueOf( 3 ) );
        foldTable.put( Integer.valueOf( 4 ), Integer.valueOf( 4 ) );
        foldTable.put( Integer.valueOf( 5 ), Integer.valueOf( 5 ) );
        foldTable.put( Integer.valueOf( 6 ), Integer.valueOf( 6 ) );
        foldTable.put( Integer.valueOf( 7 ), Integer.valueOf( 7 ) );
        foldTable.put( Integer.valueOf( 8 ), Integer.valueOf( 8 ) );
        foldTable.put( Integer.valueOf( 9 ), Integer.valueOf( 9 ) );
        foldTable.put( Integer.valueOf( 10 ), Integer.valueOf( 10 ) );
        foldTable.put( Integer.valueOf( 11 ), Integer.valueOf( 11 ) );
        foldTable.put( Integer.valueOf( 12 ), Integer.valueOf( 12 ) );
        foldTable.put( Integer.valueOf( 13 ), Integer.valueOf( 13 ) );
        foldTable.put( Integer.valueOf( 14 ), Integer.valueOf( 14 ) );
        foldTable.put( Integer.valueOf( 15 ), Integer.valueOf( 15 ) );
        foldTable.put( Integer.valueOf( 16 ), Integer.valueOf( 16 ) );
        foldTable.put( Integer.valueOf( 17 ), Integer.valueOf( 17 ) );
        foldTable.put( Integer.valueOf( 18 ), Integer.valueOf( 18 ) );
        foldTable.put( Integer.valueOf( 19 ), Integer.valueOf( 19 ) );
        foldTable.put( Integer.valueOf( 20 ), Integer.valueOf( 20 ) );
        foldTable.put( Integer.valueOf( 21 ), Integer.valueOf( 21 ) );
        foldTable.put( Integer.valueOf( 22 ), Integer.valueOf( 22 ) );
        foldTable.put( Integer.valueOf( 23 ), Integer.valueOf( 23 ) );
        foldTable.put( Integer.valueOf( 24 ), Integer.valueOf( 24 ) );
        foldTable.put( Integer.valueOf( 25 ), Integer.valueOf( 25 ) );
        foldTable.put( Integer.valueOf( 26 ), Integer.valueOf( 26 ) );
        foldTable.put( Integer.valueOf( 27 ), Integer.valueOf( 27 ) );
        foldTable.put( Integer.valueOf( 28 ), Integer.valueOf( 28 ) );
        foldTable.put( Integer.valueOf( 29 ), Integer.valueOf( 29 ) );
        foldTable.put( Integer.valueOf( 30 ), Integer.valueOf( 30 ) );
        foldTable.put( Integer.valueOf( 31 ), Integer.valueOf( 31 ) );
        foldTable.put( Integer.valueOf( 32 ), Integer.valueOf( 32 ) );
        foldTable.put( Integer.valueOf( 33 ), Integer.valueOf( 33 ) );
        foldTable.put( Integer.valueOf( 34 ), Integer.valueOf( 34 ) );
        foldTable.put( Integer.valueOf( 35 ), Integer.valueOf( 35 ) );
        // Byte 0x24 decodes to U+00A4 rather than '$'. Because '$' is below 0x7F it still encodes
        // to 0x24, so '$' comes back as U+00A4 after a round trip, while U+00A4 itself encodes to
        // 0x24 through the switch and survives.
        foldTable.put( Integer.valueOf( 36 ), Integer.valueOf( 164 ) );
        // Identity resumes here and runs through byte 125, covering digits, letters and the
        // remaining punctuation.
        foldTable.put( Integer.valueOf( 37 ), Integer.valueOf( 37 ) );
        foldTable.put( Integer.valueOf( 38 ), Integer.valueOf( 38 ) );
        foldTable.put( Integer.valueOf( 39 ), Integer.valueOf( 39 ) );
        foldTable.put( Integer.valueOf( 40 ), Integer.valueOf( 40 ) );
        foldTable.put( Integer.valueOf( 41 ), Integer.valueOf( 41 ) );
        foldTable.put( Integer.valueOf( 42 ), Integer.valueOf( 42 ) );
        foldTable.put( Integer.valueOf( 43 ), Integer.valueOf( 43 ) );
        foldTable.put( Integer.valueOf( 44 ), Integer.valueOf( 44 ) );
        foldTable.put( Integer.valueOf( 45 ), Integer.valueOf( 45 ) );
        foldTable.put( Integer.valueOf( 46 ), Integer.valueOf( 46 ) );
        foldTable.put( Integer.valueOf( 47 ), Integer.valueOf( 47 ) );
        foldTable.put( Integer.valueOf( 48 ), Integer.valueOf( 48 ) );
        foldTable.put( Integer.valueOf( 49 ), Integer.valueOf( 49 ) );
        foldTable.put( Integer.valueOf( 50 ), Integer.valueOf( 50 ) );
        foldTable.put( Integer.valueOf( 51 ), Integer.valueOf( 51 ) );
        foldTable.put( Integer.valueOf( 52 ), Integer.valueOf( 52 ) );
        foldTable.put( Integer.valueOf( 53 ), Integer.valueOf( 53 ) );
        foldTable.put( Integer.valueOf( 54 ), Integer.valueOf( 54 ) );
        foldTable.put( Integer.valueOf( 55 ), Integer.valueOf( 55 ) );
        foldTable.put( Integer.valueOf( 56 ), Integer.valueOf( 56 ) );
        foldTable.put( Integer.valueOf( 57 ), Integer.valueOf( 57 ) );
        foldTable.put( Integer.valueOf( 58 ), Integer.valueOf( 58 ) );
        foldTable.put( Integer.valueOf( 59 ), Integer.valueOf( 59 ) );
        foldTable.put( Integer.valueOf( 60 ), Integer.valueOf( 60 ) );
        foldTable.put( Integer.valueOf( 61 ), Integer.valueOf( 61 ) );
        foldTable.put( Integer.valueOf( 62 ), Integer.valueOf( 62 ) );
        foldTable.put( Integer.valueOf( 63 ), Integer.valueOf( 63 ) );
        foldTable.put( Integer.valueOf( 64 ), Integer.valueOf( 64 ) );
        foldTable.put( Integer.valueOf( 65 ), Integer.valueOf( 65 ) );
        foldTable.put( Integer.valueOf( 66 ), Integer.valueOf( 66 ) );
        foldTable.put( Integer.valueOf( 67 ), Integer.valueOf( 67 ) );
        foldTable.put( Integer.valueOf( 68 ), Integer.valueOf( 68 ) );
        foldTable.put( Integer.valueOf( 69 ), Integer.valueOf( 69 ) );
        foldTable.put( Integer.valueOf( 70 ), Integer.valueOf( 70 ) );
        foldTable.put( Integer.valueOf( 71 ), Integer.valueOf( 71 ) );
        foldTable.put( Integer.valueOf( 72 ), Integer.valueOf( 72 ) );
        foldTable.put( Integer.valueOf( 73 ), Integer.valueOf( 73 ) );
        foldTable.put( Integer.valueOf( 74 ), Integer.valueOf( 74 ) );
        foldTable.put( Integer.valueOf( 75 ), Integer.valueOf( 75 ) );
        foldTable.put( Integer.valueOf( 76 ), Integer.valueOf( 76 ) );
        foldTable.put( Integer.valueOf( 77 ), Integer.valueOf( 77 ) );
        foldTable.put( Integer.valueOf( 78 ), Integer.valueOf( 78 ) );
        foldTable.put( Integer.valueOf( 79 ), Integer.valueOf( 79 ) );
        foldTable.put( Integer.valueOf( 80 ), Integer.valueOf( 80 ) );
        foldTable.put( Integer.valueOf( 81 ), Integer.valueOf( 81 ) );
        foldTable.put( Integer.valueOf( 82 ), Integer.valueOf( 82 ) );
        foldTable.put( Integer.valueOf( 83 ), Integer.valueOf( 83 ) );
        foldTable.put( Integer.valueOf( 84 ), Integer.valueOf( 84 ) );
        foldTable.put( Integer.valueOf( 85 ), Integer.valueOf( 85 ) );
        foldTable.put( Integer.valueOf( 86 ), Integer.valueOf( 86 ) );
        foldTable.put( Integer.valueOf( 87 ), Integer.valueOf( 87 ) );
        foldTable.put( Integer.valueOf( 88 ), Integer.valueOf( 88 ) );
        foldTable.put( Integer.valueOf( 89 ), Integer.valueOf( 89 ) );
        foldTable.put( Integer.valueOf( 90 ), Integer.valueOf( 90 ) );
        foldTable.put( Integer.valueOf( 91 ), Integer.valueOf( 91 ) );
        foldTable.put( Integer.valueOf( 92 ), Integer.valueOf( 92 ) );
        foldTable.put( Integer.valueOf( 93 ), Integer.valueOf( 93 ) );
        foldTable.put( Integer.valueOf( 94 ), Integer.valueOf( 94 ) );
        foldTable.put( Integer.valueOf( 95 ), Integer.valueOf( 95 ) );
        foldTable.put( Integer.valueOf( 96 ), Integer.valueOf( 96 ) );
        foldTable.put( Integer.valueOf( 97 ), Integer.valueOf( 97 ) );
        foldTable.put( Integer.valueOf( 98 ), Integer.valueOf( 98 ) );
        foldTable.put( Integer.valueOf( 99 ), Integer.valueOf( 99 ) );
        foldTable.put( Integer.valueOf( 100 ), Integer.valueOf( 100 ) );
        foldTable.put( Integer.valueOf( 101 ), Integer.valueOf( 101 ) );
        foldTable.put( Integer.valueOf( 102 ), Integer.valueOf( 102 ) );
        foldTable.put( Integer.valueOf( 103 ), Integer.valueOf( 103 ) );
        foldTable.put( Integer.valueOf( 104 ), Integer.valueOf( 104 ) );
        foldTable.put( Integer.valueOf( 105 ), Integer.valueOf( 105 ) );
        foldTable.put( Integer.valueOf( 106 ), Integer.valueOf( 106 ) );
        foldTable.put( Integer.valueOf( 107 ), Integer.valueOf( 107 ) );
        foldTable.put( Integer.valueOf( 108 ), Integer.valueOf( 108 ) );
        foldTable.put( Integer.valueOf( 109 ), Integer.valueOf( 109 ) );
        foldTable.put( Integer.valueOf( 110 ), Integer.valueOf( 110 ) );
        foldTable.put( Integer.valueOf( 111 ), Integer.valueOf( 111 ) );
        foldTable.put( Integer.valueOf( 112 ), Integer.valueOf( 112 ) );
        foldTable.put( Integer.valueOf( 113 ), Integer.valueOf( 113 ) );
        foldTable.put( Integer.valueOf( 114 ), Integer.valueOf( 114 ) );
        foldTable.put( Integer.valueOf( 115 ), Integer.valueOf( 115 ) );
        foldTable.put( Integer.valueOf( 116 ), Integer.valueOf( 116 ) );
        foldTable.put( Integer.valueOf( 117 ), Integer.valueOf( 117 ) );
        foldTable.put( Integer.valueOf( 118 ), Integer.valueOf( 118 ) );
        foldTable.put( Integer.valueOf( 119 ), Integer.valueOf( 119 ) );
        foldTable.put( Integer.valueOf( 120 ), Integer.valueOf( 120 ) );
        foldTable.put( Integer.valueOf( 121 ), Integer.valueOf( 121 ) );
        foldTable.put( Integer.valueOf( 122 ), Integer.valueOf( 122 ) );
        foldTable.put( Integer.valueOf( 123 ), Integer.valueOf( 123 ) );
        foldTable.put( Integer.valueOf( 124 ), Integer.valueOf( 124 ) );
        foldTable.put( Integer.valueOf( 125 ), Integer.valueOf( 125 ) );
        // Byte 0x7E decodes to U+203E. The switch sends U+203E back to 0x7E, and '~' also encodes
        // to 0x7E, so '~' reads back as U+203E.
        foldTable.put( Integer.valueOf( 126 ), Integer.valueOf( 8254 ) );
        // Byte 0x7F decodes to U+2207, and the switch's 0x2207 case returns 0x7F, so that pair
        // round-trips. The char U+007F fails the cp < 0x7f test, matches no case and encodes to
        // '?'.
        foldTable.put( Integer.valueOf( 127 ), Integer.valueOf( 8711 ) );
        // All 128 upper-half bytes decode to '?', so after decoding they cannot be told apart from
        // each other or from a real '?'. The encoder never produces them, because every value it
        // returns is at most 0x7F.
        foldTable.put( Integer.valueOf( 128 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 129 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 130 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 131 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 132 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 133 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 134 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 135 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 136 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 137 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 138 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 139 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 140 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 141 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 142 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 143 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 144 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 145 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 146 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 147 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 148 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 149 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 150 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 151 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 152 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 153 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 154 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 155 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 156 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 157 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 158 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 159 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 160 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 161 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 162 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 163 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 164 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 165 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 166 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 167 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 168 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 169 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 170 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 171 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 172 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 173 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 174 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 175 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 176 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 177 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 178 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 179 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 180 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 181 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 182 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 183 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 184 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 185 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 186 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 187 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 188 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 189 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 190 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 191 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 192 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 193 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 194 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 195 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 196 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 197 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 198 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 199 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 200 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 201 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 202 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 203 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 204 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 205 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 206 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 207 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 208 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 209 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 210 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 211 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 212 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 213 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 214 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 215 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 216 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 217 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 218 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 219 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 220 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 221 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 222 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 223 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 224 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 225 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 226 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 227 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 228 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 229 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 230 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 231 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 232 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 233 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 234 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 235 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 236 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 237 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 238 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 239 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 240 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 241 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 242 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 243 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 244 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 245 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 246 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 247 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 248 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 249 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 250 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 251 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 252 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 253 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 254 ), UNKNOWN );
        foldTable.put( Integer.valueOf( 255 ), UNKNOWN );
    }
    
    /**
     * The table is static, so constructing an instance does no table work, and each instance
     * decodes through the same map.
     */
    public AsciiFoldCodec() { super( 20105 ); }

	/**
	 * Every value mapFromUnicodeToAscii returns lies in 0 to 0x7F, so the byte cast never wraps to
	 * a negative value; for example 'é' (U+00E9) folds to 'e' and gives byte 0x65.
	 */
	@Override
	protected	final	byte	encodeChar( char ch ) { return (byte) mapFromUnicodeToAscii( ch ); }
	/**
	 * Looks the byte up in foldTable and unboxes the stored code into a char; example: byte 0x24
	 * gives key 36, stored value 164, and so the char U+00A4.
	 */
	@Override
	protected	final	char	decodeByte( byte b )
    {
        // Java bytes are signed, so the mask turns -1 into 255 and -61 into 195 before the lookup.
        // Without it, negative keys would miss the map, get would return null and intValue would
        // throw a NullPointerException.
        return (char) foldTable.get( Integer.valueOf( b & 0xff ) ).intValue();
    }
	
	/**
	 * The parameter is an int, but its only caller passes a char, so cp lies in 0 to 0xFFFF and is
	 * never negative. Groups of cases are ordered by the ASCII character they produce, from ' '
	 * through '~', then the single 0x7F case and the default.
	 */
	private	int	mapFromUnicodeToAscii( int cp )
	{
		// Characters below DEL pass through unchanged.
		if ( cp < 0x7f ) { return cp; }

		// Java rejects duplicate case labels at compile time, so each code point belongs to
		// exactly one group. Adding a code point that is already listed elsewhere will not compile
		// until it is removed from its old group.
		switch( cp )
		{
			// No-break space and U+2000 to U+2006 become a plain space; other space characters are
			// not listed and reach the default '?'.
			case 0xa0:
			case 0x2000: case 0x2001: case 0x2002: case 0x2003: case 0x2004: case 0x2005: case 0x2006:
				return ' ';
			// Inverted exclamation mark and fullwidth '!' both give '!', so encoding loses the
			// distinction.
			case 0xa1: case 0xff01:
				return '!';
			// Typographic double quotes, modifier double prime and combining double vertical line
			// above all give '"'. Since one char yields one byte, a combining mark produces its
			// own byte after the preceding letter instead of altering it.
			case 0xff02:
			case 0x2ba: case 0x30e: case 0x201c: case 0x201d: case 0x201e:
				return '"';
			case 0xff03:
				return '#';
			// U+00A4 folds to '$' (0x24), the counterpart of the table decoding byte 0x24 to
			// U+00A4, which is why U+00A4 round-trips.
			case 0xa4: case 0xff04:
				return '$';
			case 0xff05:
				return '%';
			case 0xff06:
				return '&';
			// Curly single quotes, prime and several modifier letters fold to the apostrophe.
			case 0x2b9: case 0x2bc: case 0x2c8: case 0x2018: case 0x2019: case 0x2032: case 0xff07:
				return '\'';
			case 0xff08:
				return '(';
			case 0xff09:
				return ')';
			case 0xff0a:
				return '*';
			case 0xff0b:
				return '+';
			// Cedilla, the single low-9 quote and fullwidth comma all become ','.
			case 0xb8: case 0x201a: case 0xff0c:
				return ',';
			// Soft hyphen, hyphen, non-breaking hyphen, en dash, em dash and fullwidth
			// hyphen-minus all give '-'.
			case 0xad: case 0x2010: case 0x2011: case 0x2013: case 0x2014: case 0xff0d:
				return '-';
			// Middle dot, bullet and horizontal ellipsis fold to a single '.', so an ellipsis
			// shrinks from three visible dots to one.
			case 0xb7: case 0x2022: case 0x2026: case 0xff0e:
				return '.';
			case 0xff0f:
				return '/';
			case 0xff10:
				return '0';
			// Superscript one, two and three fold to plain digits here, alongside the fullwidth
			// digits.
			case 0xb9: case 0xff11:
				return '1';
			case 0xb2: case 0xff12:
				return '2';
			case 0xb3: case 0xff13:
				return '3';
			case 0xff14:
				return '4';
			case 0xff15:
				return '5';
			case 0xff16:
				return '6';
			case 0xff17:
				return '7';
			case 0xff18:
				return '8';
			case 0xff19:
				return '9';
			case 0xff1a:
				return ':';
			case 0xff1b:
				return ';';
			// Left-pointing guillemets, single and double, become '<'; the matching right-pointing
			// forms are handled by the '>' group below.
			case 0xab: case 0x2039: case 0xff1c:
				return '<';
			case 0xff1d:
				return '=';
			case 0xbb: case 0x203a: case 0xff1e:
				return '>';
			// Fullwidth '?' (U+FF1F) has no case, but the default also returns '?', so it ends
			// with the same byte.
			case 0xff20:
				return '@';

			// Uppercase A with grave, acute, circumflex, tilde, diaeresis, ring, plus AE, macron,
			// breve, ogonek and caron forms, all give 'A'; the AE ligature keeps only its first
			// letter.
			case 0xc0: case 0xc1: case 0xc2: case 0xc3: case 0xc4: case 0xc5: case 0xc6:
			case 0x100: case 0x102: case 0x104: case 0x1cd: case 0x1de: case 0xff21:
				return 'A';
			case 0xff22:
				return 'B';
			case 0xa9:
			case 0xc7: case 0x106: case 0x108: case 0x10a: case 0x10c: case 0xff23:
				return 'C';
			// Eth, D with stroke and African D all fold to 'D'.
			case 0xd0: case 0x10e: case 0x110: case 0x189: case 0xff24:
				return 'D';
			case 0xc8: case 0xc9: case 0xca: case 0xcb:
			case 0x112: case 0x114: case 0x116: case 0x118: case 0x11a: case 0xff25:
				return 'E';
			case 0x191: case 0xff26:
				return 'F';
			case 0x11c: case 0x11e: case 0x120: case 0x122: case 0x1e4: case 0x1e6: case 0xff27:
				return 'G';
			case 0x124: case 0x126: case 0xff28:
				return 'H';
			case 0xcc: case 0xcd: case 0xce: case 0xcf:
			case 0x128: case 0x12a: case 0x12c: case 0x12e: case 0x130: case 0x197: case 0x1cf: case 0xff29:
				return 'I';
			case 0x134: case 0xff2a:
				return 'J';
			case 0x136: case 0x1e8: case 0xff2b:
				return 'K';
			case 0x139: case 0x13b: case 0x13d: case 0x141: case 0xff2c:
				return 'L';
			case 0xff2d:
				return 'M';
			// N with tilde, acute, cedilla and caron, and fullwidth N, give 'N'.
			case 0xd1: case 0x143: case 0x145: case 0x147: case 0xff2e:
				return 'N';
			// O with stroke and the OE ligature fold to 'O' together with the accented O forms;
			// U+00D7, which lies between them, has no case and gives '?'.
			case 0xd2: case 0xd3: case 0xd4: case 0xd5: case 0xd6: case 0xd8:
			case 0x14c: case 0x14e: case 0x150: case 0x152: case 0x19f: case 0x1a0:
			case 0x1d1: case 0x1ea: case 0x1ec: case 0xff2f:
				return 'O';
			case 0xff30:
				return 'P';
			case 0xff31:
				return 'Q';
			// The registered sign folds to 'R'.
			case 0xae:
			case 0x154: case 0x156: case 0x158: case 0xff32:
				return 'R';
			case 0x15a: case 0x15c: case 0x15e: case 0x160: case 0xff33:
				return 'S';
			// The trade mark sign folds to a single 'T', dropping its second letter.
			case 0x162: case 0x164: case 0x166: case 0x1ae: case 0x2122: case 0xff34:
				return 'T';
			case 0xd9: case 0xda: case 0xdb: case 0xdc:
			case 0x168: case 0x16a: case 0x16c: case 0x16e: case 0x170: case 0x172: case 0x1af:
			case 0x1d3: case 0x1d5: case 0x1d7: case 0x1d9: case 0x1db: case 0xff35:
				return 'U';
			case 0xff36:
				return 'V';
			case 0x174: case 0xff37:
				return 'W';
			case 0xff38:
				return 'X';
			// The yen sign folds to 'Y' along with Y-acute, Y-circumflex and Y-diaeresis.
			case 0xa5: case 0xdd:
			case 0x176: case 0x178: case 0xff39:
				return 'Y';
			case 0x179: case 0x17b: case 0x17d: case 0xff3a:
				return 'Z';

			// Fullwidth square brackets and reverse solidus map to their ASCII forms; the
			// backslash needs escaping in the char literal.
			case 0xff3b:
				return '[';
			case 0xff3c:
				return '\\';
			case 0xff3d:
				return ']';
			// Modifier and combining circumflex forms give '^'.
			case 0x2c4: case 0x2c6: case 0x302: case 0xff3e:
				return '^';
			// Modifier low macron, combining macron below and combining low line all give '_'.
			case 0x2cd: case 0x331: case 0x332: case 0xff3f:
				return '_';
			// Modifier grave, combining grave and reversed prime give the backtick.
			case 0x2cb: case 0x300: case 0x2035: case 0xff40:
				return '`';

			// Feminine ordinal indicator and lowercase ae fold to 'a' with the accented a forms.
			case 0xaa:
			case 0xe0: case 0xe1: case 0xe2: case 0xe3: case 0xe4: case 0xe5: case 0xe6:
			case 0x101: case 0x103: case 0x105: case 0x1ce: case 0x1df: case 0xff41:
				return 'a';
			case 0x180: case 0xff42:
				return 'b';
			// The cent sign folds to lowercase 'c', not to a currency symbol.
			case 0xa2: case 0xe7:
			case 0x107: case 0x109: case 0x10b: case 0x10d: case 0xff43:
				return 'c';
			case 0x10f: case 0x111: case 0xff44:
				return 'd';
			case 0xe8: case 0xe9: case 0xea: case 0xeb:
			case 0x113: case 0x115: case 0x117: case 0x119: case 0x11b: case 0xff45:
				return 'e';
			case 0x192: case 0xff46:
				return 'f';
			case 0x11d: case 0x11f: case 0x121: case 0x123: case 0x1e5: case 0x1e7: case 0x261: case 0xff47:
				return 'g';
			case 0x125: case 0x127: case 0xff48:
				return 'h';
			case 0xec: case 0xed: case 0xee: case 0xef:
			// Dotless i (U+0131) folds to 'i' alongside the accented i forms.
			case 0x129: case 0x12b: case 0x12d: case 0x12f: case 0x131: case 0x1d0: case 0xff49:
				return 'i';
			case 0x135: case 0x1f0: case 0xff4a:
				return 'j';
			case 0x137: case 0x1e9: case 0xff4b:
				return 'k';
			case 0x13a: case 0x13c: case 0x13e: case 0x142: case 0x19a: case 0xff4c:
				return 'l';
			case 0xff4d:
				return 'm';
			// Lowercase n with tilde, acute, cedilla and caron give 'n'.
			case 0xf1:
			case 0x144: case 0x146: case 0x148: case 0xff4e:
				return 'n';
			// Masculine ordinal indicator, o with stroke and lowercase oe fold to 'o'.
			case 0xba:
			case 0xf2: case 0xf3: case 0xf4: case 0xf5: case 0xf6: case 0xf8:
			case 0x14d: case 0x14f: case 0x151: case 0x153: case 0x1a1:
			case 0x1d2: case 0x1eb: case 0x1ed: case 0xff4f:
				return 'o';
			case 0xff50:
				return 'p';
			case 0xff51:
				return 'q';
			case 0x155: case 0x157: case 0x159: case 0xff52:
				return 'r';
			case 0x15b: case 0x15d: case 0x15f: case 0x161: case 0xff53:
				return 's';
			case 0x163: case 0x165: case 0x167: case 0x1ab: case 0xff54:
				return 't';
			case 0xf9: case 0xfa: case 0xfb: case 0xfc:
			case 0x169: case 0x16b: case 0x16d: case 0x16f: case 0x171: case 0x173: case 0x1b0:
			case 0x1d4: case 0x1d6: case 0x1d8: case 0x1da: case 0x1dc: case 0xff55:
				return 'u';
			case 0xff56:
				return 'v';
			case 0x175: case 0xff57:
				return 'w';
			case 0xff58:
				return 'x';
			// y-acute and y-diaeresis give 'y'; the char U+00FF encodes to 'y' even though byte
			// 0xFF decodes to '?'.
			case 0xfd: case 0xff:
			case 0x177: case 0xff59:
				return 'y';
			case 0x17a: case 0x17c: case 0x17e: case 0x1b6: case 0xff5a:
				return 'z';

			case 0xff5b:
				return '{';
			// Broken bar folds to '|'.
			case 0xa6: case 0xff5c:
				return '|';
			case 0xff5d:
				return '}';
			// Overline U+203E appears here, the counterpart of table entry 126, together with
			// small tilde, combining tilde and fullwidth tilde.
			case 0x2dc: case 0x303: case 0x203e: case 0xff5e:
				return '~';

			// The only case returning 0x7F; it pairs with table entry 127, so U+2207 is the one
			// char that encodes to that byte.
			case 0x2207:
				return 0x7f;

			// Catches everything unlisted, including U+007F itself, sharp s (U+00DF), thorn, the
			// division sign and every script outside Latin.
			default:
				return '?';
		}
	}
}
