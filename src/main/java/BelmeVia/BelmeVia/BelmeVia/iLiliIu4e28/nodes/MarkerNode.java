/*
 * BaseNode2 with no state, always built with the fixed key 61.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class MarkerNode extends BaseNode2
{
	public MarkerNode()
	{
		super(61);
	}
}
