package com.quanenix.imaging.internal.formats.svg.cssparser;

import com.quanenix.imaging.internal.formats.svg.cssom.CssRule;
import com.quanenix.imaging.internal.formats.svg.cssom.StyleSheet;

/**
 * Splits CSS text into its top-level rules. Comments and quoted strings are skipped, braces are
 * matched so nested blocks (as in @media) stay inside their rule, and a statement at-rule such as
 * "@import ...;" ends at its semicolon.
 */
public final class StyleSheetParser {
	private StyleSheetParser() {
	}

	public static StyleSheet parse(String text) {
		StyleSheet sheet = new StyleSheet();
		int length = text.length();
		int line = 1;
		int lineStart = 0;
		int depth = 0;
		int ruleStart = -1;
		int ruleLine = 0;
		int ruleColumn = 0;
		int i = 0;
		while (i < length) {
			char c = text.charAt(i);
			if (c == '/' && i + 1 < length && text.charAt(i + 1) == '*') {
				int end = text.indexOf("*/", i + 2);
				end = end < 0 ? length : end + 2;
				for (int k = i; k < end; k++) {
					if (text.charAt(k) == '\n') {
						line++;
						lineStart = k + 1;
					}
				}
				i = end;
				continue;
			}
			if (c == '\n') {
				line++;
				lineStart = i + 1;
			} else if (c == '"' || c == '\'') {
				// Strings may hold braces or semicolons; a backslash escapes the next character.
				i++;
				while (i < length && text.charAt(i) != c && text.charAt(i) != '\n') {
					if (text.charAt(i) == '\\') {
						i++;
					}
					i++;
				}
			} else if (!Character.isWhitespace(c)) {
				if (depth == 0 && ruleStart < 0) {
					ruleStart = i;
					ruleLine = line;
					ruleColumn = i - lineStart;
				}
				if (c == '{') {
					depth++;
				} else if (c == '}') {
					if (depth > 0 && --depth == 0) {
						addRule(sheet, text, ruleStart, ruleLine, ruleColumn);
						ruleStart = -1;
					}
				} else if (c == ';' && depth == 0) {
					addRule(sheet, text, ruleStart, ruleLine, ruleColumn);
					ruleStart = -1;
				}
			}
			i++;
		}
		return sheet;
	}

	/** The name is the at-keyword of an at-rule, otherwise the selector text before the block. */
	private static void addRule(StyleSheet sheet, String text, int start, int line, int column) {
		int end = start;
		if (text.charAt(start) == '@') {
			end++;
			while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '-' || text.charAt(end) == '_')) {
				end++;
			}
		} else {
			while (end < text.length() && text.charAt(end) != '{' && text.charAt(end) != ';') {
				end++;
			}
		}
		sheet.addRule(new CssRule(text.substring(start, end).trim(), line, column));
	}
}
