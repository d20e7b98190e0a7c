/*
 * Holds per-character measurement records for one text, tagged with the paint object and scale
 * they were taken with. setText reallocates the record array, one slot per character, when the
 * text, paint or scale changes. Callers store measurements with copyWord, read them with getWord,
 * and use isRangeValid to check that every record in a span is marked valid.
 */
package app.forms.content.elements;

import app.forms.core.util.base.TypedCollection;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.runtime.core.system.ByteStream;

class WordCache
{
	private String				text;
	private app.forms.engine.fonts.PdfObject			paint;
	private float				scale;

	public WordCache()
	{
	}

	/**
	 * One character's cached values; valid tells whether they have been filled in.
	 */
	public static class Word extends TypedCollection<Word>
	{
		public boolean				valid;
		public double				top;
		public double				width;
		public double				height;

		public final void copyTo(Word dst)
		{
			dst.valid = this.valid;
			dst.top = this.top;
			dst.width = this.width;
			dst.height = this.height;
		}

		public final Word copy()
		{
			Word copy = new Word();
			copyTo(copy);
			return copy;
		}

		@Override
		public Object clone()
		{
			return copy();
		}

		@Override
		public Object produce()
		{
			return copy();
		}

		public static Word EMPTY = new Word();

		@Override
		public boolean equals(Object obj)
		{
			if (ByteStream.isSameReference(null, obj))
				return false;
			else if (ByteStream.isSameReference(this, obj))
				return true;
			else if (!(obj instanceof Word))
				return false;

			Word w = (Word) obj;

			// Two records are equal when all four fields match.
			return w.valid == valid && w.top == top && w.width == width && w.height == height;
		}
	}

	private Word[]	words;

	public final Word getWord(int idx)
	{
		// Indexes past the end get the shared EMPTY record.
		if (idx > words.length - 1)
			return Word.EMPTY;

		return words[idx];
	}

	final void copyWord(int idx, Word src)
	{
		src.copyTo(words[idx]);
	}

	public final void setText(String value, app.forms.engine.fonts.PdfObject paint, float scale)
	{
		// text == null catches the first call; after that, a text that is not the same reference,
		// a different paint object or a different scale starts a new array, so old measurements
		// are dropped.
		if (text == null || !ByteStream.isSameReference(text, value) || this.paint != paint || this.scale != scale)
		{
			this.text = value;
			this.paint = paint;
			this.scale = scale;

			words = ArrayUtils.createArray(Word.class, text.length());
		}
	}

	/**
	 * True only when every index from begin to end inclusive is inside the array and valid; when
	 * begin is greater than end the loop does not run and the result is true.
	 */
	final boolean isRangeValid(int begin, int end)
	{
		for (int k = begin; k <= end; ++k)
		{
			if (k > words.length - 1)
				return false;

			if (!words[k].valid)
				return false;
		}

		return true;
	}
}
