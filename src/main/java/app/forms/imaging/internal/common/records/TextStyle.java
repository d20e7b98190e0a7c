/*
 * Describes a run of text: font name and size, bold flag, line count, a long start offset and
 * letter spacing, and a Box matrix stored by reference; toString delegates to ObjectDescriber.
 */
package app.forms.imaging.internal.common.records;

import app.forms.core.internal.common.helpers.ObjectDescriber;
import app.forms.imaging.drawing.Box;

public class TextStyle {
	/**
	 * Start offset and letter spacing are longs while font size and line count are ints; the
	 * setters store values as given, with no range checks.
	 */
	private long startOffset;
	private int fontSize;
	private String fontName;
	private long letterSpacing;
	private Box matrix;
	private int lineCount;
	private boolean bold;

	public final void setMatrix(Box value) {
		this.matrix = value;
	}

	public final void setFontSize(int value) {
		this.fontSize = value;
	}

	public final boolean isBold() {
		return bold;
	}

	public final void setStartOffset(long value) {
		this.startOffset = value;
	}

	public final void setBold(boolean value) {
		this.bold = value;
	}

	public final void setFontName(String value) {
		this.fontName = value;
	}

	public final void setLetterSpacing(long value) {
		this.letterSpacing = value;
	}
	
	public final long getStartOffset() {
		return startOffset;
	}
	
	public final void setLineCount(int value) {
		this.lineCount = value;
	}
	
	public final int getLineCount() {
		return lineCount;
	}
	
	@Override
	public String toString() {
		return ObjectDescriber.describe(this);
	}
	
	public final String getFontName() {
		return fontName;
	}
}
