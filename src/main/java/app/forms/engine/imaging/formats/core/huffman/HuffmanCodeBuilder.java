package app.forms.engine.imaging.formats.core.huffman;

import java.util.PriorityQueue;

/**
 * Node of a Huffman tree under construction, and the builder of length-limited Huffman codes
 * from symbol counts.
 */
public final class HuffmanCodeBuilder {

    private long totalCount;
    /**
     * value is the symbol for a leaf and -1 for an inner node. left and right index the node
     * array, and are -1 on a leaf.
     */
    private int value;
    private int left;
    private int right;

    /**
     * Builds the code of histogram's first table.getSize() symbols with code lengths at most
     * maxDepth, into table's depths and codes. Symbols with a zero count get length 0; a single
     * used symbol gets length 1. pool holds the tree nodes (null slots are filled, a too small pool
     * is replaced); scratch is unused space the caller may share between calls.
     */
    public static void buildTable(long[] histogram, int maxDepth, byte[] scratch, HuffmanCodeBuilder[] pool, HuffmanTable table) {
        int n = table.getSize();
        byte[] depths = table.getDepths();
        // Clearing first lets unused symbols keep length 0 even when the table is reused.
        java.util.Arrays.fill(depths, 0, n, (byte) 0);
        int used = 0;
        for (int i = 0; i < n; i++) {
            if (histogram[i] != 0) {
                used++;
            }
        }
        // A lone leaf would sit at depth 0 and get no code bit, so it is given length 1.
        if (used == 1) {
            for (int i = 0; i < n; i++) {
                if (histogram[i] != 0) {
                    depths[i] = 1;
                }
            }
        } else if (used > 1) {
            // used leaves need used - 1 parents, so 2 * used slots are enough.
            HuffmanCodeBuilder[] nodes = pool != null && pool.length >= 2 * used ? pool : new HuffmanCodeBuilder[2 * used];
            // Raising every count to at least countMin flattens the tree until it fits maxDepth.
            for (long countMin = 1; ; countMin *= 2) {
                if (buildTree(histogram, n, countMin, nodes, depths, maxDepth)) {
                    break;
                }
            }
        }
        convertToCodes(depths, n, table.getCodes());
    }

    private static boolean buildTree(long[] histogram, int n, long countMin, HuffmanCodeBuilder[] nodes, byte[] depths, int maxDepth) {
        // Ties go to the lower index, which makes the resulting code deterministic.
        PriorityQueue<Integer> queue = new PriorityQueue<>((a, b) -> {
            int c = Long.compare(nodes[a].totalCount, nodes[b].totalCount);
            return c != 0 ? c : Integer.compare(a, b);
        });
        int count = 0;
        for (int i = 0; i < n; i++) {
            if (histogram[i] != 0) {
                HuffmanCodeBuilder leaf = node(nodes, count);
                leaf.totalCount = Math.max(histogram[i], countMin);
                leaf.value = i;
                leaf.left = -1;
                leaf.right = -1;
                queue.add(count++);
            }
        }
        while (queue.size() > 1) {
            int a = queue.poll();
            int b = queue.poll();
            HuffmanCodeBuilder parent = node(nodes, count);
            parent.totalCount = nodes[a].totalCount + nodes[b].totalCount;
            parent.value = -1;
            parent.left = a;
            parent.right = b;
            queue.add(count++);
        }
        // Returns false as soon as a leaf lies deeper than maxDepth. Depths already written are
        // overwritten by the next attempt.
        return setDepths(nodes, queue.poll(), 0, depths, maxDepth);
    }

    private static HuffmanCodeBuilder node(HuffmanCodeBuilder[] nodes, int index) {
        if (nodes[index] == null) {
            nodes[index] = new HuffmanCodeBuilder();
        }
        return nodes[index];
    }

    private static boolean setDepths(HuffmanCodeBuilder[] nodes, int index, int depth, byte[] depths, int maxDepth) {
        HuffmanCodeBuilder node = nodes[index];
        if (node.left < 0) {
            if (depth > maxDepth) {
                return false;
            }
            depths[node.value] = (byte) depth;
            return true;
        }
        return setDepths(nodes, node.left, depth + 1, depths, maxDepth)
                && setDepths(nodes, node.right, depth + 1, depths, maxDepth);
    }

    /** Canonical codes from code lengths, each reversed to be written least significant bit first. */
    private static void convertToCodes(byte[] depths, int n, short[] codes) {
        int[] depthCount = new int[16];
        for (int i = 0; i < n; i++) {
            depthCount[depths[i] & 0xff]++;
        }
        // Length-0 symbols take no code, so they must not shift the start of length 1.
        depthCount[0] = 0;
        int[] nextCode = new int[16];
        int code = 0;
        for (int i = 1; i < 16; i++) {
            // Canonical codes start each length at (first code of the shorter length + its count),
            // shifted left once. For example, lengths {1, 2, 2} give the codes 0, 10 and 11.
            code = (code + depthCount[i - 1]) << 1;
            nextCode[i] = code;
        }
        for (int i = 0; i < n; i++) {
            int len = depths[i] & 0xff;
            // Reversing puts the code's first bit lowest. For example, 10 of length 2 becomes 01.
            codes[i] = len == 0 ? 0 : (short) (Integer.reverse(nextCode[len]++) >>> (32 - len));
        }
    }
}
