package app.forms.fonts.core;

import java.io.InputStream;
import app.forms.core.internal.platform.system.io.AbstractStream;

/**
 * Represents an abstract font.
 *
 * <p>This is the base class for all fonts, and defines the methods required to implement a font.</p>
 */
public abstract class AbstractFont
{
	/**
	 * Gets the font stream. Must be overridden by fonts that can be read.
	 *
	 * @return The stream this font is read from.
	 */
	protected AbstractStream getFontStream()
	{
		// Fonts that cannot be read keep this default, so openStream fails for them with this
		// exception.
		throw new UnsupportedOperationException("getFontStream method should be overridden");
	}

	/**
	 * Initializes a new instance of the {@link AbstractFont} class.
	 */
	public AbstractFont()
	{
	}

	/**
	 * Returns a copy of this font.
	 *
	 * @return an object containing a copy of this one.
	 */
	public abstract Object copy();

	/**
	 * Opens a stream to the font.
	 *
	 * @return an open stream to the font.
	 */
	public InputStream openStream()
	{
		// Opens a new stream each call; the caller owns and closes it.
		return AbstractStream.toInputStream(getFontStream());
	}

	/**
	 * Tells whether a reader that took a stream from getFontStream closes it when done: every
	 * call opens a new stream over the font's source, so the reader owns it.
	 *
	 * @return true.
	 */
	public boolean ownsStream()
	{
		return true;
	}

	/**
	 * Determines if the font source is available for reading.
	 *
	 * @return true by default.
	 */
	public boolean isAvailable()
	{
		// Subclasses override this when their source can be missing.
		return true;
	}

	/**
	 * Gets the length of the font in its encoded form.
	 *
	 * @return The font length.
	 */
	public long getLength()
	{
		// Zero until setLength is called; it is never derived from the stream.
		return length;
	}

	private long length;

	/**
	 * Sets the font length.
	 *
	 * @param value The new font length to set.
	 */
	public void setLength(long value)
	{
		length = value;
	}
}
