package app.forms.fonts.core;

/**
 * Reads symbols coded with an adaptive Huffman tree (the LZCOMP coder of MicroType Express): each
 * symbol is found by walking the tree from the root, one input bit a step (1 goes right, 0 left),
 * and the weight of its leaf is then raised, so the tree follows the symbol counts seen so far.
 */
final class AdaptiveHuffmanReader
{
	private static final int ROOT = 1;

	private final BitReader input;
	private final DynamicHuffmanTree tree;

	/** symbolCount is the size of the alphabet, e.g. 8 for the 3-bit length and distance groups. */
	public AdaptiveHuffmanReader(BitReader input, int symbolCount)
	{
		this.input = input;
		this.tree = new DynamicHuffmanTree(symbolCount);
	}

	public final short readSymbol()
	{
		int index = ROOT;
		// Inner nodes have a negative symbol; the walk ends at the first leaf, whose symbol is
		// zero or more.
		while (tree.nodes[index].symbol < 0)
		{
			index = input.readBit() ? tree.nodes[index].right : tree.nodes[index].left;
		}
		short symbol = tree.nodes[index].symbol;
		// The weight is raised after each symbol, so the tree changes with every read and symbols
		// must be read in stream order.
		tree.increment(index);
		return symbol;
	}
}
