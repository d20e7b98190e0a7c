/*
 * Static helpers that classify chars by translating Character.getType into a separate category
 * numbering, then testing ranges of it: 0 to 4 are letters, 8 decimal digits, and 11 to 13
 * separators. Surrogate tests compare raw UTF-16 ranges directly. Culture-aware case conversion
 * delegates to a CharsetUtil text info, while the plain variants use Character. Index-based
 * variants validate the string and index through checkIndex before reading.
 */
package app.forms.common.runtime.interop.system.core;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.lib.clr.system.globalization.CharsetUtil;

/**
 * <p>字符的工具类，此类不能被继承。</p>
 * <p>{@code CharCategory} gives you the most common methods to
 * handle the char type.</p>
 */
public final class CharCategory {
	public static boolean isHighSurrogate(char c)
	{
		// High surrogates occupy U+D800 to U+DBFF, and any char in that range qualifies, whether
		// or not a low surrogate follows it.
		return (c >= '\ud800' && c <= '\udbff');
	}

	public static boolean isDigit(char c) 
	{
        // Mapped category 8 is only DECIMAL_DIGIT_NUMBER, so a superscript two (OTHER_NUMBER,
        // mapped to 10) returns false.
        return (getCategory(c) == 8);
}

	public static boolean isLowSurrogate(char c)
	{
		return (c >= '\udc00' && c <= '\udfff');
	}

	public static char toLower(char c, CharsetUtil culture)
	{
		if (null == culture)
		{
			throw new ArgumentNullException("culture");
		}
		return culture.getTextInfo().toLowerChar(c);
	}

	// Maps a Character.getType value to this library's category numbering.
	private static int mapCategory(int category)
	{
		// 29 is the fallback for UNASSIGNED (type 0) and for any type not listed below.
		int externalCat = 29;
		switch (category)
		{
			// Types 1 to 5, the letter kinds, become 0 to 4, which lets isLetter test category <=
			// 4.
			case 1:
				externalCat = 0;
				break;
			case 2:
				externalCat = 1;
				break;
			case 3:
				externalCat = 2;
				break;
			case 4:
				externalCat = 3;
				break;
			case 5:
				externalCat = 4;
				break;
			case 6:
				externalCat = 5;
				break;
			// ENCLOSING_MARK and COMBINING_SPACING_MARK swap places here: 7 stays 7 while 8
			// becomes 6.
			case 7:
				externalCat = 7;
				break;
			case 8:
				externalCat = 6;
				break;
			case 9:
				externalCat = 8;
				break;
			case 10:
				externalCat = 9;
				break;
			case 11:
				externalCat = 10;
				break;
			case 12:
				externalCat = 11;
				break;
			case 13:
				externalCat = 12;
				break;
			case 14:
				externalCat = 13;
				break;
			case 15:
				externalCat = 14;
				break;
			case 16:
				externalCat = 15;
				break;
			// SURROGATE (19) maps to 16 and PRIVATE_USE (18) to 17, reversing Java's order.
			case 19:
				externalCat = 16;
				break;
			case 18:
				externalCat = 17;
				break;
			// CONNECTOR_PUNCTUATION (23) moves ahead of dash, open and close punctuation, which
			// shift to 19 to 21. The quote types 29 and 30 become 22 and 23.
			case 23:
				externalCat = 18;
				break;
			case 29:
				externalCat = 22;
				break;
			case 30:
				externalCat = 23;
				break;
			case 20:
				externalCat = 19;
				break;
			case 21:
				externalCat = 20;
				break;
			case 22:
				externalCat = 21;
				break;
			case 24:
				externalCat = 24;
				break;
			case 25:
				externalCat = 25;
				break;
			case 26:
				externalCat = 26;
				break;
			case 27:
				externalCat = 27;
				break;
			case 28:
				externalCat = 28;
				break;
		}
		return externalCat;
	}

	public static String formatChar(char c, ValueProvider provider)
	{
		return charToString(c);
	}

	public static char toUpperCase(char c)
	{
		return Character.toUpperCase(c);
	}

