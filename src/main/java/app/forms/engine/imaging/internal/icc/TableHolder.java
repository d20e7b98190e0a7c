/*
 * Pairs its own copy of a TagEntry with a Tag that is attached later through setReader. getReader
 * returns null until then.
 */
package app.forms.engine.imaging.internal.icc;

final class TableHolder
{
	private TagEntry writer;
	private app.forms.lib.graphics.impl.core.icc.Tag reader;

	public TableHolder(final TagEntry tagEntry)
	{
		super();
		this.writer = new TagEntry();
		// Copying the fields means later changes to the caller's entry do not affect this holder.
		tagEntry.copyTo(this.writer);
		this.reader = null;
	}

	public final app.forms.lib.graphics.impl.core.icc.Tag getReader()
	{
		return this.reader;
	}

	public final TagEntry getWriter()
	{
		return this.writer;
	}

	public final void setReader(app.forms.lib.graphics.impl.core.icc.Tag obj)
	{
		this.reader = obj;
	}
}
