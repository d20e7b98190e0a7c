/*
 * Turns a TileGrid of component samples into a single-tile JPEG 2000 codestream and writes it to
 * an AbstractStream. initialize fixes the state that every later call reads: whether the colour
 * transform runs and the decomposition depth. It must therefore run before writeHeader and
 * writeNode, which must agree on both. writeNode level-shifts and transforms each component,
 * splits it into subbands with decompose, and hands each resolution's bands to writePacket. There
 * every code-block goes through BlockCoder and its MqEncoder, and the packet header is built with
 * TagTree and BitWriter. Each marker segment group is assembled in memory and written to the
 * stream in one call.
 */
package app.forms.core.formats.common.blocks;

import java.io.ByteArrayOutputStream;

import app.forms.imaging.jpeg2000.codec.model.BlockDesc;
import app.forms.imaging.jpeg2000.codec.model.CodingParameters;
import app.forms.imaging.jpeg2000.codec.model.TileGrid;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * JPEG 2000 codestream writer. The whole image is one tile coded losslessly: DC level shift, the
 * reversible colour transform when the parameters ask for it (mode 1, three or more components),
 * the reversible 5/3 wavelet with the requested number of decomposition levels (fewer when the
 * image is too small), 64x64 code-blocks coded by the EBCOT bit-plane coder with the MQ arithmetic
 * coder, and one quality layer in layer-resolution-component-position order. Compression rates,
 * layer counts and other progression orders are not applied: the result is always lossless.
 * Use: create, initialize, writeHeader (SOC, SIZ, COD, QCD), writeNode (the tile), writeTrailer
 * (EOC).
 */
public class HeadNode {
    /**
     * Guard bits signalled in QCD; they are also added into each band's mb, so the zero-bit-plane
     * counts in packet headers depend on them.
     */
    private static final int GUARD_BITS = 2;
    /**
     * Code-block width and height in samples; COD signals it as the exponent minus two (4 for 64),
     * and writePacket cuts bands on this grid.
     */
    private static final int BLOCK_SIZE = 64;

    private CodingParameters parameters;
    private TileGrid grid;
    /**
     * Set once by initialize and read both by writeHeader (COD flag, exponents) and by writeNode
     * (whether the colour transform runs), which keeps the two consistent.
     */
    private boolean useTransform;
    /**
     * Decomposition levels actually used; resolutions run from 0 to levels, and each level adds
     * three detail bands.
     */
    private int levels;

    public static HeadNode create() {
        return new HeadNode();
    }

    /** Keeps the parameters and image; the transform is used for three or more components. */
    public static void initialize(HeadNode node, CodingParameters parameters, TileGrid grid) {
        // With any argument null the node is left unchanged, so a later writeHeader or writeNode
        // sees whatever it held before.
        if (node == null || parameters == null || grid == null) {
            return;
        }
        node.parameters = parameters;
        node.grid = grid;
        // The order of the conditions matters: sameSize reads descriptors 1 and 2, so the count
        // check must short-circuit first.
        node.useTransform = parameters.getMode() == 1 && grid.getBlockTotal() >= 3 && sameSize(grid);
        long w = x1(grid) - x0(grid);
        long h = y1(grid) - y0(grid);
        // most counts how often both sides can be halved and stay at least 1, which keeps every
        // resolution non-empty. Example: for 100x40, 40 >> 5 = 1 but 40 >> 6 = 0, so most = 5, and
        // a request for 6 levels yields 5.
        int most = 0;
        while (most < 32 && (w >> (most + 1)) > 0 && (h >> (most + 1)) > 0) {
            most++;
        }
        // Also clamped to 0..32; a negative request gives 0 levels, meaning only the LL band is
        // coded.
        node.levels = Math.max(0, Math.min(Math.min(parameters.getDecompositionLevels(), 32), most));
    }

    /**
     * Compares the first three components on width, count and stride, because the transform
     * combines exactly those three planes.
     */
    private static boolean sameSize(TileGrid grid) {
        BlockDesc[] c = grid.getBlocks();
        for (int i = 1; i < 3; i++) {
            if (c[i].getWidth() != c[0].getWidth() || c[i].getCount() != c[0].getCount()
                    || c[i].getStride() != c[0].getStride()) {
                return false;
            }
        }
        return true;
    }

    // Image edges as the grid stores them: x0 rowCount, y0 cellSize, x1 colCount, y1 cellArea.
    private static long x0(TileGrid g) { return g.getRowCount(); }
    private static long y0(TileGrid g) { return g.getCellSize(); }
    private static long x1(TileGrid g) { return g.getColCount(); }
    private static long y1(TileGrid g) { return g.getCellArea(); }

    /**
     * The sample bit depth comes from the stride field of the descriptor.
     */
    private static int precision(BlockDesc c) {
        return (int) c.getStride();
    }

    /**
     * A nonzero height field marks signed samples; signed components skip the level shift and get
     * the sign flag in SIZ.
     */
    private static boolean signed(BlockDesc c) {
        return c.getHeight() != 0;
    }

    /**
     * Exponent of a subband: the sample depth plus the band's gain (0 LL, 1 HL and LH, 2 HH), one
     * more bit for the transformed components.
     */
    private int epsilon(BlockDesc c, int orient) {
        // Example: 8-bit samples with the transform give 9 for LL, 10 for HL and LH, and 11 for
        // HH; without it they give 8, 9 and 10.
        return precision(c) + (useTransform ? 1 : 0) + (orient == 0 ? 0 : orient == 3 ? 2 : 1);
    }

