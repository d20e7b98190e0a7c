/*
 * Registers the fonts declared by @font-face blocks in an SVG style sheet with a FontRegistry.
 * extractFontFaces first parses the CSS and cuts each @font-face rule out of the source text by
 * rule position. If the sheet has no rules or the parser throws, it falls back to a regex search.
 * loadFontFaces then reads font-family and src from each block, either handing embedded base64
 * data to the registry or resolving a url() path against a folder and registering the file if it
 * exists.
 */
package com.quanenix.imaging.internal.formats.svg.styles;

import com.quanenix.imaging.internal.formats.svg.cssom.CssRule;
import com.quanenix.imaging.internal.formats.svg.cssom.StyleSheet;
import app.forms.port.system.core.io.FileChecker;
import app.forms.port.system.core.io.FileSystem;
import com.quanenix.imaging.internal.formats.svg.cssparser.CssTokenizer;
import com.quanenix.imaging.internal.formats.svg.cssparser.StyleSheetParser;
import app.lib.core.document.runtime.system.regex.CssParser;
import app.lib.core.document.runtime.system.regex.RegexMatcher;
import com.quanenix.imaging.internal.formats.svg.text.CharStream;
import app.forms.core.internal.platform.system.io.StringSource;
import com.quanenix.imaging.internal.formats.svg.fonts.FontRegistry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.runtime.core.system.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ResizableList;

import java.io.File;
import java.util.Iterator;

public final class FontFaceLoader {
	/**
	 * Captured once when the class loads, so later changes to the working directory are not seen.
	 */
	private static String baseDir = FolderLocator.getCurrentDirectory();

	private static String[] extractFontFaces(String styles, final String significator) {
		final ResizableList result = new ResizableList<String>();

		try {
			// Rule positions from this parse are used below to slice the raw styles text, so the
			// parser must report lines as 1-based and columns as 0-based offsets.
			final StyleSheet context = new StyleSheetParser(new CharStream(new CssTokenizer(new StringSource(styles)))).parse();
			context.getRule(0);
			final int count = context.getRuleCount();
			if (count > 0) {
				String[] lines = styles.split("\n");
				for (int i = 0; i < count; ++i) {
					final CssRule node = context.getRule(i);
					if (node.getName().equals("@font-face")) {
						int endColumn;
						int endRow;

						// A block ends where the next rule starts, and the - 1 turns that rule's
						// 1-based line into an index into lines.
						if (count > i + 1) {
							endRow = context.getRule(i + 1).getLine() - 1;
							endColumn = context.getRule(i + 1).getColumn();
						}
						else {
							// The last rule runs to the end of the final line of the text.
							endRow = lines.length - 1;
							endColumn = lines[endRow].length();
						}
						StringBuilder builder = new StringBuilder();
						builder.append(lines[node.getLine() - 1].substring(node.getColumn()));
						for (int ii = node.getLine(); ii < endRow - 1; ii++) {
							builder.append('\n');
							builder.append(lines[ii]);
						}
						// A closing brace is appended because the slice stops at the start of the
						// next rule.
						builder.append(lines[endRow], 0, endColumn).append("\n}\n");
						result.add(builder.toString());
					}
				}

				return (String[]) result.toArray(new String[0]);
			}
		} catch (RuntimeException ex) {
			Logger2.logInfo("Error parsing the font section in svg!");
			Logger2.logException(ex);
		}

		// fall back to a regular expression search
		try {
			// Lazy regex fallback, which also runs when parsing succeeded but found no rules;
			// matches are appended to the same list, and empty matches are skipped.
			Iterator<RegexMatcher> iterator = CssParser.matches(styles, significator, 66).iterator();
			try {
				while (iterator.hasNext()) {
					RegexMatcher value = iterator.next();
					if (StringUtils2.isNullOrEmpty(value.getText()))
						continue;

					result.addItem(value.getText());
				}
			} finally {
				// The iterator is disposed even when matching stops early.
				if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
					((Disposable2) iterator).dispose();
				}
			}
		} catch (StackOverflowError ex) {
			Logger2.logException(ex);
		}

		return (String[]) result.toArray(new String[0]);
	}

	/**
	 * Returns the text between begin and end. A missing begin means start at 0, and a missing end
	 * means run to the end, for example ("font-family: x\n", "font-family:", "\n") gives " x".
	 */
	private static String substringBetween(String text, String begin, String end) {
		int pos = StringUtils2.indexOf(text, begin);
		pos = pos == -1 ? 0 : pos + begin.length();

		int posEnd = StringUtils2.indexOfFromStart(text, end, pos);
		posEnd = posEnd == -1 ? text.length() : posEnd;

		return StringUtils2.substringRange(text, pos, posEnd - pos);
	}

	public static void loadFontFaces(String styles, final String folderPath, FontRegistry fontRegistry) {
		for (String fontFaces : extractFontFaces(styles, "@font-face(.|\\n)*?}")) {
			// Takes the font-family line and then the text between its first pair of double
			// quotes, so an unquoted family name yields the whole line.
			final String name = StringUtils2.trimWhitespace(substringBetween(substringBetween(fontFaces, "font-family:", "\n"), "\"", "\"")),
			src = substringBetween(fontFaces, "src:", "\n");

			// Embedded data: only the text after "base64," up to the next double quote is passed
			// on, and no file lookup happens.
			if (StringUtils2.indexOf(src, "base64,") >= 0) {
				fontRegistry.addFontData(name, substringBetween(src, "base64,", "\""));
				continue;
			}

			String filePath = substringBetween(src, "url(\"", "\""); // it's url
			String fullPath = FileSystem.getFullPath(filePath);
			// Relative means no drive colon and no leading slash or backslash, so "fonts/a.ttf" is
			// relative while "C:\a.ttf" and "/a.ttf" are not.
			final boolean isRelativePath = filePath.indexOf(':') < 0 && filePath.charAt(0) != '/' && !filePath.startsWith("\\");

			if (isRelativePath) {
				fullPath = FileSystem.getFullPath(filePath);
				String filesFolder;
				// folderPath is used only if both it and the resolved file path are non-empty,
				// otherwise the class-load working directory is used.
				if (!StringUtils2.isNullOrEmpty(fullPath) && !StringUtils2.isNullOrEmpty(folderPath))
					filesFolder = FileSystem.getFullPath(folderPath);
				else {
					filesFolder = baseDir;
				}

				if (!StringUtils2.isNullOrEmpty(filesFolder)) {
					// A leading "./" or ".\" is dropped before joining, so "./a.ttf" under folder
					// F becomes F + separator + "a.ttf".
					if (filePath.startsWith("./") || filePath.startsWith(".\\"))
						fullPath = FileSystem.getFullPath(new StringBuilder().append(filesFolder).append(File.separator).append(filePath.substring(2)).toString());
					else
						fullPath = FileSystem.getFullPath(new StringBuilder().append(filesFolder).append(File.separator).append(filePath).toString());
				}
			}

			// Missing files are skipped without any report.
			if (FileChecker.exists(fullPath))
				fontRegistry.addFontFile(fullPath);

		}
	}
}
