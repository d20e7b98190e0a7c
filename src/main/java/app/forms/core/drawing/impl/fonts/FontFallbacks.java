/*
 * Keeps, for each Unicode script, a list of candidate font names and the fonts built from them,
 * for drawing text that a primary font cannot show. The single instance is built on the first
 * getInstance call. It first copies every name list from FontNameLists into fontNameTables, then
 * builds fallbackTable row by row through fallbacksFor. fallbacksFor picks a name row by the
 * script's ordinal, or the last row for a null script, so the row order in the constructor has to
 * follow ScriptRange's ordinal order. A listed row is kept when at least one of its fonts is
 * usable, judged by name or by the sample code points from unicodeRanges; otherwise every
 * installed family is tried.
 */
package app.forms.core.drawing.impl.fonts;

import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.drawing.internal.core.util.FontHelper;
import app.forms.core.drawing.common.text.DefaultFontResource;
import app.forms.core.drawing.common.text.FontResource;
import java.awt.Font;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides the lists of font names used for showing specific Unicode blocks,
 * and the fallback fonts resolved from them.
 */
public class FontFallbacks {

	/**
	 * One shared font resource, used both to create each font and to list the installed families
	 * when all listed names fail.
	 */
	private static FontResource fontManager = new DefaultFontResource();

	/**
	 * Null until the first getInstance call, which builds it; later calls return the same object.
	 */
	private static FontFallbacks instance = null;
	/**
	 * One row of fonts per script, in the same order as fontNameTables, with the last row built
	 * for a null script.
	 */
	private Font[][] fallbackTable;
	/**
	 * Per-script size factors read by getScale; a script with no entry here is scaled by 1.0.
	 */
	private Map<ScriptRange, Float> scaleFactors = new HashMap<ScriptRange, Float>();
	private String[][] fontNameTables;

	private FontFallbacks() {
		// Must be filled before fallbackTable, since fallbacksFor reads it. The last row,
		// fallbackFontNames, is the general list used for a null script, and extraFontNames is not
		// part of this table.
		fontNameTables = fontNameTables = new String[][] { cjkFontNames(), arabicFontNames(), thaiFontNames(),
				hindiFontNames(), tamilFontNames(), teluguFontNames(), himalayaFontNames(), mongolFontNames(),
				ethiopicFontNames(), syriacFontNames(), thaanaFontNames(), armenianFontNames(),
				georgianFontNames(), superscriptFontNames(), subscriptFontNames(), laoFontNames(), khmerFontNames(),
				thaiExtraFontNames(), hiraganaFontNames(), katakanaFontNames(), yiFontNames(), cherokeeFontNames(),
				canadianAboriginalFontNames(), hangulJamoFontNames(), fullwidthFontNames(), bengaliFontNames(),
				gujaratiFontNames(), kannadaFontNames(), malayalamFontNames(), oriyaFontNames(), sinhalaFontNames(),
				hangulSyllablesFontNames(), surrogatesFontNames(), latinFontNames(), fallbackFontNames() };
		// Builds every row now, so the first getInstance call creates all listed fonts and may
		// scan the installed families once for each script whose listed names all fail.
		fallbackTable = new Font[][] { fallbacksFor(ScriptRange.CJK), fallbacksFor(ScriptRange.ARABIC),
				fallbacksFor(ScriptRange.THAI), fallbacksFor(ScriptRange.HINDI), fallbacksFor(ScriptRange.TAMIL),
				fallbacksFor(ScriptRange.TELUGU), fallbacksFor(ScriptRange.TIBET), fallbacksFor(ScriptRange.MONGOL),
				fallbacksFor(ScriptRange.ETHIOPIC), fallbacksFor(ScriptRange.SYRIAC), fallbacksFor(ScriptRange.THAANA),
				fallbacksFor(ScriptRange.ARMENIAN), fallbacksFor(ScriptRange.GEORGIAN),
				fallbacksFor(ScriptRange.SUPERSCRIPT), fallbacksFor(ScriptRange.SUBSCRIPT), fallbacksFor(ScriptRange.LAO),
				fallbacksFor(ScriptRange.KHMER), fallbacksFor(ScriptRange.THAI_EXTRA),
				fallbacksFor(ScriptRange.HIRAGANA), fallbacksFor(ScriptRange.KATAKANA),
				fallbacksFor(ScriptRange.YI_SYLLABLES), fallbacksFor(ScriptRange.CHEROKEE),
				fallbacksFor(ScriptRange.CANADIAN_ABORIGINAL), fallbacksFor(ScriptRange.HANGUL_JAMO),
				fallbacksFor(ScriptRange.FULLWIDTH), fallbacksFor(ScriptRange.BENGALI),
				fallbacksFor(ScriptRange.GUJARATI), fallbacksFor(ScriptRange.KANNADA),
				fallbacksFor(ScriptRange.MALAYALAM), fallbacksFor(ScriptRange.ORIYA),
				fallbacksFor(ScriptRange.SINHALA), fallbacksFor(ScriptRange.HANGUL_SYLLABLES),
				fallbacksFor(ScriptRange.HIGH_AND_LOW_SURROGATES), fallbacksFor(ScriptRange.LATIN),
				fallbacksFor(null) };
	}

