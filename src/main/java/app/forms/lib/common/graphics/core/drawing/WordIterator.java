/*
 * Splits a string into maximal runs whose characters all give the same CharCategory.isLower
 * result, one run per hasNext call; the segment's whitespace flag holds that result, not a
 * whitespace test.
 */
package app.forms.lib.common.graphics.core.drawing;

import app.forms.core.collections.Cursor;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.CharCategory;

public class WordIterator implements Cursor {

    private WordSegment segment;

	public WordSegment getSegment() {
		return segment;
	}
	
	public static class WordSegment {

		private TextBuilder builder;
		private boolean whitespace;
		
		public String getText() {
			return builder.toString();
		}
		
		public WordSegment(boolean whitespace) {
			builder = new TextBuilder();
			this.whitespace = whitespace;
		}
		
		final void append(char value) {
			builder.appendObject(value);
		}
		
        public boolean isWhitespace() {
			return whitespace;
		}
	}

	public WordIterator(String text2) {
		text = text2;
		length = text2.length();
	}

	private String text;
	/**
	 * Index of the last character consumed; -1 before the first call.
	 */
	private int position = -1;
	private int length;

	@Override
	public void dispose() {
		text = null;
	}

	/**
	 * Each call advances, so calling it twice skips a segment, while next only returns the current
	 * one. Example: "ABcd" yields "AB", then "cd", then false with position 3; empty text returns
	 * false at once since -1 equals length - 1.
	 */
	@Override
	public boolean hasNext() {
		if (position == length - 1){
			return false;
		}
		++position;
		{
			char c = text.charAt(position);
			segment = new WordSegment(CharCategory.isLower(c));
			segment.append(c);
		}
		// extend the segment while the following chars fall in the same category
		char[] cd = new char[]{(char) 0};
		while (position + 1 < length){
			cd[0] = text.charAt(position + 1);
			boolean isLower = CharCategory.isLower(cd[0]);
			if ((segment.isWhitespace() && isLower) || !segment.isWhitespace() && !isLower){
				segment.append(cd[0]);
				++position;
			}
			else{
				break;
			}
		}
		return true;
	}

	@Override
	public Object next() {
		return getSegment();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

}
