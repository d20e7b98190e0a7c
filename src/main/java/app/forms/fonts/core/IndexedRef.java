/*
 * Holds an int index together with an AnchorTable, both set once by the constructor.
 */
package app.forms.fonts.core;

final class IndexedRef
{
	IndexedRef(int offset, AnchorTable tbl)
	{
		this.index = offset;
		this.target = tbl;
	}

	private int index;

	private AnchorTable target;
}
