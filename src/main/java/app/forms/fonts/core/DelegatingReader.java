/*
 * Forwards every FontSource accessor and the buffer setter to a wrapped FontSource, leaving only
 * writeLine for subclasses to implement.
 */
package app.forms.fonts.core;

abstract class DelegatingReader implements FontSource
{
	/**
	 * The wrapped source; every forwarded call goes to it, so it must be non-null before any of
	 * them.
	 */
	private FontSource reader;

	public DelegatingReader(FontSource reader)
	{
		this.reader = reader;
	}

	@Override
	public final ErrorReporter getErrorReporter()
	{
		return reader.getErrorReporter();
	}

	@Override
	public final StateHolder getReader()
	{
		return reader.getReader();
	}

	@Override
	public final void setBuffers(BufferStack value)
	{
		reader.setBuffers(value);
	}

	@Override
	public final PsNumberStack getOutput()
	{
		return reader.getOutput();
	}

	public abstract void writeLine(String str);

	@Override
	public final FontOptions getInput()
	{
		return reader.getInput();
	}
}
