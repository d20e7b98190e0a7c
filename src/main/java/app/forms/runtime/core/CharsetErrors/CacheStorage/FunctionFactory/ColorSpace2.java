/*
 * A red-black tree whose nodes also carry subtree sizes, with ordering and node creation taken
 * from the ops object, used as TreeOps. insert walks down with searchPath, recording each node and
 * its sibling, links in a new red node, adds one to each ancestor's size, and then recolors or
 * rotates along that recorded path. modCount goes up on each insert that adds a node.
 * TreeEnumerator walks the nodes with an ArrayStack and throws from advance and reset once
 * modCount has changed. Each TreeNode packs its color and subtree size into one long.
 */
package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.core.system.ObjectDisposedException;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.core.system.SystemFailureException;
import app.forms.runtime.core.system.NotImplementedException;
import app.forms.core.util.base.TypedCollection;

public class ColorSpace2
{
	public static class TreeEnumerator extends TypedCollection<TreeEnumerator> implements ResettableIterator<ColorSpace2.TreeNode>, app.forms.runtime.core.system.Disposable2
	{
		private static boolean assertionsDisabled = true;

		private ColorSpace2 tree;
		/**
		 * The tree's modCount as it was when this enumerator was made; checkModCount compares the
		 * two.
		 */
		private long modCount;
		private ArrayStack<ColorSpace2.TreeNode> stack;
		/**
		 * When stack is null and this is set, advance takes it over as the working stack instead
		 * of starting a fresh walk from the root.
		 */
		private ArrayStack<ColorSpace2.TreeNode> spareStack;

		public TreeEnumerator()
		{
		}

		TreeEnumerator(ColorSpace2 tree)
		{
			this();
			this.tree = tree;
			modCount = tree.modCount;
		}

		private void checkModCount()
		{
			// dispose nulls the tree, so any later advance or reset on a disposed enumerator
			// throws here.
			if(tree == null)
			{
				throw new ObjectDisposedException("enumerator");
			}
			if(modCount != tree.modCount)
			{
				throw new InvalidOperationException("tree modified");
			}
		}

		@Override
		public TreeEnumerator produce()
		{
			TreeEnumerator result = new TreeEnumerator();
			this.copyTo(result);
			return result;
		}

		public void copyTo(TreeEnumerator target)
		{
			target.tree = tree;
			target.modCount = modCount;
			target.stack = stack;
			target.spareStack = spareStack;
		}

		@Override
		public Object clone()
		{
			return produce();
		}

		@Override
		public void dispose()
		{
			tree = null;
			stack = null;
		}

		@Override
		public boolean equals(Object other)
		{
			if(!assertionsDisabled && other == null) throw new AssertionError();
			if(ByteStream.isSameReference(null, other))
			{
				return false;
			}
			if(ByteStream.isSameReference(this, other))
			{
				return true;
			}
			if(!(other instanceof TreeEnumerator))
			{
				return false;
			}
			TreeEnumerator casted = (TreeEnumerator) other;
			return ByteStream.equalsNullSafe(casted.tree, tree) && casted.modCount == modCount && ByteStream.equalsNullSafe(casted.stack, stack) && ByteStream.equalsNullSafe(casted.spareStack, spareStack);
		}

		@Override
		public boolean hasNext()
		{
			return this.advance();
		}

		@Override
		public int hashCode()
		{
			int hash = 0;
			hash = hash * 31 + (tree == null ? 0 : tree.hashCode());
			// Folds the high and low 32 bits of the long count into one int.
			hash = hash * 31 + (int) (modCount ^ modCount >>> 32);
			hash = hash * 31 + (stack == null ? 0 : stack.hashCode());
			hash = hash * 31 + (spareStack == null ? 0 : spareStack.hashCode());
			return hash;
		}

		@Override
		public ColorSpace2.TreeNode next()
		{
			// Reads the top of the stack without moving, so it needs a preceding hasNext that
			// returned true.
			return (ColorSpace2.TreeNode) stack.peek();
		}

		/**
		 * The stack holds the nodes still to visit, and its top is the current node. The first
		 * call pushes the root and its chain of right children. Each later call pops the current
		 * node, then pushes its left child and that child's right chain. Keys that compare
		 * negative go right, so this right-to-left walk visits keys from lowest to highest.
		 * Example, root 5 with right 3 and left 8: [5,3] gives 3, then 5, then [8] gives 8, then
		 * false.
		 */
		final boolean advance()
		{
			this.checkModCount();
			if(stack == null)
			{
				if(tree.root == null)
				{
					return false;
				}
				if(spareStack != null)
				{
					stack = spareStack;
					spareStack = null;
					return stack.size() == 0 ? false : true;
				}
				stack = new ArrayStack<>();
			}
			else
			{
				if(stack.size() == 0)
				{
					return false;
				}
				ColorSpace2.TreeNode n = (ColorSpace2.TreeNode) stack.pop();
				n = n.left;
				while(n != null)
				{
					stack.push(n);
					n = n.right;
				}
				return stack.size() == 0 ? false : true;
			}
			ColorSpace2.TreeNode n = tree.root;
			while(n != null)
			{
				stack.push(n);
				n = n.right;
			}
			return stack.size() == 0 ? false : true;
		}

