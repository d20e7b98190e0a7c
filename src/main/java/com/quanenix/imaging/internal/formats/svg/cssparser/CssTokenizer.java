/*
 * nextToken records the position, then uses the first character it reads to choose a branch. Each
 * branch keeps calling take while peek shows a character that belongs to the token. take is the
 * only reader of the source, so line and column always point at the next unread character. Every
 * character read lands in some token's text, so joining all texts gives the input back exactly.
 */
package com.quanenix.imaging.internal.formats.svg.cssparser;

import app.forms.core.internal.platform.system.io.TextSource;

/**
 * Splits CSS text, read character by character from a TextSource, into the tokens a style sheet
 * is built from: comments, quoted strings (a backslash escapes the next character; a string ends
 * at its quote or at the end of the line), at-keywords such as "@font-face", the marks "{", "}"
 * and ";", runs of white space, and runs of any other characters. Each token keeps its text as
 * written and where it starts: the 1-based line and the 0-based column in that line.
 */
public final class CssTokenizer {
	/**
	 * The only negative type; all real tokens are positive.
	 */
	public static final int EOF = -1;
	public static final int COMMENT = 1;
	public static final int STRING = 2;
	public static final int AT_KEYWORD = 3;
	public static final int OPEN_BLOCK = 4;
	public static final int CLOSE_BLOCK = 5;
	public static final int SEMICOLON = 6;
	public static final int WHITESPACE = 7;
	public static final int OTHER = 8;

	private final TextSource source;
	/**
	 * line counts from 1 and column from 0, matching the positions tokens report.
	 */
	private int line = 1;
	private int column;

	public CssTokenizer(TextSource source) {
		this.source = source;
	}

	/** The next token; at the end of the text a token of type EOF with empty text. */
	public Token nextToken() {
		int startLine = line;
		int startColumn = column;
		// A negative peek means the text is used up; repeated calls keep returning EOF.
		if (source.peek() < 0) {
			return new Token(EOF, "", startLine, startColumn);
		}
		StringBuilder text = new StringBuilder();
		int type;
		char first = take(text);
		if (first == '/' && source.peek() == '*') {
			take(text);
			// Reads up to and with the closing "*/"; an unclosed comment runs to the end.
			int previous = -1;
			while (source.peek() >= 0) {
				char ch = take(text);
				if (previous == '*' && ch == '/') {
					break;
				}
				previous = ch;
			}
			type = COMMENT;
		} else if (first == '"' || first == '\'') {
			// An escaped quote does not end the string: 'a\'b' is one token. A newline ends it
			// without being taken, so it starts the next whitespace token.
			while (source.peek() >= 0 && source.peek() != first && source.peek() != '\n') {
				if (take(text) == '\\' && source.peek() >= 0) {
					take(text);
				}
			}
			// The closing quote belongs to the token only when present; an unclosed string has
			// none.
			if (source.peek() == first) {
				take(text);
			}
			type = STRING;
		} else if (first == '@') {
			// Example: "@font-face {" gives AT_KEYWORD "@font-face" at column 0, WHITESPACE " " at
			// column 10 and OPEN_BLOCK at column 11.
			while (source.peek() >= 0 && isNameChar((char) source.peek())) {
				take(text);
			}
			type = AT_KEYWORD;
		} else if (first == '{') {
			type = OPEN_BLOCK;
		} else if (first == '}') {
			type = CLOSE_BLOCK;
		} else if (first == ';') {
			type = SEMICOLON;
		} else if (Character.isWhitespace(first)) {
			while (source.peek() >= 0 && Character.isWhitespace((char) source.peek())) {
				take(text);
			}
			type = WHITESPACE;
		} else {
			// A '/' not followed by '*' also lands here. Since '/' is a mark, "a/b" splits into
			// "a" and "/b".
			while (source.peek() >= 0 && !isMark((char) source.peek())) {
				take(text);
			}
			type = OTHER;
		}
		return new Token(type, text.toString(), startLine, startColumn);
	}

	/** Reads one character into text and moves the position on; a newline starts the next line. */
	private char take(StringBuilder text) {
		// Callers check peek first, so read here always has a character.
		char c = (char) source.read();
		text.append(c);
		if (c == '\n') {
			line++;
			column = 0;
		} else {
			column++;
		}
		return c;
	}

	private static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || c == '-' || c == '_';
	}

	/** The characters that end a run of other characters: those that start another token. */
	private static boolean isMark(char c) {
		return c == '{' || c == '}' || c == ';' || c == '"' || c == '\'' || c == '@' || c == '/' || Character.isWhitespace(c);
	}

	/** One token: its type (one of the constants above), its text and where it starts. */
	public static final class Token {
		private final int type;
		private final String text;
		private final int line;
		private final int column;

		Token(int type, String text, int line, int column) {
			this.type = type;
			this.text = text;
			this.line = line;
			this.column = column;
		}

		public int getType() {
			return type;
		}

		public String getText() {
			return text;
		}

		public int getLine() {
			return line;
		}

		public int getColumn() {
			return column;
		}
	}
}
