/*
 * Answers size queries about a PsNumberStack held by reference, so each answer reflects the
 * stack's size at the moment of the call.
 */
package app.forms.fonts.core;

final class ByteCounter
{
	public ByteCounter(PsNumberStack stackCopy)
	{
		this.source = stackCopy;
	}

	public final boolean hasAtLeast(int count)
	{
		return this.source.size() >= count;
	}

	private PsNumberStack source;

	public final boolean hasAny()
	{
		return this.source.size() > 0;
	}

	public final boolean hasAtLeastTwo()
	{
		return hasAtLeast(2);
	}
}
