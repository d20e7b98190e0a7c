/*
 * Table base that also stores a length limit beside its offset.
 */
package app.forms.fonts.core;

public abstract class LimitedStream extends TableBase
{
	private int limit;

	LimitedStream(long offset, int length)
	{
		super(offset);

		limit = length;
	}
}