    /** Exponents of every subband, LL first, then HL, LH, HH from the coarsest level down. */
    private void writeExponents(ByteArrayOutputStream out, BlockDesc c) {
        // Each exponent fills the top five bits of its byte and leaves the low three zero, as the
        // no-quantization QCD style requires.
        out.write(epsilon(c, 0) << 3);
        for (int l = 0; l < levels; l++) {
            out.write(epsilon(c, 1) << 3);
            out.write(epsilon(c, 2) << 3);
            out.write(epsilon(c, 3) << 3);
        }
    }

    /** Writes SOC, SIZ, COD and QCD for the image. */
    public static void writeHeader(HeadNode node, TileGrid grid, AbstractStream stream) {
        if (grid != null) {
            // A null grid keeps the one from initialize; only the grid is replaced here, while
            // useTransform and levels keep the values initialize derived.
            node.grid = grid;
        }
        TileGrid g = node.grid;
        int n = (int) g.getBlockTotal();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // SOC, then SIZ; its length 38 + 3n covers the fixed fields plus three bytes per
        // component.
        put16(out, 0xFF4F);
        put16(out, 0xFF51);
        put16(out, 38 + 3 * n);
        // Capabilities 0, then image extent, image offset, tile size equal to the whole image and
        // tile offset equal to the image offset, so exactly one tile exists.
        put16(out, 0);
        put32(out, x1(g));
        put32(out, y1(g));
        put32(out, x0(g));
        put32(out, y0(g));
        put32(out, x1(g) - x0(g));
        put32(out, y1(g) - y0(g));
        put32(out, x0(g));
        put32(out, y0(g));
        put16(out, n);
        for (BlockDesc c : g.getBlocks()) {
            // Holds depth minus one in the low seven bits and the sign in the top bit, e.g.
            // unsigned 8-bit gives 7; horizontal and vertical subsampling of 1 follow.
            out.write((precision(c) - 1) | (signed(c) ? 0x80 : 0));
            out.write(1);
            out.write(1);
        }
        // COD, length 12: coding style 0, progression 0 (layer-resolution-component-position), one
        // layer, then the multiple-component-transform flag and the level count.
        put16(out, 0xFF52);
        put16(out, 12);
        out.write(0);
        out.write(0);
        put16(out, 1);
        out.write(node.useTransform ? 1 : 0);
        out.write(node.levels);
        // Code-block width and height exponents, then code-block style 0 and transform 1 for the
        // reversible 5/3 filter.
        out.write(BLOCK_SIZE == 64 ? 4 : 3);
        out.write(BLOCK_SIZE == 64 ? 4 : 3);
        out.write(0);
        out.write(1);
        BlockDesc[] comps = g.getBlocks();
        int bands = 3 * node.levels + 1;
        // QCD: the length 3 + bands counts the length field, the style byte and one exponent byte
        // per band. The style byte carries the guard bits in its top three bits and 0 (no
        // quantization) below.
        put16(out, 0xFF5C);
        put16(out, 3 + bands);
        out.write(GUARD_BITS << 5);
        node.writeExponents(out, comps[0]);
        // A component whose LL exponent differs from component 0 gets its own QCC. Comparing LL
        // suffices because all of a component's exponents differ from one another by fixed band
        // gains.
        for (int i = 1; i < n; i++) {
            if (node.epsilon(comps[i], 0) != node.epsilon(comps[0], 0)) {
                put16(out, 0xFF5D);
                // The component index takes one byte for fewer than 257 components and two
                // otherwise, which grows the length by one.
                put16(out, (n < 257 ? 4 : 5) + bands);
                if (n < 257) {
                    out.write(i);
                } else {
                    put16(out, i);
                }
                out.write(GUARD_BITS << 5);
                node.writeExponents(out, comps[i]);
            }
        }
        byte[] bytes = out.toByteArray();
        stream.write(bytes, 0, bytes.length);
    }

