/*
 * Reads bits from a byte range, keeping all read state in element 0 of an Action array passed to
 * every method. init must run first. decodeBit then refills a 16-bit window one byte at a time
 * through fillBuffer, and the multi-bit, run, distance and match decoders are built from single
 * bits. checkEndMarker discards leftover bits at the end of a segment.
 */
package app.forms.core.imaging.jpeg2000.codestream;

import app.forms.imaging.codec.core.decoder.ChainNode;
import app.forms.imaging.codec.core.decoder.BlockInfo;
import app.forms.imaging.render.impl.collections.ArrayStack;

public final class RangeDecoder {
    public static int decodeMatch(final Action[] range, final BlockInfo[] probTree, long numDirectBits, int numBits) {
        ArrayStack stack = new ArrayStack();
        // Follows next links to the end of the chain and stacks the nodes passed, then processes
        // the chain from its last node back to the starting one, carrying m between nodes.
        ChainNode node = probTree[0].getBlocks().get((int) numDirectBits);
        while (node.getNext() != null) {
            stack.push(node);
            node = node.getNext();
        }
        int m = 0;
        while (true) {
            if (m > node.getIndex()) {
                node.setIndex(m);
            } else {
                m = node.getIndex();
            }
            // Bits are read while m is below both numBits and the node's level; a 1 bit sets the
            // level to m, which ends the loop.
            while (m < numBits && m < node.getLevel()) {
                if (decodeDirectBits(range, 1) != 0) {
                    node.setLevel(m);
                } else {
                    m++;
                }
            }
            node.setIndex(m);
            if (stack.size() == 0) {
                break;
            }
            node = (ChainNode) stack.pop();
        }
        // The result concerns only the starting node, which is processed last.
        return node.getLevel() < numBits ? 1 : 0;
    }

    public static int decodeBit(final Action[] range) {
        if (range[0].getBitCount() == 0) {
            fillBuffer(range);
        }
        range[0].setBitCount(range[0].getBitCount() - 1);
        // Bits are taken from the highest unread position of the window downward.
        return (range[0].getBuffer() >> range[0].getBitCount()) & 1;
    }

    // Reads the bits most significant first; the count is treated as an unsigned 32-bit value.
    public static int decodeDirectBits(final Action[] range, long bitsCount) {
        long count = bitsCount & 0xFFFFFFFFL;
        int bits = 0;
        // len counts down from count-1 to 0 and stops when it wraps to 0xFFFFFFFF; a count of 0
        // reads nothing, and a count of 3 fills bits 2, 1, 0.
        for (long len = count - 1L & 0xFFFFFFFFL; (len & 0xFFFFFFFFL) < count; len = len - 1L & 0xFFFFFFFFL) {
            bits |= decodeBit(range) << (int) len;
        }
        return bits;
    }

    public static void init(final Action[] range, byte[] srcBuffer, int startPos, int srcLength) {
        range[0].setStart(startPos);
        range[0].setLimit(startPos + srcLength);
        range[0].setPosition(startPos);
        range[0].setBuffer(0);
        range[0].setBitCount(0);
        range[0].setData(srcBuffer);
    }

    public static long getRemaining(final Action range) {
        return range.getPosition() - range.getStart();
    }

    public static long countOnes(final Action[] range) {
        long i;
        // Counts consecutive 1 bits and also consumes the 0 bit that ends the run.
        for (i = 0; decodeDirectBits(range, 1) != 0; i++) {
        }
        return i;
    }

    // After a 0xFF byte only 7 bits of the next byte are used.
    private static boolean fillBuffer(final Action[] range) {
        // The previous byte moves to the high half; if it was 0xFF the window is exactly 65280, so
        // only 7 bits count. Past the limit no byte is added, the low bits read as 0, and false is
        // returned.
        range[0].setBuffer((range[0].getBuffer() << 8) & 65535);
        range[0].setBitCount(range[0].getBuffer() == 65280 ? 7 : 8);
        if (range[0].getPosition() >= range[0].getLimit()) {
            return false;
        }
        range[0].setBuffer(range[0].getBuffer() | (range[0].getData()[range[0].getPosition()] & 255));
        range[0].setPosition(range[0].getPosition() + 1);
        return true;
    }

    public static int decodeDistance(final Action[] range) {
        // Prefix code: 0 gives 1, 10 gives 2, then 2 bits give 3 to 5, 5 bits give 6 to 36, and 7
        // bits give 37 to 164.
        if (decodeDirectBits(range, 1) == 0) {
            return 1;
        }
        if (decodeDirectBits(range, 1) == 0) {
            return 2;
        }
        int s;
        if ((s = decodeDirectBits(range, 2)) != 3) {
            return s + 3;
        }
        if ((s = decodeDirectBits(range, 5)) != 31) {
            return s + 6;
        }
        return decodeDirectBits(range, 7) + 37;
    }

    public static boolean checkEndMarker(final Action[] range) {
        // If the last byte loaded was 0xFF, the byte after it is loaded and discarded too; false
        // means the input ended there.
        range[0].setBitCount(0);
        if ((range[0].getBuffer() & 255) == 255) {
            if (!fillBuffer(range)) {
                return false;
            }
            range[0].setBitCount(0);
        }
        return true;
    }
}
