/*
 * Builds a Huffman table from a segment that starts with a flags value, a start and a limit. Lines
 * covering values from start up to limit are read from the arithmetic integer decoder. Lines for
 * values below start and from limit upward follow, then an optional extra line, and codes are
 * assigned before getModel can return the table.
 */
package app.app.app.imaging.bilevel;

import lib.shared.core.runtime.port.system.xml.NodeList2;

/**
 * Helper class for model data.
 */
class ModelReader extends Segment {

    private int maxLevel;
    private HuffmanTable table;
    private int flags;
    private boolean hasExtra;
    private int limit;
    private int start;
    private int prefixBits;

    public ModelReader(Segment.DecoderOptions reader) {
        super(reader);
    }

    @Override
    protected final void parseData() {
        flags = reader.readValue(1);
        hasExtra = (flags & 1) != 0;
        // Both bit widths are stored minus one, so each 3-bit field gives a width from 1 to 8.
        prefixBits = ((flags >> 1) & 7) + 1;
        maxLevel = ((flags >> 4) & 7) + 1;
        start = reader.readValue(4);
        limit = reader.readValue(4);

        reader.getArithmeticIntegerDecoder().reset();

        int currentValue = start;
        lib.shared.core.runtime.port.system.xml.NodeList2 nodes =
                new lib.shared.core.runtime.port.system.xml.NodeList2();
        while (currentValue < limit) {
            long isPrefix = reader.getArithmeticIntegerDecoder().readBits(prefixBits);
            long rangeLength = reader.getArithmeticIntegerDecoder().readBits(maxLevel);
            nodes.add(new HuffmanTable.HuffmanLine(
                    currentValue, isPrefix, (int) rangeLength, 0L
            ));
            // Each line covers 2^rangeLength values. Example: start 0 with lengths 2 then 3 gives
            // lines at 0 and 4, and the loop ends at 12 even when limit is 10.
            currentValue += (1 << rangeLength);
        }
        long isPrefix =
                reader.getArithmeticIntegerDecoder().readBits(prefixBits);
        nodes.add(new HuffmanTable.HuffmanLine(
                1, start - 1, isPrefix, 32, 0L
        ));
        isPrefix = reader.getArithmeticIntegerDecoder().readBits(prefixBits);
        nodes.add(new HuffmanTable.HuffmanLine(
                limit, isPrefix, 32, 0L
        ));

        if (hasExtra) {
            isPrefix =
                    reader.getArithmeticIntegerDecoder().readBits(prefixBits);
            nodes.add(new HuffmanTable.HuffmanLine(isPrefix, 0L));
        }

        table = new HuffmanTable(nodes);
        table.assignCodes();
    }

    final HuffmanTable getModel() {
        return table;
    }
}