		@Override
		public void remove()
		{
			throw new NotImplementedException();
		}

		@Override
		public void reset()
		{
			this.checkModCount();
			// Dropping the stack makes the next advance restart from the root.
			stack = null;
		}
	}
	// END TYPE ColorSpace2.TreeEnumerator

	private Object ops;
	/**
	 * Not raised when insert returns an existing match, so enumerators stay valid across such
	 * calls.
	 */
	private long modCount;
	private ColorSpace2.TreeNode root;

	public ColorSpace2(Object ops)
	{
		this.ops = ops;
	}

	public final ColorSpace2.TreeEnumerator enumerator()
	{
		return new ColorSpace2.TreeEnumerator(this);
	}

	public final <T> ColorSpace2.TreeNode find(T obj)
	{
		TreeOps treeOps = (TreeOps) ops;
		ColorSpace2.TreeNode n = root;
		int comp;
		// A negative compare goes right and a positive one goes left; the loop stops at a match,
		// or at null, which is what a missing key returns.
		while(n != null && (comp = treeOps.compare(obj, n)) != 0)
		{
			if(comp < 0)
			{
				n = n.right;
			}
			else
			{
				n = n.left;
			}
		}
		return n;
	}

	public final <T> ColorSpace2.TreeNode insert(T key, TreeNode node)
	{
		if(root == null) {
			// Empty tree: the new node becomes the root.
			if(node == null) node = ((TreeOps)ops).createNode(key);
			root = node;
			// A fresh node starts red with size 1 because TreeNode bits start at 2; the root is
			// forced black.
			root.setBlack(true);
			modCount++;
			return root;
		}
		// 1 Get the search path, check if key already exists. Return the existing node if so.
		ResizableList<ColorSpace2.TreeNode> path = new ResizableList<>();
		// path holds the root at index 0, then for each step down the untaken sibling at an odd
		// index and the chosen child at the next even index. It always has odd length, and its
		// last slot is the match or null.
		int comp = searchPath(key, path);
		// A match leaves the tree and modCount untouched.
		ColorSpace2.TreeNode ret = (ColorSpace2.TreeNode) path.getElement(path.size() - 1);
		if(ret != null)
		{
			return ret;
		}
		// 2 Create and insert new node.
		if(node == null) node = ((TreeOps)ops).createNode(key);
		// Set new node to end.
		path.setAt(path.size() - 1, node);
		// Fetch parent.
		ColorSpace2.TreeNode parent = (ColorSpace2.TreeNode) path.getElement(path.size() - 3);
		// The parent sits at size-3 because the new node's sibling occupies size-2; a negative
		// compare makes the new node the right child, as in find.
		if(comp < 0)
		{
			parent.right = node;
		}
		else
		{
			parent.left = node;
		}
		// Update path sizes.
		for(int i = 0; i < path.size() - 2; i += 2)
		{
			((ColorSpace2.TreeNode)path.getElement(i)).setSize(((ColorSpace2.TreeNode)path.getElement(i)).size() + 1);
		}
		// 3 Balance the 234 tree.
		if(!parent.isBlack())
		{
			// 3.1 Recolor up the path while the parent's sibling is red.
			int i = path.size() - 1;
			int j;
			do
			{
				// j = i-3 is the uncle, the sibling recorded beside the parent; a null or black
				// uncle calls for a rotation and a red one for recoloring.
				j = i - 3;
				if(path.getElement(j) == null || ((ColorSpace2.TreeNode) path.getElement(j)).isBlack())
				{
					ColorSpace2.TreeNode child = (ColorSpace2.TreeNode) path.getElement(i);
					parent = (ColorSpace2.TreeNode) path.getElement(i - 2);
					ColorSpace2.TreeNode grandParent = (ColorSpace2.TreeNode) path.getElement(i - 4);
					// 3.2 Grab old grand parent size for later.
					long oldSize = grandParent.size();
					// 3.3 Upward rotation.
					boolean pr = parent == grandParent.right;
					boolean cr = child == parent.right;
					// In the line cases the child is on the same side as the parent and the parent
					// becomes the subtree top; in the triangle cases the child does. child is
					// reassigned so it always names the new top.
					if(pr && cr)
					{
						// Line rotation.
						grandParent.right = parent.left;
						parent.left = grandParent;
						child = parent;
					}
					else if(pr)
					{
						// Triangle rotation.
						grandParent.right = child.left;
						child.left = grandParent;
						parent.left = child.right;
						child.right = parent;
					}
					else if(!cr)
					{
						// Line rotation.
						grandParent.left = parent.right;
						parent.right = grandParent;
						child = parent;
					}
					else
					{
						// Triangle rotation.
						grandParent.left = child.right;
						child.right = grandParent;
						parent.right = child.left;
						child.left = parent;
					}
					// 3.4 Repair.
					// 3.4.1 Fix grandparent size and color.
					grandParent.updateSize();
					// Sizes are fixed bottom up: grandParent now sits below the new top, so its
					// size is recomputed first, then the parent's when the parent is not the top.
					// replaceChild sizes the top last and links it where grandParent was, under
					// index i-6, or at the root when i is 4.
					grandParent.setBlack(false);
					// 3.3.2 Fix parent size.
					if(child != parent)
					{
						parent.updateSize();
					}
					// 3.3.3 Fix child color.
					child.setBlack(true);
					// 3.3.4 Replace.
					replaceChild(i == 4 ? null : (ColorSpace2.TreeNode) path.getElement(i - 6), grandParent, oldSize, child);
					break;
				}
				((ColorSpace2.TreeNode) path.getElement(j)).setBlack(true);
				((ColorSpace2.TreeNode) path.getElement(i - 2)).setBlack(true);
				// With uncle and parent now black, the walk moves up to the grandparent. At index
				// 0 that is the root, which stays black and ends the loop; otherwise it turns red,
				// and the loop continues while its own parent at i-2 is red.
				i -= 4;
				if(i == 0)
				{
					break;
				}
				((ColorSpace2.TreeNode) path.getElement(i)).setBlack(false);
			}
			while(!((ColorSpace2.TreeNode) path.getElement(i - 2)).isBlack());
		}
		if(!root.isBlack())
		{
			// Enforces the red-black rule that the root is black after every insert.
			throw new SystemFailureException("Internal error: root is not black");
		}
		modCount++;
		return node;
	}

