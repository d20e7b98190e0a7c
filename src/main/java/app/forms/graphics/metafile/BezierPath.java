/*
 * An abstract path builder that keeps a current point, a list of subpath nodes and index markers,
 * while subclasses supply the drawing, shape and placement operations. addCurve turns (control,
 * end) point pairs into cubic Bézier triples starting at the current point and passes them to
 * emitCurve. reorderNodes walks the nodes in list order and in comparator order together, assigns
 * each node a slot, and reports the results through placeNode and applyOrder.
 */
package app.forms.graphics.metafile;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

public abstract class BezierPath
{
	protected BezierPath()
	{
		super();
	}

	abstract void setRegion(final RectRegion pathRegion);

	final int getCurrentX()
	{
		return currentX;
	}

	abstract void setMode(final int mode);

	final int getCurrentY()
	{
		return currentY;
	}

	final void setCurrent(final int pointX, final int pointY)
	{
		currentX = pointX;
		currentY = pointY;
	}

	/**
	 * Converts pairs of control and end points into cubic curve triples,
	 * starting at the current point.
	 */
	final void addCurve(final Point[] points)
	{
		// The points must come in (control, end) pairs, because an odd count makes points[loop]
		// run past the array. Each pair yields three output points.
		final Point[] exPoints = new Point[3 * (points.length / 2)];
		int curX = this.currentX;
		int curY = this.currentY;

		for (int loop = 0, inLoop = 0; loop < points.length; loop++)
		{
			final Point first = points[loop];
			loop++;

			// The first control point lies two thirds of the way from the current point toward the
			// pair's control point. For example, current (0,0) and control (3,3) give (2,2), and
			// with end (6,0) the second control point is 6 + (3 - 6) * 2 / 3 = 4, giving (4,2).
			// Integer division truncates toward zero.
			exPoints[inLoop++] = new Point(
				(curX + ((first.x - curX) * 2) / 3),
				(curY + ((first.y - curY) * 2) / 3)
			);

			curX = points[loop].x;
			curY = points[loop].y;

			exPoints[inLoop++] = new Point(
				(curX + ((first.x - curX) * 2) / 3),
				(curY + ((first.y - curY) * 2) / 3)
			);

			// The end point object itself is stored, not copied. addCurve does not move
			// currentX/currentY; only its local copies advance.
			exPoints[inLoop++] = points[loop];
		}

		emitCurve(exPoints);
	}

	final SubpathNode getNode(final int i)
	{
		return (SubpathNode) subpaths.get(i);
	}

	final void moveTo(final Point point)
	{
		currentX = point.x;
		currentY = point.y;
	}

	abstract void reset();

	abstract void endShape();

	abstract void appendShape(final Shape shape);

	abstract void setTransform(final AffineTransform ctm);

	abstract void drawImage(final BufferedImage image, final Rectangle rcv, final Rectangle rds);

	abstract void setFillMode(final int mode);

	/**
	 * Walks the nodes in list order and in ORDER order together. A list node takes the lowest free
	 * slot while it starts before the next sorted node's end; otherwise that sorted node's slot is
	 * freed and placeNode receives its end plus the number of nodes already released.
	 */
	void reorderNodes()
	{
		// Both arrays have size + 1 entries, so node.index must stay within 0..size for the order
		// writes.
		final int[] order = new int[subpaths.size() + 1];
		final ArrayList nodes = new ArrayList(subpaths);
		Collections.sort(nodes, SubpathNode.ORDER);

		final SubpathNode[] nlist = new SubpathNode[subpaths.size() + 1];
		int i = 0;
		int j = 0;
		int k = 0;

		while (i < subpaths.size() && j < nodes.size())
		{
			final SubpathNode aNode = getNode(i);
			final SubpathNode bNode = (SubpathNode) nodes.get(j);

			if (aNode.start < bNode.end)
			{
				i++;

				// The merge loop searches free slots from 1 and stores k itself. The leftover
				// loops below search from 0 and store k + 1.
				for (k = 1; (nlist[k] != null); k++);

				nlist[k] = aNode;
				order[aNode.index] = k;
			}
			else
			{
				// This search depends on bNode having been put into nlist by an earlier pass of
				// the first branch.
				for (k = 1; (nlist[k] != bNode); k++);

				placeNode(bNode.end + j, bNode.index);

				nlist[k] = null;
				j++;
			}
		}

		while (i < subpaths.size())
		{
			final SubpathNode xnode = getNode(i);

			for (k = 0; (nlist[k] != null); k++);

			nlist[k] = xnode;
			order[xnode.index] = (k + 1);
			i++;
		}

		while (j < subpaths.size())
		{
			final SubpathNode ynode = (SubpathNode) nodes.get(j);

			for (k = 0; (nlist[k] != ynode); k++);

			placeNode((ynode.end + j), ynode.index);

			nlist[k] = null;
			j++;
		}

		// For each node index, order holds the slot number recorded for it.
		applyOrder(order);
	}

	abstract void placeNode(final int i, final int nidx);

	abstract void applyOrder(final int[] order);

	abstract void emitCurve(final Point[] exPoints);

	private Hashtable attributes = new Hashtable();

	ArrayList subpaths = new ArrayList();
	int firstIndex = (-1);
	int lastIndex = (-1);
	int currentIndex = (-1);
	private int currentX = 0;
	private int currentY = 0;


	static final class SubpathNode
	{
		public static final Comparator ORDER;
		int start;
		int index;
		int end;

		static
		{
			new RecordIndexComparator();
			ORDER = new RecordYComparator();
		}
	}
}
