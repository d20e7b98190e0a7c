/*
 * ExtNode holding a Point2 array and its own Rect2; the no-argument constructor uses key 86.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class RowNode extends ExtNode
{
	private Point2[] table;
	private Rect2 visitor = new Rect2();

	public RowNode()
	{
		super(86);
	}

	public RowNode(Frame2 data)
	{
		super(data);
	}

	public final Rect2 getVisitor()
	{
		return visitor;
	}

	public final Point2[] getTable()
	{
		return table;
	}

	public final void setTable(Point2[] value)
	{
		table = value;
	}

	/**
	 * Passes the owned Rect2 to copyTo on source without keeping source.
	 */
	public final void accept(Rect2 source)
	{
		source.copyTo(visitor);
	}
}