	/**
	 * Each name getter returns a clone of the shared FontNameLists array, so a caller may change
	 * its copy without altering the lists the constructor reads.
	 */
	public static String[] canadianAboriginalFontNames() {
		return FontNameLists.canadianSyllabicsFonts.clone();
	}

	public static String[] yiFontNames() {
		return FontNameLists.yiFonts.clone();
	}

	public static String[] tamilFontNames() {
		return FontNameLists.tamilFonts.clone();
	}

	/**
	 * Returns the code point ranges of a script; each entry is
	 * {first, last, sample code point tested with canDisplay}.
	 */
	public static int[][] unicodeRanges(ScriptRange script) {
		// Only the sample code point in the third slot is read by fallbacksFor; the first and last
		// bounds are not used within this class. Any script without a branch here, and null, gets
		// null, which makes fallbacksFor skip both the display test and the installed-font scan.
		if (script == ScriptRange.LATIN) {
			return new int[][] { new int[] { 0x21, 0x7f, 0x21 } };
		} else if (script == ScriptRange.CJK) {
			return new int[][] { new int[] { 0x4e00, 0x9fcf, 0x4e00 }, new int[] { 0xf900, 0xfaff, 0xf900 } };
		} else if (script == ScriptRange.ARABIC) {
			return new int[][] { new int[] { 0x600, 0x6ff, 0x600 }, new int[] { 0xfb50, 0xfdff, 0xfb50 },
					new int[] { 0xfe70, 0xfeff, 0xfe70 } };
		} else if (script == ScriptRange.THAI) {
			// Thai is split around 0xe31 to 0xe4e, which THAI_EXTRA covers. Both Thai entries and
			// THAI_EXTRA test the same sample, 0xe01.
			return new int[][] { new int[] { 0xe00, 0xe30, 0xe01 }, new int[] { 0xe4f, 0xe7f, 0xe01 } };
		} else if (script == ScriptRange.THAI_EXTRA) {
			return new int[][] { new int[] { 0xe31, 0xe4e, 0xe01 } };
		} else if (script == ScriptRange.HINDI) {
			return new int[][] { new int[] { 0x900, 0x97f, 0x904 }, new int[] { 0xa8e0, 0xa8ff, 0xa8e0 } };
		} else if (script == ScriptRange.TAMIL) {
			return new int[][] { new int[] { 0xb80, 0xbff, 0xb82 } };
		} else if (script == ScriptRange.TELUGU) {
			return new int[][] { new int[] { 0xc00, 0xc7f, 0xc00 } };
		} else if (script == ScriptRange.TIBET) {
			return new int[][] { new int[] { 0xf00, 0xfff, 0xf00 } };
		} else if (script == ScriptRange.MONGOL) {
			return new int[][] { new int[] { 0x1800, 0x18af, 0x1800 } };
		} else if (script == ScriptRange.ETHIOPIC) {
			return new int[][] { new int[] { 0x1200, 0x137f, 0x1200 } };
		} else if (script == ScriptRange.SYRIAC) {
			return new int[][] { new int[] { 0x700, 0x74f, 0x710 } };
		} else if (script == ScriptRange.THAANA) {
			return new int[][] { new int[] { 0x780, 0x7bf, 0x780 } };
		} else if (script == ScriptRange.ARMENIAN) {
			return new int[][] { new int[] { 0x530, 0x58f, 0x531 }, new int[] { 0xfb13, 0xfb17, 0xfb13 } };
		} else if (script == ScriptRange.GEORGIAN) {
			return new int[][] { new int[] { 0x10a0, 0x10ff, 0x10d0 } };
		} else if (script == ScriptRange.SUPERSCRIPT) {
			return new int[][] { new int[] { 0x2070, 0x2071, 0x2070 }, new int[] { 0x2074, 0x207f, 0x2074 } };
		} else if (script == ScriptRange.SUBSCRIPT) {
			return new int[][] { new int[] { 0x2080, 0x209f, 0x2080 } };
		} else if (script == ScriptRange.LAO) {
			return new int[][] { new int[] { 0xe80, 0xeff, 0xe81 } };
		} else if (script == ScriptRange.KHMER) {
			return new int[][] { new int[] { 0x1780, 0x17ff, 0x1780 } };
		} else if (script == ScriptRange.HIRAGANA) {
			return new int[][] { new int[] { 0x3040, 0x309f, 0x3041 } };
		} else if (script == ScriptRange.KATAKANA) {
			return new int[][] { new int[] { 0x30a0, 0x30ff, 0x30a1 } };
		} else if (script == ScriptRange.YI_SYLLABLES) {
			return new int[][] { new int[] { 0xa000, 0xa48f, 0xa000 } };
		} else if (script == ScriptRange.CHEROKEE) {
			return new int[][] { new int[] { 0x13a0, 0x13ff, 0x13a0 } };
		} else if (script == ScriptRange.CANADIAN_ABORIGINAL) {
			return new int[][] { new int[] { 0x1400, 0x167f, 0x1401 } };
		} else if (script == ScriptRange.HANGUL_JAMO) {
			return new int[][] { new int[] { 0x1100, 0x11ff, 0x1100 }, new int[] { 0x3130, 0x318e, 0x3131 } };
		} else if (script == ScriptRange.FULLWIDTH) {
			return new int[][] { new int[] { 0xff01, 0xff5e, 0xff01 }, new int[] { 0xffe0, 0xffe6, 0xffe0 } };
		} else if (script == ScriptRange.BENGALI) {
			return new int[][] { new int[] { 0x981, 0x9fa, 0x985 } };
		} else if (script == ScriptRange.GUJARATI) {
			return new int[][] { new int[] { 0xa81, 0xaf1, 0xa85 } };
		} else if (script == ScriptRange.KANNADA) {
			return new int[][] { new int[] { 0xc82, 0xcf2, 0xc85 } };
		} else if (script == ScriptRange.MALAYALAM) {
			return new int[][] { new int[] { 0xd00, 0xd7f, 0xd05 } };
		} else if (script == ScriptRange.ORIYA) {
			return new int[][] { new int[] { 0xb00, 0xb7f, 0xb05 } };
		} else if (script == ScriptRange.SINHALA) {
			return new int[][] { new int[] { 0xd80, 0xdff, 0xd85 } };
		} else if (script == ScriptRange.HANGUL_SYLLABLES) {
			return new int[][] { new int[] { 0xac00, 0xd7a3, 0xac00 } };
		} else if (script == ScriptRange.HIGH_AND_LOW_SURROGATES) {
			return new int[][] { new int[] { 0xd800, 0xdfff, 0xd800 } };
		} else
			return null;
	}

