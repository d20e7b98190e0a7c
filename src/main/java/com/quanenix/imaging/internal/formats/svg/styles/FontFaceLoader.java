package com.quanenix.imaging.internal.formats.svg.styles;

import com.quanenix.imaging.internal.formats.svg.cssom.CssRule;
import com.quanenix.imaging.internal.formats.svg.cssom.StyleSheet;
import app.forms.port.system.core.io.FileSystem;
import com.quanenix.imaging.internal.formats.svg.cssparser.StyleSheetParser;
import app.lib.core.document.runtime.system.regex.CssParser;
import app.lib.core.document.runtime.system.regex.RegexMatcher;
import com.quanenix.imaging.internal.formats.svg.fonts.FontRegistry;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.io.File;
import java.util.ArrayList;

public final class FontFaceLoader {
	private static String baseDir = System.getProperty("user.dir");

	private static String[] extractFontFaces(String styles, final String significator) {
		final ArrayList<String> result = new ArrayList<String>();

		try {
			final StyleSheet context = StyleSheetParser.parse(styles);
			context.getRule(0);
			final int count = context.getRuleCount();
			if (count > 0) {
				String[] lines = styles.split("\n");
				for (int i = 0; i < count; ++i) {
					final CssRule node = context.getRule(i);
					if (node.getName().equals("@font-face")) {
						int endColumn;
						int endRow;

						if (count > i + 1) {
							endRow = context.getRule(i + 1).getLine() - 1;
							endColumn = context.getRule(i + 1).getColumn();
						}
						else {
							endRow = lines.length - 1;
							endColumn = lines[endRow - 1].length();
						}
						StringBuilder builder = new StringBuilder();
						builder.append(lines[node.getLine() - 1].substring(node.getColumn()));
						for (int ii = node.getLine(); ii < endRow - 1; ii++) {
							builder.append('\n');
							builder.append(lines[ii]);
						}
						builder.append(lines[endRow], 0, endColumn).append("\n}\n");
						result.add(builder.toString());
					}
				}

				return result.toArray(new String[0]);
			}
		} catch (RuntimeException ex) {
			Logger2.logInfo("Error parsing the font section in svg!");
			Logger2.logException(ex);
		}

		// fall back to a regular expression search
		try {
			// copy() moves the matcher on to the next match.
			for (RegexMatcher value = new CssParser(significator, 66).match(styles); value.isFound(); value = value.copy()) {
				if (StringUtils2.isNullOrEmpty(value.getText()))
					continue;

				result.add(value.getText());
			}
		} catch (StackOverflowError ex) {
			Logger2.logException(ex);
		}

		return result.toArray(new String[0]);
	}

	private static String substringBetween(String text, String begin, String end) {
		int pos = StringUtils2.indexOf(text, begin);
		pos = pos == -1 ? 0 : pos + begin.length();

		int posEnd = StringUtils2.indexOfFromStart(text, end, pos);
		posEnd = posEnd == -1 ? text.length() : posEnd;

		return StringUtils2.substringRange(text, pos, posEnd - pos);
	}

	public static void loadFontFaces(String styles, final String folderPath, FontRegistry fontRegistry) {
		for (String fontFaces : extractFontFaces(styles, "@font-face(.|\\n)*?}")) {
			final String name = StringUtils2.trimWhitespace(substringBetween(substringBetween(fontFaces, "font-family:", "\n"), "\"", "\"")),
			src = substringBetween(fontFaces, "src:", "\n");

			if (StringUtils2.indexOf(src, "base64,") >= 0) {
				fontRegistry.addFontData(name, substringBetween(src, "base64,", "\""));
				continue;
			}

			String filePath = substringBetween(src, "url(\"", "\""); // it's url
			String fullPath = FileSystem.getFullPath(filePath);
			final boolean isRelativePath = filePath.indexOf(':') < 0 && filePath.charAt(0) != '/' && !filePath.startsWith("\\");

			if (isRelativePath) {
				fullPath = FileSystem.getFullPath(filePath);
				String filesFolder;
				if (!StringUtils2.isNullOrEmpty(fullPath) && !StringUtils2.isNullOrEmpty(folderPath))
					filesFolder = FileSystem.getFullPath(folderPath);
				else {
					filesFolder = baseDir;
				}

				if (!StringUtils2.isNullOrEmpty(filesFolder)) {
					if (filePath.startsWith("./") || filePath.startsWith(".\\"))
						fullPath = FileSystem.getFullPath(new StringBuilder().append(filesFolder).append(File.separator).append(filePath.substring(2)).toString());
					else
						fullPath = FileSystem.getFullPath(new StringBuilder().append(filesFolder).append(File.separator).append(filePath).toString());
				}
			}

			if (fullPath != null && new File(fullPath).isFile())
				fontRegistry.addFontFile(fullPath);

		}
	}
}
