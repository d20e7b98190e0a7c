package com.quanenix.imaging.internal.formats.svg.cssom;

/**
 * One top-level rule of a style sheet: its name (the at-keyword such as "@font-face", or the
 * selector text of a style rule) and where it starts in the source text.
 */
public final class CssRule {
	private final String name;
	private final int line;
	private final int column;

	public CssRule(String name, int line, int column) {
		this.name = name;
		this.line = line;
		this.column = column;
	}

	public String getName() {
		return name;
	}

	/** The 1-based line of the rule's first character. */
	public int getLine() {
		return line;
	}

	/** The 0-based position of the rule's first character in its line. */
	public int getColumn() {
		return column;
	}
}
