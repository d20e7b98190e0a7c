/*
 * Links a node to its parent and holds a fixed-size array of PixOrCopy children.
 */
package app.forms.engine.imaging.formats.core.lossless;

public class TreeNode
{
	private int depth;
	private TreeNode parent;
	private PixOrCopy[] children;

	/**
	 * The argument only sizes the children array; the depth field stays 0 until setDepth is
	 * called.
	 */
	TreeNode(int depth)
	{
		this.children = new PixOrCopy[depth];
	}

	final int getDepth()
	{
		return depth;
	}

	final void setDepth(int depth)
	{
		this.depth = depth;
	}

	final void setParent(TreeNode parent)
	{
		this.parent = parent;
	}

	final PixOrCopy[] getChildren()
	{
		return children;
	}

	final TreeNode getParent()
	{
		return parent;
	}
}
