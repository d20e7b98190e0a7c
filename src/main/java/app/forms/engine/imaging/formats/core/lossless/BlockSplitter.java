package app.forms.engine.imaging.formats.core.lossless;

import app.core.media.video.render.pipeline.image.CodeLengthOrder;

import java.util.Arrays;

/**
 * The backward references of a VP8L image: the list of literal pixels, colour cache indexes and
 * copies (distance, length) that codes it, and the search that builds it.
 */
public class BlockSplitter {

    /**
     * Matches shorter than 4 pixels are coded as literals, because a copy costs more bits than
     * they save.
     */
    private static final int MIN_LENGTH = 4;
    private static final int[] PLANE_TO_CODE = new int[128];

    static {
        // Inverts distanceMap: slot dy * 16 + 8 - dx holds the index of offset (dx, dy), so
        // planeCode finds a code in one lookup. Every offset in the map must land inside the 128
        // slots.
        for (int i = 0; i < CodeLengthOrder.distanceMap.length; i++) {
            short[] d = CodeLengthOrder.distanceMap[i];
            PLANE_TO_CODE[d[1] * 16 + 8 - d[0]] = i;
        }
    }

    private final int capacity;
    private PixOrCopy[] refs;
    private int size;

    BlockSplitter(int capacity) {
        this.capacity = capacity;
        // At least 16 slots, so the doubling in add() never starts from an empty array: copyOf of
        // length 0 * 2 would not grow it.
        refs = new PixOrCopy[Math.max(capacity, 16)];
    }

    final int getCapacity() {
        return capacity;
    }

    final int size() {
        return size;
    }

    final PixOrCopy get(int index) {
        return refs[index];
    }

    /**
     * Keeps the array and its old entries; only the logical size is reset.
     */
    final void clear() {
        size = 0;
    }

    final void add(PixOrCopy v) {
        if (size == refs.length) {
            refs = Arrays.copyOf(refs, refs.length * 2);
        }
        refs[size++] = v;
    }

    /** Makes this list a copy of other's commands. */
    final void mergeFrom(BlockSplitter other) {
        // Other must not be this list: clear() zeroes the size that the loop reads.
        clear();
        for (int i = 0; i < other.size; i++) {
            add(other.refs[i]);
        }
    }

    /**
     * Codes argb (width x height) two ways, LZ77 through the hash chain and runs of the left or
     * upper pixel, keeps the cheaper, then chooses the colour cache size (at most cacheBits[0],
     * written back) and applies the cache. The result is one of refsArray.
     */
    static BlockSplitter build(int width, int height, int[] argb, int quality, boolean lowEffort, int[] cacheBits,
            BlockCopier hashChain, BlockSplitter[] refsArray) {
        // argb must hold at least width * height pixels; the hash chain has to be filled before
        // getLength and getDistance are read.
        int size = width * height;
        hashChain.fill(quality, argb, width, height);
        BlockSplitter lz77 = refsArray[0];
        lz77.clear();
        for (int i = 0; i < size; ) {
            int len = hashChain.getLength(i);
            if (len >= MIN_LENGTH) {
                lz77.add(new PixOrCopy(hashChain.getDistance(i), (short) len));
                i += len;
            } else {
                // Pixels are kept as unsigned 32-bit values in a long.
                lz77.add(new PixOrCopy(argb[i] & 0xffffffffL));
                i++;
            }
        }
        BlockSplitter best = lz77;
        if (!lowEffort) {
            BlockSplitter rle = refsArray[1];
            rle.clear();
            for (int i = 0; i < size; ) {
                // Clipped to the pixels left, so no run reaches past the end of the image.
                int maxLen = Math.min(BlockCopier.MAX_LENGTH, size - i);
                // Distance 1 repeats the left pixel and distance width the pixel above. The first
                // pixel has no left neighbour, and the first row has nothing above.
                int rleLen = i == 0 ? 0 : BlockCopier.matchLength(argb, i - 1, i, maxLen);
                int rowLen = i < width ? 0 : BlockCopier.matchLength(argb, i - width, i, maxLen);
                // On a tie, the left run wins.
                if (rleLen >= rowLen && rleLen >= MIN_LENGTH) {
                    rle.add(new PixOrCopy(1, (short) rleLen));
                    i += rleLen;
                } else if (rowLen >= MIN_LENGTH) {
                    rle.add(new PixOrCopy(width, (short) rowLen));
                    i += rowLen;
                } else {
                    rle.add(new PixOrCopy(argb[i] & 0xffffffffL));
                    i++;
                }
            }
            // Both candidates are priced without a cache, so only the coding style is compared.
            if (cost(rle, width, 0) < cost(lz77, width, 0)) {
                best = rle;
            }
        }
        int bestBits = 0;
        if (cacheBits[0] > 0) {
            double bestCost = Double.MAX_VALUE;
            // Every size from 0 to the limit is tried. Strict < keeps the smaller size on equal
            // cost. A limit of 0 or less skips the search and gives 0.
            for (int bits = 0; bits <= cacheBits[0]; bits++) {
                double c = cost(withCache(best, argb, bits), width, bits);
                if (c < bestCost) {
                    bestCost = c;
                    bestBits = bits;
                }
            }
        }
        cacheBits[0] = bestBits;
        BlockSplitter cached = withCache(best, argb, bestBits);
        // withCache returns best itself for 0 bits. Otherwise the result is copied back so that
        // the returned list is always one of refsArray.
        if (cached != best) {
            best.mergeFrom(cached);
        }
        // Distances stay linear pixel offsets until this point; cost() converts them on the fly.
        toPlaneCodes(best, width);
        return best;
    }

