/*
 * Orders NodeCursor objects by the document order of their current nodes, through one shared
 * instance. A left argument that is not a NodeCursor sorts first, and otherwise a right one that
 * is not does. Result 1 from compareDocumentOrder maps to -1, 2 maps to 0, and any other result
 * maps to 1.
 */
package lib.shared.core.runtime.port.system.xml;

import java.util.Comparator;

final class NodeOrderComparator implements Comparator
{
	public static NodeOrderComparator INSTANCE;

static
{
	NodeOrderComparator.INSTANCE = new NodeOrderComparator();
}

private NodeOrderComparator()
{
}

@Override
public final int compare(Object leftObj, Object rightObj)
{
	NodeCursor left = null;
	
	if (leftObj instanceof NodeCursor)
	{
		left = (NodeCursor) leftObj;
	}
	NodeCursor right = null;
	if (rightObj instanceof NodeCursor)
	{
		right = (NodeCursor) rightObj;
	}
	if (left == null)
	{
		return -1;
	}
	if (right == null)
	{
		return 1;
	}
	switch (left.getCurrent().compareDocumentOrder(right.getCurrent()))
	{
		case 1:
		{
			return -1;
		}
		case 2:
		{
			return 0;
		}
		default:
		{
			return 1;
		}
	}
}

}
