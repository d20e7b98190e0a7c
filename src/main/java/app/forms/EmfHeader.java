package app.forms;

/**
 * Holds a single int fixed at construction.
 */
public final class EmfHeader extends PdfBase
	{
	private int  reserved = 0;

	private int  value;

	public EmfHeader ( final int value )
		{
		super ();
		this.value = value;
		}

	/**
	 * @return the value given to the constructor.
	 */
	public final int  getValue ()
		{
		return this.value;
		}
	}
