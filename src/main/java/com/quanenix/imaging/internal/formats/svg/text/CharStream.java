package com.quanenix.imaging.internal.formats.svg.text;

import com.quanenix.imaging.internal.formats.svg.cssparser.CssTokenizer;

/**
 * The tokens of a CssTokenizer in order, as the style sheet parser reads them: comments are left
 * out, every other token (white space included) is handed on.
 */
public final class CharStream {
	private final CssTokenizer tokenizer;

	public CharStream(CssTokenizer tokenizer) {
		this.tokenizer = tokenizer;
	}

	/** The next token that is not a comment; at the end a token of type CssTokenizer.EOF. */
	public CssTokenizer.Token read() {
		CssTokenizer.Token token = tokenizer.nextToken();
		while (token.getType() == CssTokenizer.COMMENT) {
			token = tokenizer.nextToken();
		}
		return token;
	}
}
