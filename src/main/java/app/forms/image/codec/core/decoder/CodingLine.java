/*
 * Pairs an integer position with a SampleSet. The plain constructor leaves the set null;
 * extendWith sets the position, attaches a new SampleSet and returns the same line.
 */
package app.forms.image.codec.core.decoder;

import app.imaging.engine.image.raster.base.bitmap.SampleSet;

public class CodingLine extends CodecMarker
{
	public int getPosition()
	{
		return position;
	}

	public SampleSet getNext()
	{
		return next;
	}

	public void setPosition(int value)
	{
		if (position != value)
		{
			this.position = value;
		}
	}

	public CodingLine extendWith(int value)
	{
		this.setPosition(value);
		this.next = new SampleSet();
		return this;
	}

	public CodingLine()
	{
		this.setPosition(0);
		this.next = null;
	}

	private int position;

	private SampleSet next;
}
