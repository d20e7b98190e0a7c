package app.forms.fonts.core;

/**
 * A lookup subtable of a type or format the lookup readers do not parse: it keeps where the
 * subtable starts and its format number, and reads nothing, so the lookup's list of subtables
 * still has one entry per offset.
 */
class AnchorPlusTwo extends LimitedStream
{
	private final int format;

	AnchorPlusTwo(long offset, int format)
	{
		// The format number is passed to the base as well as kept here.
		super(offset, format);
		this.format = format;
	}

	/** The format number read at the start of the subtable. */
	public final int getFormat()
	{
		return format;
	}

	/**
	 * Loading this subtable reads nothing, so it can never fail.
	 */
	@Override
	void readTable(FontDataInput input, Class<? extends Object> type)
	{
		// The subtable's data is not interpreted.
	}
}