    /** Codes the image as one tile and writes its tile part (SOT, SOD, packets). */
    public static void writeNode(HeadNode node, AbstractStream stream) {
        TileGrid g = node.grid;
        int n = (int) g.getBlockTotal();
        int w = (int) (x1(g) - x0(g));
        int h = (int) (y1(g) - y0(g));
        BlockDesc[] comps = g.getBlocks();
        int[][] planes = new int[n][];
        for (int c = 0; c < n; c++) {
            int[] src = comps[c].getData();
            // Planes are sized from the image extent; samples missing from a shorter source stay
            // 0, and extra source samples are dropped.
            int[] dst = new int[w * h];
            // Unsigned samples are centred on zero, e.g. 8-bit values 0..255 become -128..127.
            int shift = signed(comps[c]) ? 0 : 1 << (precision(comps[c]) - 1);
            for (int i = 0; i < dst.length && i < src.length; i++) {
                dst[i] = src[i] - shift;
            }
            planes[c] = dst;
        }
        if (node.useTransform) {
            int[] r = planes[0];
            int[] gr = planes[1];
            int[] b = planes[2];
            for (int i = 0; i < r.length; i++) {
                // planes[0] becomes floor((R + 2G + B) / 4), planes[1] becomes B - G and planes[2]
                // becomes R - G; the arithmetic shift floors negative sums too. Example R=10, G=4,
                // B=2 gives 20 >> 2 = 5, then -2 and 6.
                int y = (r[i] + 2 * gr[i] + b[i]) >> 2;
                int u = b[i] - gr[i];
                int v = r[i] - gr[i];
                r[i] = y;
                gr[i] = u;
                b[i] = v;
            }
        }
        // bands[c][r]: the subbands of resolution r of component c (LL alone for r = 0).
        Band[][][] bands = new Band[n][][];
        for (int c = 0; c < n; c++) {
            // decompose overwrites planes[c] in place while computing its levels.
            bands[c] = node.decompose(planes[c], (int) x0(g), (int) y0(g), (int) x1(g), (int) y1(g), comps[c]);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // Resolution is the outer loop and component the inner one, one packet each; with one
        // layer and one precinct this is the LRCP order announced in COD.
        for (int r = 0; r <= node.levels; r++) {
            for (int c = 0; c < n; c++) {
                writePacket(data, bands[c][r]);
            }
        }
        byte[] body = data.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // SOT, length 10: tile 0, Psot = 12 bytes of SOT plus 2 of SOD plus the packet data, and
        // tile-part 0 of 1. SOD and the body follow.
        put16(out, 0xFF90);
        put16(out, 10);
        put16(out, 0);
        put32(out, 12 + 2 + body.length);
        out.write(0);
        out.write(1);
        put16(out, 0xFF93);
        out.write(body, 0, body.length);
        byte[] bytes = out.toByteArray();
        stream.write(bytes, 0, bytes.length);
    }

    /** Writes the end-of-codestream marker. */
    public static void writeTrailer(HeadNode node, AbstractStream stream) {
        stream.write(new byte[] {(byte) 0xFF, (byte) 0xD9}, 0, 2);
    }

    /** A subband: its samples, canvas origin, size, orientation and most significant bit plane. */
    private static final class Band {
        int[] data;
        int ox;
        int oy;
        int w;
        int h;
        int orient;
        /**
         * The band's most significant bit plane count, G + epsilon - 1; writePacket subtracts a
         * block's bit planes from it to get that block's zero bit planes.
         */
        int mb;
    }

    /**
     * Forward 5/3 wavelet over the component on the canvas area [x0, x1) x [y0, y1): columns, then
     * rows, once a level on the low-pass part. Returns the subbands by resolution.
     */
    private Band[][] decompose(int[] plane, int x0, int y0, int x1, int y1, BlockDesc comp) {
        // res[0] holds the final LL, and res[r] for r >= 1 holds the HL, LH and HH produced at
        // level levels - r + 1, so the finest details land in res[levels].
        Band[][] res = new Band[levels + 1][];
        int[] cur = plane;
        int u0 = x0;
        int v0 = y0;
        int u1 = x1;
        int v1 = y1;
        // Each level works on cur as a row-major w by h array over canvas [u0,u1) x [v0,v1);
        // afterwards cur is replaced by the LL samples and the bounds shrink to its coordinates.
        for (int lev = 1; lev <= levels; lev++) {
            int w = u1 - u0;
            int h = v1 - v0;
            // Columns are filtered first with their canvas y range, so parity, and with it which
            // samples become low-pass, follows canvas coordinates rather than array index.
            int[] col = new int[h];
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    col[y] = cur[y * w + x];
                }
                forward(col, v0, v1);
                for (int y = 0; y < h; y++) {
                    cur[y * w + x] = col[y];
                }
            }
            int[] row = new int[w];
            for (int y = 0; y < h; y++) {
                System.arraycopy(cur, y * w, row, 0, w);
                forward(row, u0, u1);
                System.arraycopy(row, 0, cur, y * w, w);
            }
            // Even canvas positions are low-pass, odd ones high-pass.
            int lu0 = ceilHalf(u0);
            // Example u0=3, u1=10: low-pass takes even positions 4, 6, 8, band range [2,5);
            // high-pass takes odd positions 3, 5, 7, 9, range [1,5).
            int lu1 = ceilHalf(u1);
            int hu0 = u0 >> 1;
            int hu1 = u1 >> 1;
            int lv0 = ceilHalf(v0);
            int lv1 = ceilHalf(v1);
            int hv0 = v0 >> 1;
            int hv1 = v1 >> 1;
            Band[] level = new Band[3];
            // Detail bands go in orientation order HL, LH, HH, the same order used by the QCD
            // exponents and the packet headers.
            level[0] = split(cur, u0, v0, w, h, 1, 0, hu0, hu1, lv0, lv1, comp);
            level[1] = split(cur, u0, v0, w, h, 0, 1, lu0, lu1, hv0, hv1, comp);
            level[2] = split(cur, u0, v0, w, h, 1, 1, hu0, hu1, hv0, hv1, comp);
            res[levels - lev + 1] = level;
            Band ll = split(cur, u0, v0, w, h, 0, 0, lu0, lu1, lv0, lv1, comp);
            cur = ll.data;
            u0 = lu0;
            u1 = lu1;
            v0 = lv0;
            v1 = lv1;
        }
        Band ll = new Band();
        ll.data = cur;
        ll.ox = u0;
        ll.oy = v0;
        ll.w = u1 - u0;
        ll.h = v1 - v0;
        ll.orient = 0;
        // After levels halvings the remaining cur is the LL band; with 0 levels it is the
        // level-shifted component itself.
        ll.mb = GUARD_BITS + epsilon(comp, 0) - 1;
        res[0] = new Band[] {ll};
        return res;
    }

    private static int ceilHalf(int v) {
        // Rounds up for non-negative values, e.g. 5 gives 3 and 4 gives 2.
        return (v + 1) >> 1;
    }

    /** Takes the samples of one parity (px across, py down) out of the interleaved area. */
    private Band split(int[] cur, int u0, int v0, int w, int h, int px, int py,
                       int b0, int b1, int c0, int c1, BlockDesc comp) {
        Band b = new Band();
        b.ox = b0;
        b.oy = c0;
        b.w = b1 - b0;
        b.h = c1 - c0;
        // Orientation 0 LL, 1 HL, 2 LH, 3 HH; BlockCoder picks its significance contexts from it.
        b.orient = px + 2 * py;
        b.mb = GUARD_BITS + epsilon(comp, b.orient) - 1;
        b.data = new int[b.w * b.h];
        for (int y = 0; y < b.h; y++) {
            // Maps band coordinates back to array positions: with u0 = 3 and px = 0, band x = 2 is
            // canvas 4 and array column 1.
            int sy = 2 * (c0 + y) + py - v0;
            for (int x = 0; x < b.w; x++) {
                int sx = 2 * (b0 + x) + px - u0;
                b.data[y * b.w + x] = cur[sy * w + sx];
            }
        }
        return b;
    }

    /**
     * One-dimensional reversible 5/3 lifting, in place, of the samples at canvas positions
     * [i0, i1) with symmetric extension at both ends.
     */
    private static void forward(int[] x, int i0, int i1) {
        int n = i1 - i0;
        // A lone sample stays as it is on an even position and is doubled on an odd one, where it
        // counts as high-pass.
        if (n == 1) {
            if ((i0 & 1) == 1) {
                x[0] *= 2;
            }
            return;
        }
        int[] y = new int[n];
        // Odd positions: high-pass.
        for (int i = i0; i < i1; i++) {
            if ((i & 1) == 1) {
                // Both neighbours are original inputs, mirrored at the ends; mirroring keeps
                // parity, so an odd position's neighbours are always even.
                y[i - i0] = x[i - i0] - Math.floorDiv(x[mirror(i - 1, i0, i1) - i0] + x[mirror(i + 1, i0, i1) - i0], 2);
            }
        }
        // Even positions: low-pass from the high-pass neighbours.
        for (int i = i0; i < i1; i++) {
            if ((i & 1) == 0) {
                int left = highPass(x, y, i - 1, i0, i1);
                int right = highPass(x, y, i + 1, i0, i1);
                // The low-pass update uses the new high-pass values in y, and the +2 rounds to
                // nearest. Example: x=10 with neighbouring high-pass values 3 and -1 gives 10 +
                // floor(4/4) = 11.
                y[i - i0] = x[i - i0] + Math.floorDiv(left + right + 2, 4);
            }
        }
        // Results stay interleaved by canvas parity; split separates them afterwards.
        System.arraycopy(y, 0, x, 0, n);
    }

    /** High-pass value at an odd position, taken from its mirror inside the signal. */
    private static int highPass(int[] x, int[] y, int i, int i0, int i1) {
        int m = mirror(i, i0, i1);
        if (m == i) {
            return y[i - i0];
        }
        return y[m - i0];
    }

    /** Whole-sample symmetric extension of a position into [i0, i1). */
    private static int mirror(int i, int i0, int i1) {
        int n = i1 - i0;
        if (n == 1) {
            return i0;
        }
        // A period of 2(n-1) reflects about the first and last sample without repeating them.
        // Example i0 = 0, i1 = 4: p = 6, so -1 maps to 1 and 4 maps to 2.
        int p = 2 * (n - 1);
        int j = Math.floorMod(i - i0, p);
        if (j >= n) {
            j = p - j;
        }
        return i0 + j;
    }

    /** One packet: the header for every code-block of the resolution's bands, then their bytes. */
    private static void writePacket(ByteArrayOutputStream out, Band[] bands) {
        int nb = bands.length;
        int[] cws = new int[nb];
        byte[][][] coded = new byte[nb][][];
        int[][] passes = new int[nb][];
        int[][] zeroPlanes = new int[nb][];
        TagTree[] inclusion = new TagTree[nb];
        TagTree[] zeros = new TagTree[nb];
        boolean any = false;
        for (int k = 0; k < nb; k++) {
            Band band = bands[k];
            // An empty band keeps a block count of 0 and adds nothing to the header or the body.
            if (band.w <= 0 || band.h <= 0) {
                continue;
            }
            // Code-blocks lie on a grid anchored at multiples of the block size in the band.
            int gx = Math.floorDiv(band.ox, BLOCK_SIZE) * BLOCK_SIZE;
            int gy = Math.floorDiv(band.oy, BLOCK_SIZE) * BLOCK_SIZE;
            // Example ox = 70, w = 100: gx = 64 and cw = (170 - 64 + 63) / 64 = 2, giving blocks
            // over band columns 0..57 and 58..99.
            int cw = (band.ox + band.w - gx + BLOCK_SIZE - 1) / BLOCK_SIZE;
            int ch = (band.oy + band.h - gy + BLOCK_SIZE - 1) / BLOCK_SIZE;
            int count = cw * ch;
            cws[k] = count;
            coded[k] = new byte[count][];
            passes[k] = new int[count];
            zeroPlanes[k] = new int[count];
            inclusion[k] = new TagTree(cw, ch);
            zeros[k] = new TagTree(cw, ch);
            for (int by = 0; by < ch; by++) {
                for (int bx = 0; bx < cw; bx++) {
                    int i = by * cw + bx;
                    int x = Math.max(0, gx + bx * BLOCK_SIZE - band.ox);
                    int y = Math.max(0, gy + by * BLOCK_SIZE - band.oy);
                    int xe = Math.min(band.w, gx + (bx + 1) * BLOCK_SIZE - band.ox);
                    int ye = Math.min(band.h, gy + (by + 1) * BLOCK_SIZE - band.oy);
                    BlockCoder coder = new BlockCoder(band.data, band.w, x, y, xe - x, ye - y, band.orient);
                    // A block whose samples are all zero has 0 bit planes, gets no coded bytes and
                    // is signalled as not included.
                    int bits = coder.bitPlanes();
                    if (bits > 0) {
                        coded[k][i] = coder.encode();
                        // The first plane gets only a cleanup pass and each later one gets three,
                        // so 5 planes give 13 passes.
                        passes[k][i] = 3 * bits - 2;
                        zeroPlanes[k][i] = band.mb - bits;
                        any = true;
                    }
                    // The inclusion tree holds 0 for blocks in the only layer and 1 for blocks
                    // never included. An empty block's zero-plane leaf gets mb, which is never
                    // below a coded block's count.
                    inclusion[k].setValue(i, coded[k][i] != null ? 0 : 1);
                    zeros[k].setValue(i, coded[k][i] != null ? zeroPlanes[k][i] : band.mb);
                }
            }
        }
        BitWriter header = new BitWriter(out);
        // With no coded block, the packet is a single zero bit padded to one byte.
        if (!any) {
            header.bit(0);
            header.flush();
            return;
        }
        // The header visits bands and blocks in the same order as the bodies appended below, which
        // is how the two are paired.
        header.bit(1);
        for (int k = 0; k < nb; k++) {
            for (int i = 0; i < cws[k]; i++) {
                // Threshold 1 asks only whether the block is in layer 0; nodes resolved for
                // earlier leaves send nothing.
                inclusion[k].encode(header, i, 1);
                if (coded[k][i] == null) {
                    continue;
                }
                // Threshold zp + 1 lets the tree reach the leaf's value, so the full zero-plane
                // count is sent.
                zeros[k].encode(header, i, zeroPlanes[k][i] + 1);
                writePassCount(header, passes[k][i]);
                // Lblock starts at 3, and the length takes lblock + floor(log2(passes)) bits.
                // Example: 13 passes and 300 bytes give 6 bits, too few for 9-bit 300, so three 1
                // bits raise lblock to 6, a 0 ends them, and 300 follows in 9 bits.
                int lblock = 3;
                int extra = floorLog2(passes[k][i]);
                int len = coded[k][i].length;
                while (bitLength(len) > lblock + extra) {
                    header.bit(1);
                    lblock++;
                }
                header.bit(0);
                header.bits(len, lblock + extra);
            }
        }
        header.flush();
        // Code-block bytes follow the header in the header's order.
        for (int k = 0; k < nb; k++) {
            for (int i = 0; i < cws[k]; i++) {
                if (coded[k][i] != null) {
                    out.write(coded[k][i], 0, coded[k][i].length);
                }
            }
        }
    }

    private static void writePassCount(BitWriter w, int n) {
        // Codewords: 0 for 1 pass, 10 for 2, 11xx for 3..5, 1111 plus 5 bits for 6..36, and nine 1
        // bits plus 7 bits above that. Example: 13 passes give 1111 00111.
        if (n == 1) {
            w.bit(0);
        } else if (n == 2) {
            w.bits(2, 2);
        } else if (n <= 5) {
            w.bits(0xC | (n - 3), 4);
        } else if (n <= 36) {
            w.bits(0x1E0 | (n - 6), 9);
        } else {
            w.bits(0xFF80 | (n - 37), 16);
        }
    }

    private static int floorLog2(int v) {
        // Only called with pass counts of at least 1; 13 gives 3.
        return 31 - Integer.numberOfLeadingZeros(v);
    }

    private static int bitLength(int v) {
        // Number of bits needed for v: 0 gives 0, 255 gives 8 and 300 gives 9.
        return 32 - Integer.numberOfLeadingZeros(v);
    }

    private static void put16(ByteArrayOutputStream out, int v) {
        // Most significant byte first, as codestream fields are stored.
        out.write((v >> 8) & 0xFF);
        out.write(v & 0xFF);
    }

    private static void put32(ByteArrayOutputStream out, long v) {
        put16(out, (int) ((v >> 16) & 0xFFFF));
        put16(out, (int) (v & 0xFFFF));
    }

    /** Packet header bits, with a 0 bit stuffed after every 0xFF byte. */
    private static final class BitWriter {
        private final ByteArrayOutputStream out;
        private int buffer;
        private int count;
        /**
         * Bits per byte; drops to 7 after a 0xFF byte so that the next byte's top bit is 0.
         */
        private int limit = 8;

        BitWriter(ByteArrayOutputStream out) {
            this.out = out;
        }

        void bit(int b) {
            buffer = (buffer << 1) | (b & 1);
            if (++count == limit) {
                emit();
            }
        }

        void bits(int value, int n) {
            for (int i = n - 1; i >= 0; i--) {
                bit((value >> i) & 1);
            }
        }

        private void emit() {
            out.write(buffer);
            // A 7-bit byte is at most 0x7F, so a stuffed byte never triggers stuffing again.
            limit = buffer == 0xFF ? 7 : 8;
            buffer = 0;
            count = 0;
        }

        /** Pads the last byte with zeros; after a closing 0xFF one more (zero) byte follows. */
        void flush() {
            if (count > 0) {
                // Shifts the collected bits to the top, filling the rest of the byte with zeros.
                buffer <<= limit - count;
                emit();
            }
            // The header must not end on 0xFF, so a zero byte follows it.
            if (limit == 7) {
                emit();
            }
        }
    }

    /** Tag tree over a grid of code-blocks (each node holds the minimum of its children). */
    private static final class TagTree {
        private final int[] value;
        private final int[] low;
        private final boolean[] known;
        private final int[] parent;
        private final int leaves;

        /**
         * Builds levels by halving with rounding up until 1x1, storing leaves first and each
         * coarser level after the previous one. Example: 3x2 leaves give levels 3x2, 2x1 and 1x1,
         * 9 nodes in all.
         */
        TagTree(int w, int h) {
            java.util.List<int[]> sizes = new java.util.ArrayList<>();
            int total = 0;
            int lw = w;
            int lh = h;
            do {
                sizes.add(new int[] {lw, lh});
                total += lw * lh;
                if (lw == 1 && lh == 1) {
                    break;
                }
                lw = (lw + 1) / 2;
                lh = (lh + 1) / 2;
            } while (true);
            value = new int[total];
            low = new int[total];
            known = new boolean[total];
            parent = new int[total];
            leaves = w * h;
            int start = 0;
            for (int l = 0; l < sizes.size(); l++) {
                int[] s = sizes.get(l);
                int next = start + s[0] * s[1];
                for (int y = 0; y < s[1]; y++) {
                    for (int x = 0; x < s[0]; x++) {
                        int i = start + y * s[0] + x;
                        if (l + 1 < sizes.size()) {
                            int pw = sizes.get(l + 1)[0];
                            // The parent is the node covering this node's 2x2 group in the next
                            // level.
                            parent[i] = next + (y / 2) * pw + x / 2;
                        } else {
                            parent[i] = -1;
                        }
                    }
                }
                start = next;
            }
            // Unset nodes compare high, so the first setValue reaches the root.
            java.util.Arrays.fill(value, Integer.MAX_VALUE);
        }

        void setValue(int leaf, int v) {
            int i = leaf;
            // Stops at the first ancestor already at or below v, because minima above it cannot
            // change either.
            while (i >= 0 && value[i] > v) {
                value[i] = v;
                i = parent[i];
            }
        }

        /**
         * Walks from root to leaf, starting each node no lower than its parent's bound. It sends 0
         * for each step the lower bound is below the value and 1 once it is reached, stopping at
         * the threshold. low and known persist across calls. Example: a single node with value 2
         * and threshold 3 sends 0, 0, 1.
         */
        void encode(BitWriter w, int leaf, int threshold) {
            // Path holds at most 32 nodes, leaf at index 0 and root last.
            int[] path = new int[32];
            int depth = 0;
            for (int i = leaf; i >= 0; i = parent[i]) {
                path[depth++] = i;
            }
            int lo = 0;
            for (int k = depth - 1; k >= 0; k--) {
                int node = path[k];
                if (lo > low[node]) {
                    low[node] = lo;
                } else {
                    lo = low[node];
                }
                while (lo < threshold) {
                    if (lo >= value[node]) {
                        if (!known[node]) {
                            w.bit(1);
                            known[node] = true;
                        }
                        break;
                    }
                    w.bit(0);
                    lo++;
                }
                low[node] = lo;
            }
        }
    }

    /** EBCOT coder of one code-block of a subband (significance, refinement, cleanup passes). */
    private static final class BlockCoder {
        /**
         * Contexts 0..8 are significance, 9..13 sign and 14..16 refinement; 17 is run-length and
         * 18 uniform.
         */
        private static final int CTX_RL = 17;
        private static final int CTX_UNI = 18;
        private final int w;
        private final int h;
        private final int[] mag;
        private final boolean[] negative;
        private final boolean[] significant;
        /**
         * Samples handled by this plane's significance pass; refinement and cleanup skip them, and
         * cleanup clears the marks at its end.
         */
        private final boolean[] visited;
        /**
         * Set after a sample's first refinement, which selects context 16 from then on.
         */
        private final boolean[] refined;
        private final MqEncoder mq = new MqEncoder();
        /** Subband orientation: 0 LL, 1 HL, 2 LH, 3 HH. */
        private final int orient;

        BlockCoder(int[] plane, int stride, int x0, int y0, int w, int h, int orient) {
            this.orient = orient;
            this.w = w;
            this.h = h;
            int n = w * h;
            mag = new int[n];
            negative = new boolean[n];
            significant = new boolean[n];
            visited = new boolean[n];
            refined = new boolean[n];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int v = plane[(y0 + y) * stride + x0 + x];
                    mag[y * w + x] = Math.abs(v);
                    negative[y * w + x] = v < 0;
                }
            }
        }

        /**
         * The OR of all magnitudes has the same bit length as their maximum, e.g. 5 and 9 OR to
         * 13, length 4.
         */
        int bitPlanes() {
            int max = 0;
            for (int m : mag) {
                max |= m;
            }
            return bitLength(max);
        }

        byte[] encode() {
            int planes = bitPlanes();
            // The top plane gets only a cleanup pass because nothing is significant yet; this
            // matches the 3 * bits - 2 passes writePacket announces.
            for (int p = planes - 1; p >= 0; p--) {
                if (p != planes - 1) {
                    significancePass(p);
                    refinementPass(p);
                }
                cleanupPass(p);
            }
            return mq.flush();
        }

        private boolean sig(int x, int y) {
            // Positions outside the block count as insignificant, so each block is coded on its
            // own.
            return x >= 0 && y >= 0 && x < w && y < h && significant[y * w + x];
        }

        private int sign(int x, int y) {
            if (!sig(x, y)) {
                return 0;
            }
            return negative[y * w + x] ? -1 : 1;
        }

        private int zeroContext(int x, int y) {
            int hc = (sig(x - 1, y) ? 1 : 0) + (sig(x + 1, y) ? 1 : 0);
            int vc = (sig(x, y - 1) ? 1 : 0) + (sig(x, y + 1) ? 1 : 0);
            int dc = (sig(x - 1, y - 1) ? 1 : 0) + (sig(x + 1, y - 1) ? 1 : 0)
                    + (sig(x - 1, y + 1) ? 1 : 0) + (sig(x + 1, y + 1) ? 1 : 0);
            // HH weighs diagonal neighbours first; e.g. one diagonal and one horizontal or
            // vertical neighbour give 4.
            if (orient == 3) {
                int hv = hc + vc;
                if (dc >= 3) {
                    return 8;
                }
                if (dc == 2) {
                    return hv >= 1 ? 7 : 6;
                }
                if (dc == 1) {
                    return hv >= 2 ? 5 : hv == 1 ? 4 : 3;
                }
                return hv >= 2 ? 2 : hv;
            }
            // HL swaps the horizontal and vertical counts so that it shares the table below with
            // LL and LH.
            if (orient == 1) {
                int t = hc;
                hc = vc;
                vc = t;
            }
            if (hc == 2) {
                return 8;
            }
            if (hc == 1) {
                return vc >= 1 ? 7 : dc >= 1 ? 6 : 5;
            }
            if (vc == 2) {
                return 4;
            }
            if (vc == 1) {
                return 3;
            }
            // Diagonals alone give 1, or 2 for two or more; 0 means no significant neighbour at
            // all.
            return dc >= 2 ? 2 : dc;
        }

        private void codeSign(int x, int y) {
            // Neighbour sign sums are clamped to -1..1, and insignificant neighbours count as 0.
            int hs = Math.max(-1, Math.min(1, sign(x - 1, y) + sign(x + 1, y)));
            int vs = Math.max(-1, Math.min(1, sign(x, y - 1) + sign(x, y + 1)));
            int ctx;
            int flip = 0;
            if (hs == 0) {
                ctx = vs == 0 ? 9 : 10;
                flip = vs < 0 ? 1 : 0;
            } else {
                // When hs is nonzero the context is 11, 12 or 13 from hs * vs, e.g. hs 1 and vs -1
                // give 11. The flip makes the coded bit 0 whenever the sign matches the
                // prediction.
                ctx = 12 + hs * vs;
                flip = hs < 0 ? 1 : 0;
            }
            int bit = negative[y * w + x] ? 1 : 0;
            mq.encode(bit ^ flip, ctx);
        }

        private void significancePass(int p) {
            // Stripes of four rows are scanned column by column, top to bottom within each column,
            // in all three passes.
            for (int s = 0; s < h; s += 4) {
                for (int x = 0; x < w; x++) {
                    for (int y = s; y < Math.min(s + 4, h); y++) {
                        int i = y * w + x;
                        if (significant[i]) {
                            continue;
                        }
                        int ctx = zeroContext(x, y);
                        // Only samples with a significant neighbour are coded here; the rest wait
                        // for cleanup.
                        if (ctx == 0) {
                            continue;
                        }
                        int bit = (mag[i] >> p) & 1;
                        mq.encode(bit, ctx);
                        if (bit == 1) {
                            codeSign(x, y);
                            significant[i] = true;
                        }
                        // Marked even when the bit was 0, so refinement and cleanup skip it in
                        // this plane.
                        visited[i] = true;
                    }
                }
            }
        }

        private void refinementPass(int p) {
            for (int s = 0; s < h; s += 4) {
                for (int x = 0; x < w; x++) {
                    for (int y = s; y < Math.min(s + 4, h); y++) {
                        int i = y * w + x;
                        // Samples that just became significant in this plane are marked visited,
                        // so only those from earlier planes are refined.
                        if (!significant[i] || visited[i]) {
                            continue;
                        }
                        int ctx;
                        if (refined[i]) {
                            ctx = 16;
                        } else {
                            // A first refinement uses 14 without significant neighbours and 15
                            // with them.
                            ctx = zeroContext(x, y) == 0 ? 14 : 15;
                        }
                        mq.encode((mag[i] >> p) & 1, ctx);
                        refined[i] = true;
                    }
                }
            }
        }

        private void cleanupPass(int p) {
            for (int s = 0; s < h; s += 4) {
                for (int x = 0; x < w; x++) {
                    int y = s;
                    int end = Math.min(s + 4, h);
                    // Run mode needs a full column of four; a shorter last stripe codes every
                    // sample one by one.
                    if (end - s == 4 && runCandidate(x, s)) {
                        int first = -1;
                        for (int k = 0; k < 4; k++) {
                            if (((mag[(s + k) * w + x] >> p) & 1) == 1) {
                                first = k;
                                break;
                            }
                        }
                        // A single run-length bit says the whole column stays zero in this plane.
                        if (first < 0) {
                            mq.encode(0, CTX_RL);
                            continue;
                        }
                        mq.encode(1, CTX_RL);
                        // The row of the first 1 among the four goes out in two uniform-context
                        // bits, high bit first; the samples above it are known to be zero.
                        mq.encode(first >> 1, CTX_UNI);
                        mq.encode(first & 1, CTX_UNI);
                        y = s + first;
                        codeSign(x, y);
                        significant[y * w + x] = true;
                        // The samples after the first one go through the normal loop, with its new
                        // significance in their contexts.
                        y++;
                    }
                    for (; y < end; y++) {
                        int i = y * w + x;
                        if (significant[i] || visited[i]) {
                            continue;
                        }
                        int bit = (mag[i] >> p) & 1;
                        mq.encode(bit, zeroContext(x, y));
                        if (bit == 1) {
                            codeSign(x, y);
                            significant[i] = true;
                        }
                    }
                }
            }
            // Clears the marks for the next plane.
            java.util.Arrays.fill(visited, false);
        }

        /** A full column of four with nothing significant, visited or with significant neighbours. */
        private boolean runCandidate(int x, int s) {
            for (int y = s; y < s + 4; y++) {
                int i = y * w + x;
                if (significant[i] || visited[i] || zeroContext(x, y) != 0) {
                    return false;
                }
            }
            return true;
        }
    }

    /** MQ arithmetic coder with the 19 code-block contexts. */
    private static final class MqEncoder {
        /**
         * Qe is indexed by a context's state; NMPS and NLPS give the next state after a more or a
         * less probable symbol, and SWITCH marks states where a less probable symbol swaps the
         * MPS.
         */
        private static final int[] QE = {
            0x5601, 0x3401, 0x1801, 0x0AC1, 0x0521, 0x0221, 0x5601, 0x5401, 0x4801, 0x3801,
            0x3001, 0x2401, 0x1C01, 0x1601, 0x5601, 0x5401, 0x5101, 0x4801, 0x3801, 0x3401,
            0x3001, 0x2801, 0x2401, 0x2201, 0x1C01, 0x1801, 0x1601, 0x1401, 0x1201, 0x1101,
            0x0AC1, 0x09C1, 0x08A1, 0x0521, 0x0441, 0x02A1, 0x0221, 0x0141, 0x0111, 0x0085,
            0x0049, 0x0025, 0x0015, 0x0009, 0x0005, 0x0001, 0x5601};
        private static final int[] NMPS = {
            1, 2, 3, 4, 5, 38, 7, 8, 9, 10, 11, 12, 13, 29, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
            25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 45, 46};
        private static final int[] NLPS = {
            1, 6, 9, 12, 29, 33, 6, 14, 14, 14, 17, 18, 20, 21, 14, 14, 15, 16, 17, 18, 19, 19, 20,
            21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42,
            43, 46};
        private static final int[] SWITCH = {
            1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        /**
         * Per-context state index and more probable symbol; all start at 0 apart from the three
         * states set in the constructor.
         */
        private final int[] state = new int[19];
        private final int[] mps = new int[19];
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        /**
         * ct counts shifts left before the next byteOut; it starts at 12.
         */
        private long a = 0x8000;
        private long c;
        private int ct = 12;
        /** Byte waiting to be written; before the first one it is a 0 that is never written. */
        private int b;
        private boolean started;

        MqEncoder() {
            // Starting states of context 0 and of the run-length and uniform contexts.
            state[0] = 4;
            state[BlockCoder.CTX_RL] = 3;
            state[BlockCoder.CTX_UNI] = 46;
        }

        void encode(int d, int cx) {
            int qe = QE[state[cx]];
            a -= qe;
            if (d == mps[cx]) {
                // When A drops below 0x8000 the MPS may hold the smaller part, so the conditional
                // exchange decides which part it takes; otherwise only Qe is added to C and no
                // renormalization happens.
                if ((a & 0x8000) == 0) {
                    if (a < qe) {
                        a = qe;
                    } else {
                        c += qe;
                    }
                    state[cx] = NMPS[state[cx]];
                    renormalize();
                } else {
                    c += qe;
                }
            } else {
                // Conditional exchange: when the remainder is smaller than Qe, the less probable
                // symbol is coded on the remainder instead of on Qe.
                if (a < qe) {
                    c += qe;
                } else {
                    a = qe;
                }
                if (SWITCH[state[cx]] == 1) {
                    mps[cx] = 1 - mps[cx];
                }
                state[cx] = NLPS[state[cx]];
                renormalize();
            }
        }

        private void renormalize() {
            do {
                // Doubles A until it reaches 0x8000 again, shifting C along and emitting a byte
                // each time ct runs out.
                a <<= 1;
                c <<= 1;
                ct--;
                if (ct == 0) {
                    byteOut();
                }
            } while ((a & 0x8000) == 0);
        }

        private void byteOut() {
            // After a 0xFF, the next byte takes only 7 bits, and a carry cannot reach the 0xFF.
            if (b == 0xFF) {
                put(c >> 20);
                c &= 0xFFFFF;
                ct = 7;
            } else if (c < 0x8000000) {
                put(c >> 19);
                c &= 0x7FFFF;
                ct = 8;
            } else {
                // A carry increments the pending byte; if that makes it 0xFF, the carry bit is
                // cleared from C and the next byte takes 7 bits.
                b++;
                if (b == 0xFF) {
                    c &= 0x7FFFFFF;
                    put(c >> 20);
                    c &= 0xFFFFF;
                    ct = 7;
                } else {
                    put(c >> 19);
                    c &= 0x7FFFF;
                    ct = 8;
                }
            }
        }

        private void put(long next) {
            // Each byte waits in b for one step so that a later carry can still increment it; the
            // initial b is never written.
            if (started) {
                out.write(b);
            }
            started = true;
            b = (int) next & 0xFF;
        }

        byte[] flush() {
            // Sets as many low bits of C as possible while staying below C + A, then two byteOuts
            // push the remaining bits; a final 0xFF is not written.
            long temp = c + a;
            c |= 0xFFFF;
            if (c >= temp) {
                c -= 0x8000;
            }
            c <<= ct;
            byteOut();
            c <<= ct;
            byteOut();
            if (started && b != 0xFF) {
                out.write(b);
            }
            return out.toByteArray();
        }
    }
}