	public final int size()
	{
		ColorSpace2.TreeNode n = root;
		if(n == null)
		{
			return 0;
		}
		// Reads the node count from the root's stored subtree size instead of walking the tree.
		return (int) n.size();
	}

	// Records the root, then each sibling/child pair along the search path; returns the last comparison.
	private <T> int searchPath(T key, ResizableList<ColorSpace2.TreeNode> stack)
	{
		TreeOps treeOps = (TreeOps) ops;
		int comp = 0;
		ColorSpace2.TreeNode n = root;
		if(stack != null)
		{
			// With a null root the path is just [null] and the result is 0; insert handles an
			// empty tree before calling this.
			stack.add4(n);
		}
		while(n != null && (comp = treeOps.compare(key, n)) != 0)
		{
			ColorSpace2.TreeNode other;
			// other is the branch not taken, stored before the next node so that insert can find
			// each node's uncle.
			if(comp < 0)
			{
				other = n.left;
				n = n.right;
			}
			else
			{
				other = n.right;
				n = n.left;
			}
			if(stack != null)
			{
				stack.add4(other);
				stack.add4(n);
			}
		}
		return comp;
	}

	private void replaceChild(ColorSpace2.TreeNode parent, ColorSpace2.TreeNode child, long oldSize, ColorSpace2.TreeNode newNode)
	{
		// A rotation must keep the subtree's node count, so the new top's recomputed size has to
		// equal the old grandparent's.
		if(newNode != null && newNode.updateSize() != oldSize)
		{
			throw new SystemFailureException("Internal error: rotation");
		}
		// The old grandparent is looked up under parent by reference; if parent holds it on
		// neither side, the path was wrong.
		if(child == root)
		{
			root = newNode;
		}
		else if(child == parent.right)
		{
			parent.right = newNode;
		}
		else if(child == parent.left)
		{
			parent.left = newNode;
		}
		else
		{
			throw new SystemFailureException("Internal error: path error");
		}
	}

	public static interface TreeOps<T>
	{
		ColorSpace2.TreeNode createNode(T obj);

		/**
		 * A negative result sends obj to the node's right, a positive one to its left, and 0 is a
		 * match.
		 */
		int compare(T obj, ColorSpace2.TreeNode node);
	}

	public static abstract class TreeNode
	{
		public ColorSpace2.TreeNode right;
		public ColorSpace2.TreeNode left;
		/**
		 * Bit 0 is the black flag and bits 1 to 31 hold the subtree size, so the start value 2
		 * means red with size 1.
		 */
		private long bits = 0x2;

		public void setBlack(boolean black)
		{
			bits = black ? (bits & 0xffffffffl) | 0x1l : (bits & 0xffffffffl) & ~0x1l;
		}

		public long updateSize()
		{
			setSize(1);
			if(right != null)
			{
				// Adds the children's stored sizes rather than counting nodes, so the children
				// must already be correct.
				setSize(size() + right.size());
			}
			if(left != null)
			{
				setSize(size() + left.size());
			}
			return size();
		}

		public long size()
		{
			return (bits & 0xffffffffl) >> 1;
		}

		public void setSize(long size)
		{
			// Example: size 5 on a black node gives 5<<1 | 1 = 11, and size reads 11>>1 = 5; the
			// 32-bit mask drops any size bits from 2^31 up.
			bits = 0xffffffffl & size << 1 | bits & 0xffffffffl & 0x1l;
		}

		public boolean isBlack()
		{
			return ((bits & 0xffffffffl) & 0x1l) == 1;
		}
	}
}
// END TYPE ColorSpace2
