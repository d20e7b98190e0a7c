/*
 * Holds a font's full, PostScript, family and subfamily names read from a NameTable, plus an int
 * style index derived from them. The constructor tries the subfamily name first: a known name in
 * FontStyle.styleValues, else a single word parsed as TypeRegistry flags, else space-separated
 * words combined; with an empty subfamily it uses the PostScript name token after the first
 * hyphen.
 */
package app.forms.engine.internal.core.fontcache;

import app.forms.platform.drawing.core.fonts.NameTable;
import app.forms.imaging.core.internal.fonts.FontStyle;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;
import app.forms.imaging.core.BitFlags;
import app.forms.imaging.drawing.TypeRegistry;

import java.io.Serializable;

/*
 * Font information type used to represent 
 * various font information's like font's face 
 * name, family name, subfamily name, PostScriptName 
 * etc. for the sake of organizing them into a single type.
 */
@Annotation2
public final class FontInfo implements Serializable {

	private String fullName;
	private String postScriptName;
	private String familyName;
	private String subfamilyName;
	/**
	 * Stays 0 when no rule applies, for example an empty subfamily with a PostScript name that has
	 * no hyphen.
	 */
	private int index;

	public FontInfo() {
	}

	public FontInfo(NameTable nameTable) {
		fullName = nameTable.getFullName();
		postScriptName = nameTable.getPostScriptName();
		familyName = nameTable.getFamily();
		subfamilyName = nameTable.getSubfamily();
		if (!StringUtils2.isNullOrEmpty(subfamilyName)) {
			if (FontStyle.styleValues.containsKey(subfamilyName)) {
				index = FontStyle.styleValues.get(subfamilyName);
			} else if (!subfamilyName.contains(" ")) {
				try {
					// Reached only for a single-word subfamily that is not a known style name; if
					// flag parsing throws, the second hyphen-separated token of the PostScript
					// name is used, and without a hyphen index stays 0.
					index = (int) BitFlags.parse(TypeRegistry.class, subfamilyName);
				} catch (RuntimeException e) {
					if (postScriptName.contains("-")) {
						String[] nameTokens = StringUtils2.splitByChar(postScriptName, '-');
						// For a PostScript name such as "Name-Bold", nameTokens[1] is "Bold".
						index = FontStyle.parseStyleFlags(nameTokens[1]);
					}
				}
			} else {
				// Reached only when the subfamily contains a space.
				parseStyleTokens();
			}
		} else if (StringUtils2.contains(postScriptName, "-")) {
			String postScriptNameTokens[] = StringUtils2.splitByChar(postScriptName, '-');
			index = FontStyle.parseStyleFlags(postScriptNameTokens[1]);
		}
	}

	/**
	 * Looks up each space-separated word and ORs the results: "Bold Italic" gives
	 * lookupStyle("Bold") | lookupStyle("Italic"); the first word assigns rather than ORs, so any
	 * earlier index is replaced.
	 */
	private void parseStyleTokens() {
		String styleName = subfamilyName;
		if (StringUtils2.contains(styleName, " ")) {
			String[] nameTokens = StringUtils2.splitByChar(styleName, ' ');
			for (int i = 0; i < nameTokens.length; i++) {
				if (i == 0) {
					index = FontStyle.lookupStyle(nameTokens[i]);
				} else {
					index |= FontStyle.lookupStyle(nameTokens[i]);
				}
			}
		}
	}

	public final String getFamilyName() {
		return familyName;
	}

	public final String getFullName() {
		return fullName;
	}

	public final String getPostScriptName() {
		return postScriptName;
	}

	public final int getIndex() {
		return index;
	}

	@Override
	public final String toString() {
		// Lists the four names, one per line; index is not included.
		TextBuilder builder = new TextBuilder();
		builder.appendLine(StringUtils2.concatAll("FullFontName: ", fullName));
		builder.appendLine(StringUtils2.concatAll("PostScriptName: ", postScriptName));
		builder.appendLine(StringUtils2.concatAll("FamilyName: ", familyName));
		builder.appendLine(StringUtils2.concatAll("SubfamilyName: ", subfamilyName));
		return builder.toString();
	}
}
