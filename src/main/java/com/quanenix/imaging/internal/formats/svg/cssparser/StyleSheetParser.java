package com.quanenix.imaging.internal.formats.svg.cssparser;

import com.quanenix.imaging.internal.formats.svg.cssom.CssRule;
import com.quanenix.imaging.internal.formats.svg.cssom.StyleSheet;
import com.quanenix.imaging.internal.formats.svg.text.CharStream;

/**
 * Builds a style sheet's top-level rules from the tokens of a CharStream. Braces are matched so
 * nested blocks (as in @media) stay inside their rule, and a statement at-rule such as
 * "@import ...;" ends at its semicolon. A rule starts at its first token and is named by its
 * at-keyword, or else by its selector text before the block.
 */
public final class StyleSheetParser {
	private final CharStream tokens;

	public StyleSheetParser(CharStream tokens) {
		this.tokens = tokens;
	}

	public StyleSheet parse() {
		StyleSheet sheet = new StyleSheet();
		int depth = 0;
		CssTokenizer.Token start = null;
		StringBuilder name = new StringBuilder();
		boolean named = false;
		for (CssTokenizer.Token token = tokens.read(); token.getType() != CssTokenizer.EOF; token = tokens.read()) {
			int type = token.getType();
			// White space between rules is skipped, so a rule's position is that of its first real
			// token.
			if (type == CssTokenizer.WHITESPACE && start == null) {
				continue;
			}
			// A new rule starts only outside every block.
			if (depth == 0 && start == null) {
				start = token;
				name.setLength(0);
				named = false;
				if (type == CssTokenizer.AT_KEYWORD) {
					name.append(token.getText());
					named = true;
				}
			}
			if (type == CssTokenizer.OPEN_BLOCK) {
				depth++;
				// Once a block opens, nothing more joins the name, so the block's contents stay
				// out of it.
				named = true;
			} else if (type == CssTokenizer.CLOSE_BLOCK) {
				// A "}" with no open block never takes depth below 0.
				if (depth > 0 && --depth == 0) {
					sheet.addRule(new CssRule(name.toString().trim(), start.getLine(), start.getColumn()));
					start = null;
				}
			} else if (type == CssTokenizer.SEMICOLON && depth == 0) {
				// "@import url(a.css);" is named "@import", since the name stops at the
				// at-keyword.
				sheet.addRule(new CssRule(name.toString().trim(), start.getLine(), start.getColumn()));
				start = null;
			} else if (!named) {
				// Selector tokens, white space included, add up until "{", and the trim drops the
				// edges: "h1, h2 {" gives "h1, h2".
				name.append(token.getText());
			}
		}
		// A rule still open when the text ends is not added.
		return sheet;
	}
}