    /** Estimated bits of refs once its distances are plane codes (refs itself is not changed). */
    private static double cost(BlockSplitter refs, int width, int cacheBits) {
        SymbolStats stats = new SymbolStats(cacheBits);
        for (int i = 0; i < refs.size; i++) {
            PixOrCopy v = refs.refs[i];
            stats.addCommand(v.isCopy() ? new PixOrCopy(planeCode(width, v.getCopyDistance()), v.getLength()) : v);
        }
        stats.updateCost();
        return stats.getBitCost();
    }

    /** A copy of refs where literals found in a colour cache of the given size become cache indexes. */
    private static BlockSplitter withCache(BlockSplitter refs, int[] argb, int bits) {
        // No cache: the same list is returned, not a copy.
        if (bits == 0) {
            return refs;
        }
        BlockSplitter out = new BlockSplitter(refs.size);
        // filled[] is needed because an all-zero slot must not match a pixel whose value is 0.
        int[] cache = new int[1 << bits];
        boolean[] filled = new boolean[1 << bits];
        // pos is the pixel index in argb that the current command starts at.
        int pos = 0;
        for (int i = 0; i < refs.size; i++) {
            PixOrCopy v = refs.refs[i];
            if (v.isLiteral()) {
                int pix = argb[pos];
                // The key is the top bits of the low 32 bits of the product, so it lies in 0 ..
                // 2^bits - 1.
                int key = (int) (((0x1e35a7bdL * (pix & 0xffffffffL)) & 0xffffffffL) >>> (32 - bits));
                if (filled[key] && cache[key] == pix) {
                    out.add(new PixOrCopy(key));
                } else {
                    out.add(v);
                    cache[key] = pix;
                    filled[key] = true;
                }
                pos++;
            } else {
                out.add(v);
                // Copied pixels also enter the cache, so its contents match inserting every pixel
                // in order.
                for (int k = 0; k < v.getLength(); k++, pos++) {
                    int pix = argb[pos];
                    int key = (int) (((0x1e35a7bdL * (pix & 0xffffffffL)) & 0xffffffffL) >>> (32 - bits));
                    cache[key] = pix;
                    filled[key] = true;
                }
            }
        }
        return out;
    }

    /** Rewrites every copy distance as its VP8L distance code (1..120 for near 2D offsets). */
    private static void toPlaneCodes(BlockSplitter refs, int width) {
        for (int i = 0; i < refs.size; i++) {
            PixOrCopy v = refs.refs[i];
            if (v.isCopy()) {
                refs.refs[i] = new PixOrCopy(planeCode(width, v.getCopyDistance()), v.getLength());
            }
        }
    }

    static int planeCode(int width, int dist) {
        // Example: width 100, dist 100 gives yoffset 1 and xoffset 0, which is slot 1 * 16 + 8 =
        // 24.
        int yoffset = dist / width;
        int xoffset = dist - yoffset * width;
        if (xoffset <= 8 && yoffset < 8) {
            return PLANE_TO_CODE[yoffset * 16 + 8 - xoffset] + 1;
        } else if (xoffset > width - 8 && yoffset < 7) {
            return PLANE_TO_CODE[(yoffset + 1) * 16 + 8 + (width - xoffset)] + 1;
        }
        // Distances with no 2D code are shifted past the 120 plane codes.
        return dist + 120;
    }
}
