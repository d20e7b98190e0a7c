/*
 * Keeps one replaceable AbstractStream and hands it out wrapped in a new PixelStreamWrapper on
 * each openStream call. The no-argument constructor starts with a discarding stream that all
 * holders share.
 */
package app.forms.core.internal.streams;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.StreamSource;
import app.forms.imaging.core.PixelStreamWrapper;

public final class StreamHolder extends StreamSource
{
	/**
	 * This one instance is shared by every holder, so openStream can spot it by identity.
	 */
	private static final AbstractStream EMPTY_STREAM = new NullStream();

	private final boolean readOnly;

	private AbstractStream stream;

	public StreamHolder()
	{
		stream = EMPTY_STREAM;
		readOnly = false;
	}

	public StreamHolder(AbstractStream stream)
	{
		this(stream, false);
	}

	public StreamHolder(AbstractStream stream, boolean readOnly)
	{
		this.stream = stream;
		this.readOnly = readOnly;
	}

	public boolean isReadOnly()
	{
		return this.readOnly;
	}

	@Override
	public PixelStreamWrapper openStream()
	{
		AbstractStream current;
		// The flag passed on is false for the shared empty stream whatever readOnly holds, and
		// equals readOnly for any other stream.
		return new PixelStreamWrapper(current = this.stream, current != EMPTY_STREAM && this.readOnly);
	}

	public void setStream(AbstractStream stream)
	{
		this.stream = stream;
	}

	public AbstractStream getStream()
	{
		return this.stream;
	}
}
