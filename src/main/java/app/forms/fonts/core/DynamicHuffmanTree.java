package app.forms.fonts.core;

import app.forms.runtime.core.system.ByteStream;
import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * Adaptive Huffman tree kept in a flat array: node 1 is the root, nodes charactersCount to
 * 2*charactersCount-1 are leaves, and node i's children start at 2*i. Index 0 is unused and stays
 * at weight 0.
 */
class DynamicHuffmanTree {

	/**
	 * Represents node of <see cref="DynamicHuffmanTree"/>
	 */
	public static class Node
			extends app.forms.core.util.base.TypedCollection<app.forms.fonts.core.DynamicHuffmanTree.Node> {
		/**
		 * Gets or sets parent node index
		 */
		public short parent;

		/**
		 * Gets or sets left child index
		 */
		public short left;

		/**
		 * Gets or sets right child index
		 */
		public short right;

		/**
		 * Gets or sets weight of node
		 */
		public int weight;

		/**
		 * Gets or sets symbol of node
		 */
		public short symbol;

		@Override
		public Node produce() {
			app.forms.fonts.core.DynamicHuffmanTree.Node result = new app.forms.fonts.core.DynamicHuffmanTree.Node();
			this.copyTo(result);
			return result;
		}

		public void copyTo(app.forms.fonts.core.DynamicHuffmanTree.Node result) {
			result.parent = this.parent;
			result.left = this.left;
			result.right = this.right;
			result.symbol = this.symbol;
			result.weight = this.weight;
		}

		@Override
		public Object clone() {
			return produce();
		}

		@Override
		public boolean equals(Object other) {
			if (app.forms.runtime.core.system.ByteStream.isSameReference(null, other)) {
				return false;
			}
			if (app.forms.runtime.core.system.ByteStream.isSameReference(this, other)) {
				return true;
			}
			if (!(other instanceof app.forms.fonts.core.DynamicHuffmanTree.Node)) {
				return false;
			}
			app.forms.fonts.core.DynamicHuffmanTree.Node node = (app.forms.fonts.core.DynamicHuffmanTree.Node) ((other) instanceof app.forms.fonts.core.DynamicHuffmanTree.Node
					? other
					: null);
			return node.parent == this.parent && node.left == this.left && node.right == this.right
					&& node.symbol == this.symbol && node.weight == this.weight;
		}

	}

	/**
	 * Initializes new instance of <see cref="DynamicHuffmanTree"/>
	 * 
	 * @param charactersCount
	 *            Maximum count of symbols in input alphabet
	 */
	public DynamicHuffmanTree(int charactersCount) {
		// Non-zero only for alphabets of 258 to 511 symbols; it picks the weighting branch below.
		// For example, 300 symbols gives bitLength(43) = 6.
		int special = (charactersCount > 257 && charactersCount < 512) ? bitLength(charactersCount - 257) : 0;

		leafIndex = new short[charactersCount];
		nodes = (app.forms.fonts.core.DynamicHuffmanTree.Node[]) app.forms.common.runtime.interop.system.core.ArrayBase.getInnerArray(
				app.forms.common.runtime.interop.system.core.ArrayBase.newArray(
						app.forms.core.util.base.Coercions.typeInfo(app.forms.fonts.core.DynamicHuffmanTree.Node.class),
						charactersCount * 2));
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = new app.forms.fonts.core.DynamicHuffmanTree.Node();
		}
		// Starts at 2 because node 1 is the root and has no parent. Every node except 0 and 1
		// begins at weight 1, which computeCount then overwrites for inner nodes.
		for (int i = 2; i < nodes.length; i++) {
			nodes[i].parent = ((short) (i / 2));
			nodes[i].weight = 1;
		}

		for (int i = 1; i < charactersCount; i++) {
			nodes[i].left = ((short) (i * 2));
			nodes[i].right = ((short) (i * 2 + 1));
		}

		for (int i = 0; i < charactersCount; i++) {
			nodes[i].symbol = -1;
			nodes[charactersCount + i].symbol = ((short) i);
			nodes[charactersCount + i].left = (nodes[charactersCount + i].right = -1);
			// leafIndex must track where each symbol's leaf sits, because increment swaps nodes
			// around the array.
			leafIndex[i] = ((short) (charactersCount + i));
		}

		// compute the weights of the inner nodes from the leaves
		computeCount(1);

		// The leafIndex[256] and [257] lookups are only reached when charactersCount is above 257,
		// which the range check on special guarantees.
		if (special != 0) {
			// raise the weights of symbols 256 and 257
			increment(leafIndex[256]);
			increment(leafIndex[257]);

			// add weight 12 to the third symbol from the end
			for (int i = 0; i < 12; i++) {
				increment(leafIndex[charactersCount - 3]);
			}

			// add weight 6 to the second symbol from the end
			for (int i = 0; i < 6; i++) {
				increment(leafIndex[charactersCount - 2]);
			}
		} else {
			// add weight 2 to each symbol
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < charactersCount; j++) {
					increment(leafIndex[j]);
				}
			}
		}
	}

	/**
	 * Recomputes an inner node's weight as the sum of its subtree's leaf weights. Leaves are
	 * recognised by a symbol of 0 or more.
	 */
	private int computeCount(int index) {
		if (nodes[index].symbol < 0) {
			nodes[index].weight = computeCount(nodes[index].left) + computeCount(nodes[index].right);
		}

		return nodes[index].weight;
	}

	/**
	 * Returns the position of the highest set bit. Any n of 0 or 1 gives 1, for example
	 * bitLength(5) = 3.
	 */
	private static int bitLength(int n) {
		int length = 32;
		while ((length > 1) && ((n & (1 << (length - 1))) == 0)) {
			length--;
		}

		return length;
	}

	/**
	 * Adds 1 to a node's weight and to each ancestor's, walking up to the root. Before each step
	 * it swaps the node with the lowest-indexed node of equal weight, so weights never increase
	 * along the array. The loop relies on index 0 having weight 0 to stop the scan.
	 */
	public final void increment(int index) {
		while (true) {
			if (index == 1) {
				nodes[index].weight++;
				break;
			}

			int weight = nodes[index].weight;
			if (nodes[index - 1].weight == weight) {
				int i = index - 1;
				while (nodes[i - 1].weight == weight) {
					i--;
				}

				// Index 1 is the root and is never swapped.
				if (i > 1) {
					short nodeIndex = nodes[index].parent;
					short otherNodeIndex = nodes[i].parent;

					app.forms.fonts.core.DynamicHuffmanTree.Node t = nodes[index].produce();
					nodes[i].copyTo(nodes[index]);
					t.copyTo(nodes[i]);

					// The swap exchanges the subtrees but keeps each slot's parent. Children and
					// leafIndex are then repointed to the new slots.
					nodes[index].parent = nodeIndex;
					nodes[i].parent = otherNodeIndex;

					if (nodes[index].symbol < 0) {
						nodes[nodes[index].left].parent = (nodes[nodes[index].right].parent = (short) index);
					} else {
						leafIndex[nodes[index].symbol] = (short) index;
					}

					if (nodes[i].symbol < 0) {
						nodes[nodes[i].left].parent = (nodes[nodes[i].right].parent = (short) i);
					} else {
						leafIndex[nodes[i].symbol] = (short) i;
					}

					index = i;
				}
			}

			nodes[index].weight = (weight + 1);
			index = nodes[index].parent;
		}
	}

	private short[] leafIndex;

	public app.forms.fonts.core.DynamicHuffmanTree.Node[] nodes;
}