	public static String[] georgianFontNames() {
		return FontNameLists.georgianFonts.clone();
	}

	public static String[] hindiFontNames() {
		return FontNameLists.devanagariFonts.clone();
	}

	public static String[] superscriptFontNames() {
		return FontNameLists.extendedFallbackFonts.clone();
	}

	public static String[] himalayaFontNames() {
		return FontNameLists.tibetanFonts.clone();
	}

	public static String[] latinFontNames() {
		return FontNameLists.defaultFonts.clone();
	}

	public static String[] teluguFontNames() {
		return FontNameLists.teluguFonts.clone();
	}

	public static String[] syriacFontNames() {
		return FontNameLists.syriacFonts.clone();
	}

	public static String[] arabicFontNames() {
		return FontNameLists.arabicFonts.clone();
	}

	public static String[] kannadaFontNames() {
		return FontNameLists.kannadaFonts.clone();
	}

	public static String[] fallbackFontNames() {
		return FontNameLists.unicodeFonts.clone();
	}

	public static String[] gujaratiFontNames() {
		return FontNameLists.gujaratiFonts.clone();
	}

	public static String[] subscriptFontNames() {
		return FontNameLists.windowsUiFonts.clone();
	}

	public static String[] thaiFontNames() {
		return FontNameLists.thaiFonts.clone();
	}

	public static String[] laoFontNames() {
		return FontNameLists.laoFonts.clone();
	}

	public static String[] hangulSyllablesFontNames() {
		return FontNameLists.hangulFonts.clone();
	}

	public static String[] thaanaFontNames() {
		return FontNameLists.thaanaFonts.clone();
	}

	public static String[] fullwidthFontNames() {
		return FontNameLists.japaneseFonts.clone();
	}

	public static String[] hiraganaFontNames() {
		return FontNameLists.eastAsianUiFonts.clone();
	}

	public static String[] katakanaFontNames() {
		return FontNameLists.eastAsianFonts.clone();
	}