	public static boolean isUpper(char c)
	{
		// 0 is mapped UPPERCASE_LETTER only, so titlecase letters (mapped 2) return false.
		return getCategory(c) == 0;
	}

	public static boolean isSurrogate(char c)
	{
		return c >= '\ud800' && c <= '\udfff';
	}

	public static boolean isWhiteSpaceAt(String str, int index)
	{
		checkIndex(str, index);
		return isWhiteSpace(str.charAt(index));
	}

	public static int getCategory(char c)
	{
		return mapCategory(Character.getType(c));
	}

	public static int getCategoryAt(String str, int index)
	{
		checkIndex(str, index);
		int category;
		// Chars up to U+00FF are classified alone. Higher ones go through codePointAt, so a high
		// surrogate followed by a low one at index yields the combined code point's category
		// rather than 16.
		if (str.charAt(index) <= '\u00ff')
		{
			category = getCategory(str.charAt(index));
		}
		else
		{
			category = Character.getType(Character.codePointAt(str, index));
			category = mapCategory(category);
		}
		return category;
	}


	public static String charToString(char c)
	{
		return StringUtils2.repeatChar(c, 1);
	}

	public static char toLowerCase(char c)
	{
        return Character.toLowerCase(c);
}

	public static boolean isSeparator(char c)
	{
		int category = getCategory(c);
		// 11 to 13 are the mapped space, line and paragraph separators; U+2028 (LINE_SEPARATOR,
		// 13) maps to 12 and passes.
		return (category >= 11 && category <= 13);
	}

	public static boolean isSurrogatePair(char highSurrogate, char lowSurrogate)
	{
		// Order matters: the high surrogate must be the first argument.
		return highSurrogate >= '\ud800' && highSurrogate <= '\udbff' && lowSurrogate >= '\udc00' && lowSurrogate <= '\udfff';
	}

	public static char toLowerInvariant(char c)
	{
		// Goes through the invariant culture's text info, unlike toLowerCase, which calls
		// Character directly.
		return toLower(c, CharsetUtil.getInvariantCulture());
	}

	public static char toUpperInvariant(char c)
	{
		return toUpper(c, CharsetUtil.getInvariantCulture());
	}


	private static void checkIndex(String s, int index)
	{
		if (null == s)
		{
			throw new ArgumentNullException("s");
		}
		// An index equal to the length is rejected, e.g. "ab" with index 2.
		if (index < 0 || index >= s.length())
		{
			throw new ArgumentOutOfRangeException("The value of index is less than zero, or greater than or equal to the length of s.");
		}
	}

	public static boolean isLetter(char c)
	{
		return getCategory(c) <= 4;
	}

	public static boolean charsEqual(char x, char y)
	{
		return x == y;
	}

	public static boolean isWhiteSpace(char c)
	{
		// Below U+1680 a fixed set is tested without a category lookup: space, tab through
		// carriage return (U+0009 to U+000D), U+0085 and no-break space U+00A0.
		if (c < '\u1680')
		{
			return (c == ' ' || (c >= '\t' && c <= '\r') || c == '\u0085' || c == '\u00a0');
		}
		int category = getCategory(c);
		// From U+1680 up, the separator categories 11 to 13 count, with U+200B excluded
		// explicitly.
		return (category > 10 && category <= 13 && c != '\u200b');
	}

	public static char toUpper(char c, CharsetUtil culture)
	{
		if (null == culture)
		{
			throw new ArgumentNullException("culture");
		}
		return culture.getTextInfo().toUpperChar(c);
	}

	public static boolean isDigitAt(String s, int index)
	{
		// Goes through getCategoryAt, so a supplementary digit stored as a surrogate pair is
		// recognised.
		int category = getCategoryAt(s, index);
		return (category == 8);
	}

	public static boolean isLetterOrDigit(char c)
	{
		int category = getCategory(c);
		return (category <= 4 || category == 8);
	}

	public static boolean isLower(char c)
	{
		return getCategory(c) == 1;
	}

}