	public static String[] ethiopicFontNames() {
		return FontNameLists.ethiopicFonts.clone();
	}

	public static String[] extraFontNames() {
		return FontNameLists.symbolFonts.clone();
	}

	public static String[] surrogatesFontNames() {
		return FontNameLists.supplementaryFonts.clone();
	}

	public static FontFallbacks getInstance() {
		if (instance == null)
			instance = new FontFallbacks();
		return instance;
	}

	public static String[] bengaliFontNames() {
		return FontNameLists.bengaliFonts.clone();
	}

	public static String[] thaiExtraFontNames() {
		return FontNameLists.logicalFonts.clone();
	}

	public static String[] sinhalaFontNames() {
		return FontNameLists.sinhalaFonts.clone();
	}

	/**
	 * Creates the fonts listed for a script. If none of them is usable, every
	 * installed font able to display the script's sample code points is returned
	 * instead, when there is any.
	 */
	private Font[] fallbacksFor(ScriptRange script) {
		String[][] tables = fontNameTables;
		String[] names;
		// A null script takes the last row, the fallbackFontNames list, and also gets null ranges
		// from unicodeRanges, so its listed fonts are returned as created.
		if (script == null)
			names = tables[tables.length - 1];
		else
			names = tables[script.ordinal()];
		int length = names.length;
		// Holds one font per listed name in list order, whether or not that name proved usable.
		Font[] result = new Font[length];
		int[][] ranges = unicodeRanges(script);

		boolean found = false;
		for (int index = 0; index < length; index++) {
			// A listed face counts as usable when the created font reports the same name as
			// requested. When the name differs, it still counts if it can display every range's
			// sample code point.
			Font source = FontHelper.createFont(names[index], 10.0f, fontManager);
			if (source.getName().equals(names[index]))
				found = true;
			else if (ranges != null) {
				boolean canDisplay = true;
				for (int r = 0; r < ranges.length; r++) {
					// The loop does not stop at the first failure; a single undisplayable sample
					// makes canDisplay false. For ARMENIAN, both 0x531 and 0xfb13 must be
					// displayable.
					if (!source.canDisplay(ranges[r][2]))
						canDisplay = false;
				}
				if (canDisplay)
					found = true;
			}
			result[index] = source;
		}
		// The installed-font scan runs only when no listed name was usable and the script has
		// ranges. The found flag, once set by any single entry, keeps the whole listed row,
		// including entries that failed.
		if (!found && ranges != null) {
			FontResource resource = fontManager;
			List candidates = new ArrayList();
			FontFamily[] families = resource.getFontFaces();
			for (FontFamily family : families) {
				// Each installed family is created at the same 10-point size and kept if it can
				// show every sample code point.
				Font source = FontHelper.createFont(family.getFamilyName(), 10.0f, resource);
				boolean canDisplay = true;
				for (int r = 0; r < ranges.length; r++) {
					if (!source.canDisplay(ranges[r][2]))
						canDisplay = false;
				}
				if (canDisplay)
					candidates.add(source);
			}
			Font[] candidateArray = (Font[]) candidates.toArray(new Font[0]);
			// When no installed family passes either, the listed row is returned even though none
			// of its fonts was judged usable.
			if (candidateArray.length > 0)
				return candidateArray;
		}
		return result;
	}

	public static String[] khmerFontNames() {
		return FontNameLists.khmerFonts.clone();
	}

	public static String[] mongolFontNames() {
		return FontNameLists.mongolianFonts.clone();
	}

	public static String[] armenianFontNames() {
		return FontNameLists.armenianFonts.clone();
	}

	public static String[] cherokeeFontNames() {
		return FontNameLists.cherokeeFonts.clone();
	}

	public static String[] oriyaFontNames() {
		return FontNameLists.oriyaFonts.clone();
	}

	public static String[] malayalamFontNames() {
		return FontNameLists.malayalamFonts.clone();
	}

	public static String[] hangulJamoFontNames() {
		return FontNameLists.koreanFonts.clone();
	}

	public static String[] cjkFontNames() {
		return FontNameLists.cjkFonts.clone();
	}

	public float getScale(ScriptRange script) {
		if (scaleFactors.containsKey(script))
			return scaleFactors.get(script).floatValue();
		else
			return 1.0f;
	}

	/**
	 * Returns the table itself rather than a copy, so changes made through it are seen by every
	 * later caller of this instance.
	 */
	public Font[][] getFallbackFonts() {
		return fallbackTable;
	}

	/**
	 * Likewise returns the live name tables, unlike the static getters, which return copies.
	 */
	public String[][] getFontNames() {
		return fontNameTables;
	}
}
