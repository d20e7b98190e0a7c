/*
 * Decodes a bare JPEG 2000 codestream, held wholly in memory, into integer samples for each
 * component. readHeader reads the bytes once and parses the main header (SIZ, COD/COC, QCD/QCC)
 * into geometry fields and per-component styles, then describes the image. decodePixels gathers
 * each tile's data across its tile parts and builds resolutions, bands, precincts and code-blocks.
 * It then reads the packets and runs the block decoder, the inverse wavelet and the component
 * transform, writing into per-component output arrays that go to the image. The byte cursor pos
 * carries over between calls, so they run in the order readHeader, decodePixels, writeOutput, and
 * finish clears the per-tile lists.
 */
package app.forms.imaging.codec.core.decoder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.encoder.EncoderException;
import app.forms.core.collections.ResizableList;

/**
 * Decoder of a bare JPEG 2000 codestream. Handles tiles and tile parts, any number of layers and
 * decomposition levels, precincts, the reversible 5/3 and irreversible 9/7 wavelets with their
 * quantization, the component transforms and the code-block styles reset, predictable termination
 * and segmentation symbols. Not handled (reported as an error): arithmetic coding bypass,
 * termination on every pass, vertically causal contexts, and position-first progressions with
 * several precincts in a resolution.
 */
public class ValidatorAdapter extends Decoder {
    /** The codestream bytes (for a JP2 file, the contents of its codestream box). */
    protected byte[] data;
    /**
     * Byte cursor into data. readHeader leaves it on the first SOT marker, decodePixels moves it
     * past the last tile part, and writeOutput expects the end-of-codestream marker there.
     */
    private int pos;
    /**
     * SIZ values: the image area x0..x1, y0..y1 on the reference grid (x1 and y1 exclusive), the
     * tile origin tx0, ty0, the tile size tw, th and the component count nc.
     */
    private int x0, y0, x1, y1, tx0, ty0, tw, th, nc;
    /**
     * Per component: bit depth (the 7-bit field plus one, so 1 to 128) and the horizontal and
     * vertical subsampling factors.
     */
    private int[] prec, dx, dy;
    private boolean[] sgnd;
    /**
     * Main-header styles, one per component. They stay null until SIZ is read, which is how
     * readHeader rejects a style marker that comes before SIZ.
     */
    private Style[] mainStyle;
    /**
     * Per tile, in raster order, the data bytes of all its tile parts, appended in stream order.
     */
    private final List<ByteArrayOutputStream> tileData = new ArrayList<>();
    /**
     * Per tile, the styles after its tile-part headers. Null when no tile header carried a style
     * marker, in which case mainStyle applies.
     */
    private final List<Style[]> tileStyle = new ArrayList<>();
    /**
     * Decoded samples, one row-major array per component covering the component's whole area.
     * decodeTile fills it tile by tile.
     */
    private int[][] output;

    /** Coding style and quantization of one component. */
    private static final class Style implements Cloneable {
        /**
         * COD style flags. Bit 0 selects explicit precinct sizes, bit 1 allows SOP markers before
         * packets and bit 2 allows EPH markers after packet headers.
         */
        int scod;
        /**
         * Progression order code, 0 to 4. The layer count and the multiple component transform
         * flag follow; with mct set to 1 the transform applies to the first three components.
         */
        int order;
        int layers;
        int mct;
        /**
         * Decomposition levels; the component has levels + 1 resolutions.
         */
        int levels;
        /**
         * Code-block width and height exponents, already raised by 2 from the segment bytes, so a
         * byte of 4 gives blocks 64 wide.
         */
        int xcb;
        int ycb;
        /**
         * Code-block style bits. Bit 2 resets contexts after each pass and bit 32 adds
         * segmentation symbols; bits 1, 4 and 8 make decodeTile throw.
         */
        int cbStyle;
        /**
         * A value of 1 selects the reversible path, with integer lifting and a unit step size; any
         * other value selects the irreversible path.
         */
        int transform;
        /**
         * Precinct width and height exponents, one per resolution; 15 when COD does not list them.
         */
        int[] ppx;
        int[] ppy;
        /**
         * Quantization style from the low five bits of the style byte. 0 reads exponents only, 1
         * derives every band from the first entry, and other values give one entry per band. Guard
         * bits come from the top three bits.
         */
        int qstyle;
        int guard;
        /**
         * Exponent and mantissa per band, in the order LL, then HL, LH, HH for each resolution.
         * They stay empty until a QCD or QCC is read.
         */
        int[] exps = new int[0];
        int[] mants = new int[0];

        /**
         * Shallow copy, so the arrays stay shared with the source. This holds because
         * readCodingStyle and readQuantization replace the arrays rather than write into them, so
         * a tile header never changes mainStyle.
         */
        Style copy() {
            try {
                return (Style) clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Reads the stream into data on the first call only; a subclass may set data beforehand. It
     * checks for SOC and walks the main-header segments until SOT: SIZ sets geometry and fresh
     * styles, COD, COC, QCD and QCC fill the styles, and other markers are skipped by their
     * length. On success it describes the image and its components in a ColorConversion, stores it
     * in image[0] and the context, and leaves pos on the first SOT.
     */
    @Override
    public boolean readHeader(DecodeStream stream, EntryContext context, ColorConversion[] image) {
        if (data == null) {
            data = readAll(stream);
            pos = 0;
        }
        // The stream must begin with the SOC marker 0xFF4F; anything shorter or different gives
        // false.
        if (pos + 2 > data.length || u16(pos) != 0xFF4F) {
            return false;
        }
        pos += 2;
        // Each segment is a 2-byte marker and a 2-byte length that counts itself and the body but
        // not the marker. The loop stops at SOT (0xFF90) or when fewer than four bytes remain.
        while (pos + 4 <= data.length) {
            int marker = u16(pos);
            if (marker == 0xFF90) {
                break;
            }
            int len = u16(pos + 2);
            int seg = pos + 4;
            // Position of the next marker: a SIZ at pos 2 with length 47 gives end 2 + 2 + 47 =
            // 51.
            int end = pos + 2 + len;
            if (marker == 0xFF51) {
                readSize(seg);
            } else if (marker == 0xFF52 || marker == 0xFF53 || marker == 0xFF5C || marker == 0xFF5D) {
                // Style markers need the per-component arrays that only SIZ allocates, so a style
                // segment before SIZ fails the header.
                if (mainStyle == null) {
                    return false;
                }
                readStyle(marker, seg, end, mainStyle);
            }
            pos = end;
        }
        // Without SIZ, or when SIZ describes an empty or uncovered image, no image is produced.
        if (mainStyle == null || !validSize()) {
            return false;
        }
        // An image passed in is reused and overwritten; otherwise a new one is made.
        ColorConversion img = image[0] != null ? image[0] : new ColorConversion();
        img.setOriginX(x0);
        img.setOriginY(y0);
        img.setStride(x1);
        img.setHeight(y1);
        img.setWidth(nc);
        ResizableList<TileGeometry> comps = new ResizableList<>();
        for (int c = 0; c < nc; c++) {
            TileGeometry g = new TileGeometry();
            // Per component: subsampling goes into tileY0/tileY1 and the size in samples into
            // tileX0/codeBlockSize. The origin in samples goes into precinctSize/offsetX, the
            // depth into imageHeight and the sign into signed as 1 or 0. The width is ceil(x1/dx)
            // - ceil(x0/dx): x0 = 3, x1 = 10, dx = 2 gives 5 - 2 = 3 samples.
            g.setTileY0(dx[c]);
            g.setTileY1(dy[c]);
            g.setTileX0(ceilDiv(x1, dx[c]) - ceilDiv(x0, dx[c]));
            g.setCodeBlockSize(ceilDiv(y1, dy[c]) - ceilDiv(y0, dy[c]));
            g.setPrecinctSize(ceilDiv(x0, dx[c]));
            g.setOffsetX(ceilDiv(y0, dy[c]));
            g.setImageHeight(prec[c]);
            g.setSigned(sgnd[c] ? 1 : 0);
            comps.add(g);
        }
        img.setComponents(comps);
        image[0] = img;
        context.setImage(img);
        return true;
    }

    /** True when the SIZ values describe a non-empty image that its tiles cover. */
    private boolean validSize() {
        // Needs at least one component and tile and a non-empty area. The tile origin must lie at
        // or before the image origin, and the first tile must reach into the image. Each component
        // needs nonzero subsampling, which the later divisions rely on, and a depth of at most 31.
        if (nc <= 0 || tw <= 0 || th <= 0 || x1 <= x0 || y1 <= y0 || tx0 > x0 || ty0 > y0
                || tx0 + tw <= x0 || ty0 + th <= y0) {
            return false;
        }
        for (int c = 0; c < nc; c++) {
            if (dx[c] == 0 || dy[c] == 0 || prec[c] > 31) {
                return false;
            }
        }
        return true;
    }

    /** Reads the whole stream into memory. */
    protected static byte[] readAll(DecodeStream stream) {
        // Pulls chunks of up to 1 << 20 bytes through refill, which hands back each chunk in
        // buf[0] along with its length, and appends them.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[][] buf = new byte[1][];
        while (true) {
            long n = stream.refill(buf, 1 << 20);
            // A count of 4294967294, or any count of zero or below, ends the read; whatever was
            // appended so far is returned.
            if (n == 4294967294L || n <= 0) {
                break;
            }
            out.write(buf[0], 0, (int) n);
        }
        return out.toByteArray();
    }

    /**
     * Reads SIZ from the body at p. After the 2-byte capability field come eight 32-bit values and
     * the component count, then three bytes per component (depth and sign, dx, dy). It also gives
     * every component a fresh default Style, dropping any earlier one.
     */
    private void readSize(int p) {
        x1 = s32(p + 2);
        y1 = s32(p + 6);
        x0 = s32(p + 10);
        y0 = s32(p + 14);
        tw = s32(p + 18);
        th = s32(p + 22);
        tx0 = s32(p + 26);
        ty0 = s32(p + 30);
        nc = u16(p + 34);
        prec = new int[nc];
        sgnd = new boolean[nc];
        dx = new int[nc];
        dy = new int[nc];
        mainStyle = new Style[nc];
        for (int c = 0; c < nc; c++) {
            // Ssiz byte: the low seven bits are the depth minus one and the top bit is the sign.
            // 0x07 means 8-bit unsigned and 0x8F means 16-bit signed.
            int ssiz = data[p + 36 + 3 * c] & 0xFF;
            prec[c] = (ssiz & 0x7F) + 1;
            sgnd[c] = (ssiz & 0x80) != 0;
            dx[c] = data[p + 37 + 3 * c] & 0xFF;
            dy[c] = data[p + 38 + 3 * c] & 0xFF;
            mainStyle[c] = new Style();
        }
    }

    /** COD, COC, QCD or QCC into the styles of every (or one) component. */
    private void readStyle(int marker, int p, int end, Style[] styles) {
        // Component indices in COC and QCC take one byte below 257 components and two bytes
        // otherwise.
        int compBytes = nc < 257 ? 1 : 2;
        // COD sets order, layers, the transform flag and coding style for every component. A COD
        // read after a COC in the same header therefore overwrites that component too.
        if (marker == 0xFF52) {
            int scod = data[p] & 0xFF;
            for (Style s : styles) {
                s.scod = scod;
                s.order = data[p + 1] & 0xFF;
                s.layers = u16(p + 2);
                s.mct = data[p + 4] & 0xFF;
                readCodingStyle(s, scod, p + 5);
            }
        } else if (marker == 0xFF53) {
            // COC index, one or two bytes, then Scoc, whose bit 0 has the same precinct meaning as
            // in COD.
            int c = compBytes == 1 ? data[p] & 0xFF : u16(p);
            int scoc = data[p + compBytes] & 0xFF;
            readCodingStyle(styles[c], scoc, p + compBytes + 1);
        } else if (marker == 0xFF5C) {
            // QCD sets every component; QCC, below, sets only the indexed one, with its body
            // starting after the index.
            for (Style s : styles) {
                readQuantization(s, p, end);
            }
        } else {
            int c = compBytes == 1 ? data[p] & 0xFF : u16(p);
            readQuantization(styles[c], p + compBytes, end);
        }
    }

    /**
     * Reads SPcod/SPcoc from p: levels, the code-block width and height exponents, code-block
     * style and wavelet. One precinct byte per resolution follows when flags bit 0 is set.
     */
    private void readCodingStyle(Style s, int flags, int p) {
        s.levels = data[p] & 0xFF;
        s.xcb = (data[p + 1] & 0xFF) + 2;
        s.ycb = (data[p + 2] & 0xFF) + 2;
        s.cbStyle = data[p + 3] & 0xFF;
        s.transform = data[p + 4] & 0xFF;
        s.ppx = new int[s.levels + 1];
        s.ppy = new int[s.levels + 1];
        for (int r = 0; r <= s.levels; r++) {
            // Precinct byte: the low nibble is the width exponent and the high nibble the height
            // exponent, so 0x76 gives 64 wide by 128 high. Without explicit sizes both exponents
            // are 15.
            if ((flags & 1) != 0) {
                int b = data[p + 5 + r] & 0xFF;
                s.ppx[r] = b & 0xF;
                s.ppy[r] = b >> 4;
            } else {
                s.ppx[r] = 15;
                s.ppy[r] = 15;
            }
        }
    }

    /**
     * Reads the style byte at p and the step entries up to end. With style 0 each entry is one
     * byte whose top five bits are the exponent, and the mantissas stay 0. Otherwise each entry is
     * 16 bits: a 5-bit exponent over an 11-bit mantissa.
     */
    private void readQuantization(Style s, int p, int end) {
        int sq = data[p] & 0xFF;
        s.qstyle = sq & 0x1F;
        s.guard = sq >> 5;
        // Entry count from the bytes after the style byte: 10 bytes give 10 entries for style 0,
        // or 5 two-byte entries otherwise. A derived style with 2 bytes gives one entry.
        int n = s.qstyle == 0 ? end - p - 1 : (end - p - 1) / 2;
        s.exps = new int[n];
        s.mants = new int[n];
        for (int i = 0; i < n; i++) {
            if (s.qstyle == 0) {
                // Byte 0x48 gives exponent 72 >> 3 = 9.
                s.exps[i] = (data[p + 1 + i] & 0xFF) >> 3;
            } else {
                int v = u16(p + 1 + 2 * i);
                // 0x4880 splits into exponent 9 and mantissa 0x080 = 128.
                s.exps[i] = v >> 11;
                s.mants[i] = v & 0x7FF;
            }
        }
    }

    @Override
    public void cropTo(EntryContext context, ColorConversion image, int left, int top, int right, int bottom) {
        // The whole image is decoded; the caller reads only the part it needs.
    }

    /**
     * Needs readHeader to have run first, with data and styles set, pos on the first SOT and
     * image[0] holding the filled image. It splits the tile parts by SOT, collects each tile's
     * data and tile-header styles, and sizes the output arrays from the component sizes. It then
     * decodes every tile in raster order and gives each output array to its component through
     * setBandSteps. An unsupported feature throws EncoderException out of this method rather than
     * returning false.
     */
    @Override
    public boolean decodePixels(EntryContext context, DecodeStream stream, ColorConversion[] image) {
        if (data == null || mainStyle == null) {
            return false;
        }
        // Tile grid counted from the tile origin: x1 = 100, tx0 = 0, tw = 64 gives ceil(100 / 64)
        // = 2 columns.
        int tilesX = ceilDiv(x1 - tx0, tw);
        int tilesY = ceilDiv(y1 - ty0, th);
        for (int t = 0; t < tilesX * tilesY; t++) {
            tileData.add(new ByteArrayOutputStream());
            tileStyle.add(null);
        }
        // Tile parts: SOT, tile header segments, SOD, then data up to the part's end.
        while (pos + 12 <= data.length && u16(pos) == 0xFF90) {
            // SOT body: Lsot at +2, the tile index at +4, and Psot at +6 as an unsigned 32-bit
            // byte count of the part measured from the start of SOT. The part index and part count
            // follow, 12 bytes in all.
            int start = pos;
            int tile = u16(pos + 4);
            long psot = s32(pos + 6) & 0xFFFFFFFFL;
            // Psot 0 means the part runs to the end of the codestream, taken here as two bytes
            // before the end so the EOC marker is left. Other Psot values are clipped to the data.
            int end = psot == 0 ? data.length - 2 : (int) Math.min(data.length, start + psot);
            // A tile index outside the grid, or a part too short to hold SOT (12 bytes) and SOD (2
            // bytes), stops the decode with false.
            if (tile >= tileData.size() || end < start + 14) {
                return false;
            }
            pos += 12;
            // Tile-part header segments run up to SOD (0xFF93); only style markers are read, and
            // the rest are skipped by their length.
            while (pos + 2 <= end && u16(pos) != 0xFF93) {
                int marker = u16(pos);
                int len = u16(pos + 2);
                if (marker == 0xFF52 || marker == 0xFF53 || marker == 0xFF5C || marker == 0xFF5D) {
                    // The first style marker in any part of a tile copies the main styles, so a
                    // tile COC changes one component and keeps the others from the main header.
                    Style[] ts = tileStyle.get(tile);
                    if (ts == null) {
                        ts = new Style[nc];
                        for (int c = 0; c < nc; c++) {
                            ts[c] = mainStyle[c].copy();
                        }
                        tileStyle.set(tile, ts);
                    }
                    readStyle(marker, pos + 4, pos + 2 + len, ts);
                }
                pos += 2 + len;
            }
            // Skips SOD and appends the rest of the part, up to end, to the tile's data, so the
            // packets of one tile may span several parts.
            pos += 2;
            tileData.get(tile).write(data, pos, Math.max(0, end - pos));
            pos = end;
        }
        // One array per component, sized width times height as readHeader stored them in tileX0
        // and codeBlockSize.
        output = new int[nc][];
        ColorConversion img = image[0];
        for (int c = 0; c < nc; c++) {
            TileGeometry g = img.getComponents().get(c);
            output[c] = new int[(int) (g.getTileX0() * g.getCodeBlockSize())];
        }
        for (int t = 0; t < tilesX * tilesY; t++) {
            // Tile t sits at column t % tilesX and row t / tilesX. A tile without data still runs,
            // with an empty body, and its samples come out as the level shift.
            Style[] styles = tileStyle.get(t) != null ? tileStyle.get(t) : mainStyle;
            decodeTile(t % tilesX, t / tilesX, tileData.get(t).toByteArray(), styles);
        }
        for (int c = 0; c < nc; c++) {
            img.getComponents().get(c).setBandSteps(output[c]);
        }
        return true;
    }

    /**
     * Clears the per-tile lists so that a later decodePixels on the same instance starts with an
     * empty tile grid; data, pos and output are kept.
     */
    @Override
    public void finish() {
        tileData.clear();
        tileStyle.clear();
    }

    /**
     * True only when pos, left after the last tile part, points at the EOC marker 0xFFD9; no
     * further bytes are read and nothing is written.
     */
    @Override
    public boolean writeOutput(EntryContext context, DecodeStream stream) {
        return data != null && pos + 2 <= data.length && u16(pos) == 0xFFD9;
    }

    /** Resolution of one tile component: its bands and precinct grid. */
    private static final class Resolution {
        /**
         * r is the resolution index (0 holds only LL), and x0..y1 is its area with x1 and y1
         * exclusive. ppx, ppy are its precinct exponents and precX, precY the number of precincts
         * across and down.
         */
        int r;
        int x0, y0, x1, y1;
        int ppx, ppy;
        int precX, precY;
        BandData[] bands;
    }

    /** A subband of a tile component with its code-blocks. */
    private static final class BandData {
        /**
         * orient is 0 for LL, 1 for HL, 2 for LH and 3 for HH, so bit 0 marks horizontal high-pass
         * and bit 1 vertical high-pass. level is the decomposition level whose scale 2^level maps
         * tile coordinates to band coordinates.
         */
        int orient;
        int level;
        int x0, y0, x1, y1;
        /**
         * mb is the number of magnitude bit planes (guard bits + exponent - 1), and delta is the
         * factor each decoded magnitude is multiplied by.
         */
        int mb;
        double delta;
        /**
         * Code-block exponents for this band after clipping to the precinct size.
         */
        int xcb, ycb;
        /** Code-blocks of each precinct, in raster order within the precinct. */
        List<List<CodeBlock>> precincts = new ArrayList<>();
        /**
         * Per precinct, kept in step with precincts: the inclusion and zero-bit-plane tag trees
         * (null for a precinct with no blocks) and the block grid as {columns, rows}.
         */
        List<TagTreeDecoder> inclusion = new ArrayList<>();
        List<TagTreeDecoder> zeros = new ArrayList<>();
        List<int[]> gridSize = new ArrayList<>();
        /**
         * Dequantized coefficients of the whole band, row-major over x0..x1 and y0..y1.
         */
        double[] coeffs;
    }

    /**
     * Code-block state kept across packets: its area in band coordinates, whether it has been
     * included yet, its zero bit planes, the passes so far, the Lblock length state starting at 3,
     * and the bytes gathered from every packet.
     */
    private static final class CodeBlock {
        int x0, y0, x1, y1;
        boolean included;
        int zeroPlanes;
        int passes;
        int lblock = 3;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    }

    /**
     * Decodes tile (p, q) from its gathered bytes. It clips the tile to the image and builds each
     * component's resolution tree in that component's sample grid. It then reads all packets,
     * decodes the code-blocks into band coefficients, reconstructs each component, applies the
     * component transform, and writes level-shifted, clamped samples into output.
     */
    private void decodeTile(int p, int q, byte[] body, Style[] styles) {
        // Tile bounds on the reference grid, clipped to the image: tx0 = 0, tw = 64, x0 = 10 gives
        // 10..64 for the first column.
        int tcx0 = Math.max(tx0 + p * tw, x0);
        int tcy0 = Math.max(ty0 + q * th, y0);
        int tcx1 = Math.min(tx0 + (p + 1) * tw, x1);
        int tcy1 = Math.min(ty0 + (q + 1) * th, y1);
        // The packet order, layer count, SOP/EPH flags and component transform flag come from
        // component 0's style.
        Style s0 = styles[0];
        int styleBits = 0;
        for (Style s : styles) {
            styleBits |= s.cbStyle;
        }
        // The check ORs every component's style bits together, so one component using any of bits
        // 1, 4 or 8 rejects the whole tile.
        if ((styleBits & (1 | 4 | 8)) != 0) {
            throw new EncoderException("JPEG 2000 code-block style " + styleBits + " is not supported");
        }
        Resolution[][] res = new Resolution[nc][];
        for (int c = 0; c < nc; c++) {
            res[c] = buildResolutions(styles[c], c, ceilDiv(tcx0, dx[c]), ceilDiv(tcy0, dy[c]),
                    ceilDiv(tcx1, dx[c]), ceilDiv(tcy1, dy[c]));
        }
        // Packet reading must come before decodeBand, since it collects the bytes, pass counts and
        // zero planes each block needs.
        readPackets(body, s0, res, styles);
        for (int c = 0; c < nc; c++) {
            Style s = styles[c];
            for (Resolution r : res[c]) {
                for (BandData b : r.bands) {
                    decodeBand(b, s);
                }
            }
        }
        // Inverse wavelet per component, then component transform and level shift.
        double[][] planes = new double[nc][];
        int[] w = new int[nc];
        int[] h = new int[nc];
        int[] ox = new int[nc];
        int[] oy = new int[nc];
        for (int c = 0; c < nc; c++) {
            Resolution[] rs = res[c];
            // The samples cover the highest resolution, whose area is the tile component itself;
            // w, h, ox and oy keep its size and origin for the write below.
            planes[c] = reconstruct(rs, styles[c].transform == 1);
            Resolution top = rs[rs.length - 1];
            w[c] = top.x1 - top.x0;
            h[c] = top.y1 - top.y0;
            ox[c] = top.x0;
            oy[c] = top.y0;
        }
        // The transform runs only when the first three planes have the same size, so subsampled
        // components are left untouched.
        if (s0.mct == 1 && nc >= 3 && planes[0].length == planes[1].length && planes[1].length == planes[2].length) {
            double[] a = planes[0];
            double[] b = planes[1];
            double[] d = planes[2];
            for (int i = 0; i < a.length; i++) {
                // Reversible inverse: G = Y - floor((U + V) / 4), R = V + G, B = U + G. Y = 100, U
                // = 10, V = -6 gives G = 99, R = 93 and B = 109, stored back in components 0, 1
                // and 2.
                if (styles[0].transform == 1) {
                    int y = (int) a[i];
                    int u = (int) b[i];
                    int v = (int) d[i];
                    int g = y - Math.floorDiv(u + v, 4);
                    a[i] = v + g;
                    b[i] = g;
                    d[i] = u + g;
                } else {
                    double y = a[i];
                    double cb = b[i];
                    double cr = d[i];
                    a[i] = y + 1.402 * cr;
                    b[i] = y - 0.34413 * cb - 0.71414 * cr;
                    d[i] = y + 1.772 * cb;
                }
            }
        }
        // The image is read from getEntry(), not from the context passed to decodePixels; its
        // components give each output row length.
        ColorConversion img = getEntry().getImage();
        for (int c = 0; c < nc; c++) {
            TileGeometry g = img.getComponents().get(c);
            int cw = (int) g.getTileX0();
            int cx0 = ceilDiv(x0, dx[c]);
            int cy0 = ceilDiv(y0, dy[c]);
            // Unsigned samples get the level shift back: 8-bit data adds 128 and is clamped to
            // 0..255. Signed 8-bit data adds nothing and is clamped to -128..127.
            int shift = sgnd[c] ? 0 : 1 << (prec[c] - 1);
            int min = sgnd[c] ? -(1 << (prec[c] - 1)) : 0;
            int max = sgnd[c] ? (1 << (prec[c] - 1)) - 1 : (1 << prec[c]) - 1;
            for (int y = 0; y < h[c]; y++) {
                for (int x = 0; x < w[c]; x++) {
                    int v = (int) Math.round(planes[c][y * w[c] + x]) + shift;
                    // Index into the component-wide array: tile row oy + y and column ox + x, made
                    // relative to the component origin cx0, cy0.
                    output[c][(oy[c] + y - cy0) * cw + ox[c] + x - cx0] = Math.max(min, Math.min(max, v));
                }
            }
        }
    }

    /**
     * Builds resolutions 0..levels for one tile component whose area is tcx0..tcx1, tcy0..tcy1 in
     * component samples. Resolution r is that area divided by 2^(levels - r) and rounded up. Each
     * resolution holds its bands (LL only at r = 0, otherwise HL, LH, HH) with their quantization
     * and their precinct and code-block layout.
     */
    private Resolution[] buildResolutions(Style s, int c, int tcx0, int tcy0, int tcx1, int tcy1) {
        int nl = s.levels;
        Resolution[] rs = new Resolution[nl + 1];
        for (int r = 0; r <= nl; r++) {
            Resolution res = new Resolution();
            int scale = 1 << (nl - r);
            res.r = r;
            res.x0 = ceilDiv(tcx0, scale);
            res.y0 = ceilDiv(tcy0, scale);
            res.x1 = ceilDiv(tcx1, scale);
            res.y1 = ceilDiv(tcy1, scale);
            res.ppx = s.ppx[r];
            res.ppy = s.ppy[r];
            // Precincts across the precinct-aligned span: x0 = 0, x1 = 100 with ppx = 6 gives
            // ceil(100 / 64) - 0 = 2. An empty resolution gets none.
            res.precX = res.x1 > res.x0 ? ceilDiv(res.x1, 1 << res.ppx) - (res.x0 >> res.ppx) : 0;
            res.precY = res.y1 > res.y0 ? ceilDiv(res.y1, 1 << res.ppy) - (res.y0 >> res.ppy) : 0;
            int[] orients = r == 0 ? new int[] {0} : new int[] {1, 2, 3};
            res.bands = new BandData[orients.length];
            for (int k = 0; k < orients.length; k++) {
                BandData b = new BandData();
                b.orient = orients[k];
                // r = 0 is the LL band at the coarsest level; resolution r adds the high bands of
                // level levels - r + 1.
                b.level = r == 0 ? nl : nl - r + 1;
                int xo = b.orient & 1;
                int yo = b.orient >> 1;
                int lscale = 1 << b.level;
                int half = b.level == 0 ? 0 : 1 << (b.level - 1);
                // Band bounds are ceil((t - 2^(level-1) * o) / 2^level), where ceilDiv handles the
                // negative numerators. For tcx0 = 0, tcx1 = 9 at level 1, HL spans 0..4 and LL
                // spans 0..5.
                b.x0 = ceilDiv(tcx0 - half * xo, lscale);
                b.y0 = ceilDiv(tcy0 - half * yo, lscale);
                b.x1 = ceilDiv(tcx1 - half * xo, lscale);
                b.y1 = ceilDiv(tcy1 - half * yo, lscale);
                // Log2 of the band gain: 0 for LL, 1 for HL and LH, 2 for HH; it enters the step
                // size.
                int gain = b.orient == 0 ? 0 : b.orient == 3 ? 2 : 1;
                // Band index into the quantization entries: LL is 0, the first resolution's HL,
                // LH, HH are 1 to 3, the next resolution's are 4 to 6, and so on.
                int band = r == 0 ? 0 : 3 * (r - 1) + k + 1;
                int eps;
                int mant;
                // The derived style computes every band's exponent from the LL entry, one less for
                // each level closer to full resolution. With entry exponent 10 and two levels, the
                // level-2 bands get 10 and the level-1 bands 9.
                if (s.qstyle == 1) {
                    eps = s.exps[0] - nl + b.level;
                    mant = s.mants[0];
                } else {
                    // Other styles use each band's own entry, reusing the last entry when the
                    // segment lists fewer bands than the tile has.
                    eps = s.exps[Math.min(band, s.exps.length - 1)];
                    mant = s.mants[Math.min(band, s.mants.length - 1)];
                }
                // Bit planes per block: guard bits 2 and exponent 9 give 10.
                b.mb = s.guard + eps - 1;
                // Reversible bands use step 1. Otherwise step = 2^(depth + gain - exponent) * (1 +
                // mantissa / 2048); depth 8, HH gain 2, exponent 9 and mantissa 128 give 2 *
                // 1.0625 = 2.125.
                b.delta = s.transform == 1 ? 1.0
                        : Math.pow(2, prec[c] + gain - eps) * (1 + mant / 2048.0);
                // Blocks cannot exceed a precinct. Bands of r > 0 are at half the resolution's
                // scale, so their limit is one less: ppx 5 with xcb 6 gives 16-wide blocks.
                b.xcb = Math.min(s.xcb, r > 0 ? res.ppx - 1 : res.ppx);
                b.ycb = Math.min(s.ycb, r > 0 ? res.ppy - 1 : res.ppy);
                int bw = Math.max(0, b.x1 - b.x0);
                int bh = Math.max(0, b.y1 - b.y0);
                b.coeffs = new double[bw * bh];
                // Precincts are added in raster order, so the precinct number p used by the packet
                // reader is py * precX + px.
                for (int py = 0; py < res.precY; py++) {
                    for (int px = 0; px < res.precX; px++) {
                        addPrecinct(b, res, px, py, r > 0);
                    }
                }
                res.bands[k] = b;
            }
            rs[r] = res;
        }
        return rs;
    }

    /** Code-blocks of a band that fall in one precinct of its resolution. */
    private static void addPrecinct(BandData b, Resolution res, int px, int py, boolean sub) {
        // Precinct (px, py) starts on the aligned grid line at or before res.x0: res.x0 = 70 and
        // ppx = 6 give 64 for px = 0 and 128 for px = 1.
        int pxs = ((res.x0 >> res.ppx) + px) << res.ppx;
        int pys = ((res.y0 >> res.ppy) + py) << res.ppy;
        int pxe = pxs + (1 << res.ppx);
        int pye = pys + (1 << res.ppy);
        // For HL, LH and HH the precinct is halved into band coordinates, since those bands are at
        // half the resolution's scale.
        if (sub) {
            pxs >>= 1;
            pys >>= 1;
            pxe >>= 1;
            pye >>= 1;
        }
        int bx0 = Math.max(b.x0, pxs);
        int by0 = Math.max(b.y0, pys);
        int bx1 = Math.min(b.x1, pxe);
        int by1 = Math.min(b.y1, pye);
        List<CodeBlock> blocks = new ArrayList<>();
        int cw = 0;
        int ch = 0;
        if (bx1 > bx0 && by1 > by0) {
            // Code-blocks sit on a grid aligned to 2^xcb in band coordinates and are clipped to
            // the precinct. bx0 = 10, bx1 = 50, xcb = 4 gives grid start 0 and four columns:
            // 10..16, 16..32, 32..48 and 48..50.
            int gx = (bx0 >> b.xcb) << b.xcb;
            int gy = (by0 >> b.ycb) << b.ycb;
            cw = ceilDiv(bx1 - gx, 1 << b.xcb);
            ch = ceilDiv(by1 - gy, 1 << b.ycb);
            for (int j = 0; j < ch; j++) {
                for (int i = 0; i < cw; i++) {
                    CodeBlock cb = new CodeBlock();
                    cb.x0 = Math.max(bx0, gx + (i << b.xcb));
                    cb.y0 = Math.max(by0, gy + (j << b.ycb));
                    cb.x1 = Math.min(bx1, gx + ((i + 1) << b.xcb));
                    cb.y1 = Math.min(by1, gy + ((j + 1) << b.ycb));
                    blocks.add(cb);
                }
            }
        }
        // Every precinct gets an entry, even an empty one, so that index p lines up across all
        // bands of the resolution.
        b.precincts.add(blocks);
        b.gridSize.add(new int[] {cw, ch});
        b.inclusion.add(cw > 0 ? new TagTreeDecoder(cw, ch) : null);
        b.zeros.add(cw > 0 ? new TagTreeDecoder(cw, ch) : null);
    }

    /** Walks the packets of the tile in its progression order and reads each one. */
    private void readPackets(byte[] body, Style s, Resolution[][] res, Style[] styles) {
        // Orders the packets of the tile by its progression and reads them through one shared
        // cursor. maxRes is the largest resolution count of any component; precincts skips
        // components that have fewer.
        int layers = s.layers;
        int maxRes = 0;
        boolean several = false;
        for (int c = 0; c < nc; c++) {
            maxRes = Math.max(maxRes, styles[c].levels + 1);
            for (Resolution r : res[c]) {
                several |= r.precX * r.precY > 1;
            }
        }
        // For orders 2 and above the loops put the precinct innermost, which fits the stream only
        // with one precinct per resolution, so a tile with more fails here.
        if (several && s.order >= 2) {
            throw new EncoderException("JPEG 2000 progression " + s.order + " with several precincts is not supported");
        }
        // One-element array, so that each readPacket advances the same position.
        int[] at = {0};
        switch (s.order) {
            // Order 0: layer, resolution, component, precinct.
            case 0:
                for (int l = 0; l < layers; l++) {
                    for (int r = 0; r < maxRes; r++) {
                        for (int c = 0; c < nc; c++) {
                            precincts(body, at, res, c, r, l, s);
                        }
                    }
                }
                break;
            // Order 1: resolution, layer, component, precinct.
            case 1:
                for (int r = 0; r < maxRes; r++) {
                    for (int l = 0; l < layers; l++) {
                        for (int c = 0; c < nc; c++) {
                            precincts(body, at, res, c, r, l, s);
                        }
                    }
                }
                break;
            // Order 2: with a single precinct the position loop drops out, leaving resolution,
            // component, layer.
            case 2:
                for (int r = 0; r < maxRes; r++) {
                    for (int c = 0; c < nc; c++) {
                        for (int l = 0; l < layers; l++) {
                            precincts(body, at, res, c, r, l, s);
                        }
                    }
                }
                break;
            default:
                // PCRL and CPRL: with one precinct a resolution both run component, resolution, layer.
                for (int c = 0; c < nc; c++) {
                    for (int r = 0; r < maxRes; r++) {
                        for (int l = 0; l < layers; l++) {
                            precincts(body, at, res, c, r, l, s);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Reads every precinct of resolution r of component c for layer l, in raster order. A
     * component with fewer resolutions has no packet there.
     */
    private void precincts(byte[] body, int[] at, Resolution[][] res, int c, int r, int l, Style s) {
        if (r >= res[c].length) {
            return;
        }
        Resolution rr = res[c][r];
        for (int p = 0; p < rr.precX * rr.precY; p++) {
            readPacket(body, at, rr, p, l, s);
        }
    }

    /**
     * Reads one packet for precinct p of the resolution at the given layer: an optional SOP, the
     * header bits, an optional EPH, then the bodies of the included blocks in header order. Each
     * body is appended to its block's bytes.
     */
    private void readPacket(byte[] body, int[] at, Resolution res, int p, int layer, Style s) {
        // Once the tile's data runs out, the remaining packets count as empty and leave every
        // block as it was.
        if (at[0] >= body.length) {
            return;
        }
        // With COD bit 1 set, an SOP marker segment found here (marker, length, sequence number:
        // six bytes) is skipped.
        if ((s.scod & 2) != 0 && at[0] + 6 <= body.length
                && (body[at[0]] & 0xFF) == 0xFF && (body[at[0] + 1] & 0xFF) == 0x91) {
            at[0] += 6;
        }
        BitReader bits = new BitReader(body, at[0]);
        List<CodeBlock> order = new ArrayList<>();
        List<Integer> lengths = new ArrayList<>();
        // A first header bit of 0 marks an empty packet: no block data, and the cursor just moves
        // past the header byte.
        if (bits.bit() == 1) {
            for (BandData b : res.bands) {
                List<CodeBlock> blocks = b.precincts.get(p);
                for (int i = 0; i < blocks.size(); i++) {
                    CodeBlock cb = blocks.get(i);
                    boolean in;
                    // A block not yet included is coded through the inclusion tag tree against
                    // threshold layer + 1. After its first inclusion, one bit per layer says
                    // whether it contributes.
                    boolean first = !cb.included;
                    if (first) {
                        in = b.inclusion.get(p).decode(bits, i, layer + 1);
                    } else {
                        in = bits.bit() == 1;
                    }
                    if (!in) {
                        continue;
                    }
                    // On first inclusion, the zero-bit-plane tree gives how many top planes of the
                    // block are all zero.
                    if (first) {
                        cb.included = true;
                        cb.zeroPlanes = b.zeros.get(p).decodeValue(bits, i);
                    }
                    int n = readPassCount(bits);
                    // Lblock grows by one for each 1 bit before a 0 and is kept per block across
                    // packets.
                    while (bits.bit() == 1) {
                        cb.lblock++;
                    }
                    // The length field is Lblock + floor(log2 passes) bits wide: Lblock 3 with 5
                    // new passes gives 3 + 2 = 5 bits.
                    int len = bits.bits(cb.lblock + floorLog2(n));
                    cb.passes += n;
                    order.add(cb);
                    lengths.add(len);
                }
            }
        }
        // The header ends at the next byte boundary, plus one byte when the last header byte was
        // 0xFF.
        at[0] = bits.end();
        // With COD bit 2 set, an EPH marker (0xFF92) after the header is skipped.
        if ((s.scod & 4) != 0 && at[0] + 2 <= body.length
                && (body[at[0]] & 0xFF) == 0xFF && (body[at[0] + 1] & 0xFF) == 0x92) {
            at[0] += 2;
        }
        // Bodies follow in the order the header listed the blocks. A length running past the data
        // is cut at the end of the tile's bytes.
        for (int i = 0; i < order.size(); i++) {
            int len = Math.min(lengths.get(i), body.length - at[0]);
            order.get(i).bytes.write(body, at[0], Math.max(0, len));
            at[0] += Math.max(0, len);
        }
    }

    /**
     * Codeword for the number of new coding passes. 0 gives 1 and 10 gives 2. 11 followed by two
     * bits below 3 gives 3 to 5, and 1111 followed by five bits below 31 gives 6 to 36. 1111 11111
     * followed by seven bits gives 37 to 164. The bits 1111 00010 give 6 + 2 = 8.
     */
    private static int readPassCount(BitReader b) {
        if (b.bit() == 0) {
            return 1;
        }
        if (b.bit() == 0) {
            return 2;
        }
        int v = b.bits(2);
        if (v < 3) {
            return 3 + v;
        }
        v = b.bits(5);
        if (v < 31) {
            return 6 + v;
        }
        return 37 + b.bits(7);
    }

    /**
     * Decodes each included block that has passes into the band's coefficient array, scaling every
     * value by the band's step. Blocks never included, or with no bit planes left, stay zero.
     */
    private static void decodeBand(BandData b, Style s) {
        int bw = b.x1 - b.x0;
        for (List<CodeBlock> blocks : b.precincts) {
            for (CodeBlock cb : blocks) {
                if (!cb.included || cb.passes == 0) {
                    continue;
                }
                // Planes to decode are the band's planes minus the block's zero planes: 10 - 3
                // leaves 7, starting at plane 6.
                int planes = b.mb - cb.zeroPlanes;
                if (planes <= 0) {
                    continue;
                }
                BlockDecoder d = new BlockDecoder(cb.bytes.toByteArray(), cb.x1 - cb.x0, cb.y1 - cb.y0,
                        b.orient, s.cbStyle, s.transform == 1);
                d.decode(planes, cb.passes);
                for (int y = cb.y0; y < cb.y1; y++) {
                    for (int x = cb.x0; x < cb.x1; x++) {
                        // Block samples land at their band coordinates, made relative to the band
                        // origin b.x0, b.y0.
                        b.coeffs[(y - b.y0) * bw + x - b.x0] = d.value(x - cb.x0, y - cb.y0) * b.delta;
                    }
                }
            }
        }
    }

    /** Inverse wavelet from the coarsest resolution up; returns the tile component samples. */
    private static double[] reconstruct(Resolution[] rs, boolean reversible) {
        // Starts from the LL coefficients. For each higher resolution it interleaves the previous
        // result and the three bands into the resolution's area, then runs the 1-D inverse over
        // every row and then every column; the last result is the full tile component.
        BandData ll = rs[0].bands[0];
        double[] cur = ll.coeffs;
        int u0 = ll.x0;
        int v0 = ll.y0;
        int u1 = ll.x1;
        int v1 = ll.y1;
        for (int r = 1; r < rs.length; r++) {
            Resolution res = rs[r];
            int w = res.x1 - res.x0;
            int h = res.y1 - res.y0;
            double[] a = new double[Math.max(0, w * h)];
            // The lower resolution goes to even positions (parity 0, 0), HL to odd columns, LH to
            // odd rows and HH to both.
            place(a, res, cur, u0, v0, u1, v1, 0, 0);
            for (BandData b : res.bands) {
                place(a, res, b.coeffs, b.x0, b.y0, b.x1, b.y1, b.orient & 1, b.orient >> 1);
            }
            double[] row = new double[w];
            for (int y = 0; y < h; y++) {
                System.arraycopy(a, y * w, row, 0, w);
                inverse(row, res.x0, res.x1, reversible);
                System.arraycopy(row, 0, a, y * w, w);
            }
            double[] col = new double[h];
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    col[y] = a[y * w + x];
                }
                inverse(col, res.y0, res.y1, reversible);
                for (int y = 0; y < h; y++) {
                    a[y * w + x] = col[y];
                }
            }
            cur = a;
            u0 = res.x0;
            v0 = res.y0;
            u1 = res.x1;
            v1 = res.y1;
        }
        return cur;
    }

    /** Interleaves a band into the resolution area at the positions of its parity. */
    private static void place(double[] a, Resolution res, double[] band, int b0, int c0, int b1, int c1, int px, int py) {
        // The band sample at (x, y) goes to canvas position (2x + px, 2y + py) relative to the
        // resolution origin: with res.x0 = 0, an HL sample at x = 2 lands in column 5.
        int w = res.x1 - res.x0;
        int bw = b1 - b0;
        for (int y = c0; y < c1; y++) {
            int sy = 2 * y + py - res.y0;
            for (int x = b0; x < b1; x++) {
                int sx = 2 * x + px - res.x0;
                a[sy * w + sx] = band[(y - c0) * bw + x - b0];
            }
        }
    }

    /** One-dimensional inverse wavelet in place over canvas positions [i0, i1). */
    private static void inverse(double[] x, int i0, int i1, boolean reversible) {
        int n = i1 - i0;
        if (n <= 0) {
            return;
        }
        // A single sample at an odd canvas position is a lone high-pass value and is halved; at an
        // even position it is left as it is.
        if (n == 1) {
            if ((i0 & 1) == 1) {
                x[0] = reversible ? Math.floor(x[0] / 2) : x[0] / 2;
            }
            return;
        }
        // Reversible 5/3 in two integer lifting steps, with edges mirrored by at. Even samples
        // first lose floor((left + right + 2) / 4), then odd samples gain floor((left + right) /
        // 2) using the updated evens.
        if (reversible) {
            for (int i = i0; i < i1; i++) {
                if ((i & 1) == 0) {
                    x[i - i0] -= Math.floor((at(x, i - 1, i0, i1) + at(x, i + 1, i0, i1) + 2) / 4);
                }
            }
            for (int i = i0; i < i1; i++) {
                if ((i & 1) == 1) {
                    x[i - i0] += Math.floor((at(x, i - 1, i0, i1) + at(x, i + 1, i0, i1)) / 2);
                }
            }
            return;
        }
        // Irreversible path: evens are scaled by k and odds by 1/k, then four lifting steps
        // alternate parity, each subtracting a factor times the two neighbours.
        final double alpha = -1.586134342059924;
        final double beta = -0.052980118572961;
        final double gamma = 0.882911075530934;
        final double delta = 0.443506852043971;
        final double k = 1.230174104914001;
        for (int i = i0; i < i1; i++) {
            x[i - i0] *= (i & 1) == 0 ? k : 1 / k;
        }
        lift(x, i0, i1, 0, delta);
        lift(x, i0, i1, 1, gamma);
        lift(x, i0, i1, 0, beta);
        lift(x, i0, i1, 1, alpha);
    }

    /**
     * Works in place. Only samples of the given parity change, and each reads neighbours of the
     * other parity, which this step leaves unchanged.
     */
    private static void lift(double[] x, int i0, int i1, int parity, double f) {
        for (int i = i0; i < i1; i++) {
            if ((i & 1) == parity) {
                x[i - i0] -= f * (at(x, i - 1, i0, i1) + at(x, i + 1, i0, i1));
            }
        }
    }

    /** Sample at a canvas position, mirrored into [i0, i1). */
    private static double at(double[] x, int i, int i0, int i1) {
        // Symmetric extension with period 2(n - 1): for i0 = 0, i1 = 4, position -1 reads index 1
        // and position 4 reads index 2. It needs n >= 2, which inverse ensures before calling.
        int p = 2 * (i1 - i0 - 1);
        int j = Math.floorMod(i - i0, p);
        if (j >= i1 - i0) {
            j = p - j;
        }
        return x[j];
    }

    /**
     * Big-endian 16-bit value at p, 0 to 65535.
     */
    private int u16(int p) {
        return ((data[p] & 0xFF) << 8) | (data[p + 1] & 0xFF);
    }

    /**
     * Big-endian 32-bit value at p; values of 2^31 and above come out negative.
     */
    private int s32(int p) {
        return (u16(p) << 16) | u16(p + 2);
    }

    /**
     * Rounds up for either sign of a when b > 0: 7 / 2 gives 4 and -1 / 2 gives 0.
     */
    private static int ceilDiv(int a, int b) {
        return -Math.floorDiv(-a, b);
    }

    /**
     * Index of the highest set bit, for v >= 1: 5 gives 2.
     */
    private static int floorLog2(int v) {
        return 31 - Integer.numberOfLeadingZeros(v);
    }

    /** Packet header bits; after a 0xFF byte the next byte holds only seven. */
    private static final class BitReader {
        /**
         * Reads bits most significant first from position p. buf holds the current byte, left its
         * unread bits, and afterFF whether that byte was 0xFF. Past the data, bits read as 0.
         */
        private final byte[] d;
        private int p;
        private int buf;
        private int left;
        private boolean afterFF;

        BitReader(byte[] d, int p) {
            this.d = d;
            this.p = p;
        }

        int bit() {
            if (left == 0) {
                buf = p < d.length ? d[p] & 0xFF : 0;
                p++;
                // After a 0xFF byte, the next byte's top bit is a stuffed 0, so only its low seven
                // bits are read.
                left = afterFF ? 7 : 8;
                afterFF = buf == 0xFF;
            }
            left--;
            return (buf >> left) & 1;
        }

        int bits(int n) {
            int v = 0;
            for (int i = 0; i < n; i++) {
                v = (v << 1) | bit();
            }
            return v;
        }

        /** Position after the header; a closing 0xFF byte is followed by one more. */
        int end() {
            return afterFF ? p + 1 : p;
        }
    }

    /** Tag tree decoder over a grid of code-blocks. */
    private static final class TagTreeDecoder {
        /**
         * All levels sit in one array, leaves first. value is a node's decoded value (MAX_VALUE
         * while unknown), low is the lower bound reached so far, and parent is the index one level
         * up, or -1 at the root.
         */
        private final int[] value;
        private final int[] low;
        private final int[] parent;

        TagTreeDecoder(int w, int h) {
            List<int[]> sizes = new ArrayList<>();
            int total = 0;
            int lw = w;
            int lh = h;
            // Levels halve, rounding up, until 1 by 1: a 3 by 2 grid gives levels 3x2, 2x1 and
            // 1x1, nine nodes in all.
            while (true) {
                sizes.add(new int[] {lw, lh});
                total += lw * lh;
                if (lw == 1 && lh == 1) {
                    break;
                }
                lw = (lw + 1) / 2;
                lh = (lh + 1) / 2;
            }
            value = new int[total];
            low = new int[total];
            parent = new int[total];
            java.util.Arrays.fill(value, Integer.MAX_VALUE);
            int start = 0;
            for (int l = 0; l < sizes.size(); l++) {
                int[] s = sizes.get(l);
                int next = start + s[0] * s[1];
                for (int y = 0; y < s[1]; y++) {
                    for (int x = 0; x < s[0]; x++) {
                        // The parent of (x, y) is (x / 2, y / 2) in the next level, counted from
                        // that level's start.
                        parent[start + y * s[0] + x] = l + 1 < sizes.size()
                                ? next + (y / 2) * sizes.get(l + 1)[0] + x / 2 : -1;
                    }
                }
                start = next;
            }
        }

        /** True when the leaf's value is below the threshold. */
        boolean decode(BitReader r, int leaf, int threshold) {
            // Collects the path from the leaf to the root, then walks it root first.
            int[] path = new int[32];
            int depth = 0;
            for (int i = leaf; i >= 0; i = parent[i]) {
                path[depth++] = i;
            }
            // lo carries a lower bound down the path, so a child's bound is never below its
            // parent's.
            int lo = 0;
            for (int k = depth - 1; k >= 0; k--) {
                int node = path[k];
                if (lo > low[node]) {
                    low[node] = lo;
                } else {
                    lo = low[node];
                }
                // Each 0 bit raises the node's bound by one, and a 1 bit fixes its value at the
                // bound. Reading stops at the threshold, so a later call with a higher threshold
                // resumes from low.
                while (lo < threshold && lo < value[node]) {
                    if (r.bit() == 1) {
                        value[node] = lo;
                    } else {
                        lo++;
                    }
                }
                low[node] = lo;
            }
            // With threshold layer + 1, true means the block is included in this layer or an
            // earlier one.
            return value[leaf] < threshold;
        }

        /**
         * Decodes with no threshold until the leaf's value is fixed.
         */
        int decodeValue(BitReader r, int leaf) {
            decode(r, leaf, Integer.MAX_VALUE);
            return value[leaf];
        }
    }

    /** EBCOT decoder of one code-block. */
    private static final class BlockDecoder {
        /**
         * Per sample: the magnitude bits so far, the sign and significance. visited marks a sample
         * coded in the current plane's significance pass, and refined a sample refined at least
         * once.
         */
        private final int w;
        private final int h;
        private final int orient;
        private final int style;
        private final int[] mag;
        private final boolean[] negative;
        private final boolean[] significant;
        private final boolean[] visited;
        private final boolean[] refined;
        private final MqDecoder mq;
        private final boolean reversible;
        /**
         * Lowest bit plane any pass reached; value uses it to set the reconstruction point.
         */
        private int lastPlane;

        BlockDecoder(byte[] bytes, int w, int h, int orient, int style, boolean reversible) {
            this.reversible = reversible;
            this.w = w;
            this.h = h;
            this.orient = orient;
            this.style = style;
            int n = w * h;
            mag = new int[n];
            negative = new boolean[n];
            significant = new boolean[n];
            visited = new boolean[n];
            refined = new boolean[n];
            mq = new MqDecoder(bytes);
        }

        /**
         * Runs passes from the top plane, planes - 1, downward: cleanup first, then significance,
         * refinement and cleanup on each lower plane. planes = 3 with passes = 4 decodes cleanup
         * on plane 2, then significance, refinement and cleanup on plane 1.
         */
        void decode(int planes, int passes) {
            int p = planes - 1;
            int kind = 2;
            for (int i = 0; i < passes && p >= 0; i++) {
                if (kind == 0) {
                    significancePass(p);
                } else if (kind == 1) {
                    refinementPass(p);
                } else {
                    cleanupPass(p);
                    // With style bit 32, four symbols in the uniform context 18 follow each
                    // cleanup pass and are consumed.
                    if ((style & 32) != 0) {
                        for (int k = 0; k < 4; k++) {
                            mq.decode(18);
                        }
                    }
                }
                lastPlane = p;
                // With style bit 2, every context goes back to its initial state after each pass.
                if ((style & 2) != 0) {
                    mq.resetContexts();
                }
                if (kind == 2) {
                    kind = 0;
                    p--;
                } else {
                    kind++;
                }
            }
        }

        /**
         * Signed value of a sample, set to the middle of its interval: half of the last decoded
         * plane's step, or half a quantization step for the irreversible wavelet.
         */
        double value(int x, int y) {
            int i = y * w + x;
            if (mag[i] == 0) {
                return 0;
            }
            // Midpoint reconstruction: mag 12 with lastPlane 2 gives 12 + 2 = 14. At plane 0, the
            // reversible path adds nothing and the irreversible path adds 0.5.
            double m = mag[i] + (lastPlane > 0 ? (1 << (lastPlane - 1)) : reversible ? 0 : 0.5);
            return negative[i] ? -m : m;
        }

        private boolean sig(int x, int y) {
            return x >= 0 && y >= 0 && x < w && y < h && significant[y * w + x];
        }

        private int sign(int x, int y) {
            return !sig(x, y) ? 0 : negative[y * w + x] ? -1 : 1;
        }

        /**
         * Significance context 0 to 8 from the counts of significant horizontal, vertical and
         * diagonal neighbours; samples outside the block count as insignificant. HH (orient 3)
         * weighs the diagonals first, and HL (orient 1) swaps the horizontal and vertical counts
         * so that it shares the table below.
         */
        private int zeroContext(int x, int y) {
            int hc = (sig(x - 1, y) ? 1 : 0) + (sig(x + 1, y) ? 1 : 0);
            int vc = (sig(x, y - 1) ? 1 : 0) + (sig(x, y + 1) ? 1 : 0);
            int dc = (sig(x - 1, y - 1) ? 1 : 0) + (sig(x + 1, y - 1) ? 1 : 0)
                    + (sig(x - 1, y + 1) ? 1 : 0) + (sig(x + 1, y + 1) ? 1 : 0);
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
            return dc >= 2 ? 2 : dc;
        }

        /**
         * Sign context from the neighbours' signs, each direction clamped to -1..1. With no
         * horizontal sign the context is 9 or 10, otherwise 12 + hs * vs (11 to 13). The flip bit
         * turns the symbol into the sign: hs = 1, vs = 0 gives context 12 with no flip, so symbol
         * 1 means negative.
         */
        private void decodeSign(int x, int y) {
            int hs = Math.max(-1, Math.min(1, sign(x - 1, y) + sign(x + 1, y)));
            int vs = Math.max(-1, Math.min(1, sign(x, y - 1) + sign(x, y + 1)));
            int ctx;
            int flip;
            if (hs == 0) {
                ctx = vs == 0 ? 9 : 10;
                flip = vs < 0 ? 1 : 0;
            } else {
                ctx = 12 + hs * vs;
                flip = hs < 0 ? 1 : 0;
            }
            negative[y * w + x] = (mq.decode(ctx) ^ flip) == 1;
        }

        /**
         * Sets bit p of the magnitude. The sign is decoded before the sample is marked
         * significant, so it sees only neighbours that were already significant.
         */
        private void becomeSignificant(int x, int y, int p) {
            int i = y * w + x;
            decodeSign(x, y);
            significant[i] = true;
            mag[i] |= 1 << p;
        }

        /**
         * Scans stripes of four rows, column by column within each stripe. It codes only
         * insignificant samples with a nonzero context and marks them visited, so that refinement
         * and cleanup on this plane skip them.
         */
        private void significancePass(int p) {
            for (int s = 0; s < h; s += 4) {
                for (int x = 0; x < w; x++) {
                    for (int y = s; y < Math.min(s + 4, h); y++) {
                        int i = y * w + x;
                        if (significant[i]) {
                            continue;
                        }
                        int ctx = zeroContext(x, y);
                        if (ctx == 0) {
                            continue;
                        }
                        if (mq.decode(ctx) == 1) {
                            becomeSignificant(x, y, p);
                        }
                        visited[i] = true;
                    }
                }
            }
        }

        /**
         * Adds bit p to samples that were already significant before this plane's significance
         * pass. The context is 16 after a sample's first refinement, otherwise 14 or 15 depending
         * on whether any neighbour is significant.
         */
        private void refinementPass(int p) {
            for (int s = 0; s < h; s += 4) {
                for (int x = 0; x < w; x++) {
                    for (int y = s; y < Math.min(s + 4, h); y++) {
                        int i = y * w + x;
                        if (!significant[i] || visited[i]) {
                            continue;
                        }
                        int ctx = refined[i] ? 16 : zeroContext(x, y) == 0 ? 14 : 15;
                        if (mq.decode(ctx) == 1) {
                            mag[i] |= 1 << p;
                        }
                        refined[i] = true;
                    }
                }
            }
        }

        /**
         * Codes every sample that is neither significant nor visited on this plane. A full stripe
         * column whose four samples are all candidates with context 0 uses run mode. Clearing
         * visited at the end prepares for the next plane.
         */
        private void cleanupPass(int p) {
            for (int s = 0; s < h; s += 4) {
                for (int x = 0; x < w; x++) {
                    int y = s;
                    int end = Math.min(s + 4, h);
                    // Run mode: symbol 0 in context 17 means all four samples stay insignificant.
                    // Otherwise two uniform symbols in context 18 give the first significant row
                    // (1 then 0 is row s + 2), and normal coding resumes below it.
                    if (end - s == 4 && runCandidate(x, s)) {
                        if (mq.decode(17) == 0) {
                            continue;
                        }
                        int first = (mq.decode(18) << 1) | mq.decode(18);
                        y = s + first;
                        becomeSignificant(x, y, p);
                        y++;
                    }
                    for (; y < end; y++) {
                        int i = y * w + x;
                        if (significant[i] || visited[i]) {
                            continue;
                        }
                        if (mq.decode(zeroContext(x, y)) == 1) {
                            becomeSignificant(x, y, p);
                        }
                    }
                }
            }
            java.util.Arrays.fill(visited, false);
        }

        /**
         * Run mode needs four rows in the stripe, which the caller checks, and every sample
         * insignificant, unvisited and without significant neighbours.
         */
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

    /** MQ arithmetic decoder with the 19 code-block contexts. */
    private static final class MqDecoder {
        /**
         * Probability estimate per state. NMPS and NLPS give the next state after a more or less
         * probable symbol, and SWITCH marks the states where a less probable symbol flips the more
         * probable one.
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

        private final byte[] d;
        /**
         * Per context: the state index into the tables and the current more probable symbol.
         */
        private final int[] state = new int[19];
        private final int[] mps = new int[19];
        /**
         * bp is the current byte index and chigh and clow are the two 16-bit halves of the code
         * register. ct counts the bits left before the next byteIn, and a is the interval size,
         * kept at 0x8000 or above after each decode.
         */
        private int bp;
        private int chigh;
        private int clow;
        private int ct;
        private int a;

        /**
         * Loads the first byte into chigh and the next one through byteIn, shifts the register
         * left by 7 and opens the interval at 0x8000.
         */
        MqDecoder(byte[] d) {
            this.d = d;
            resetContexts();
            chigh = byteAt(0);
            clow = 0;
            bp = 0;
            byteIn();
            chigh = ((chigh << 7) & 0xFFFF) | ((clow >> 9) & 0x7F);
            clow = (clow << 7) & 0xFFFF;
            ct -= 7;
            a = 0x8000;
        }

        /**
         * Initial states: every context starts at state 0 except context 0 (state 4), the run
         * context 17 (state 3) and the uniform context 18 (state 46), all with more probable
         * symbol 0.
         */
        void resetContexts() {
            java.util.Arrays.fill(state, 0);
            java.util.Arrays.fill(mps, 0);
            state[0] = 4;
            state[17] = 3;
            state[18] = 46;
        }

        /**
         * Bytes past the end read as 0xFF, so byteIn feeds 1 bits from then on.
         */
        private int byteAt(int i) {
            return i < d.length ? d[i] & 0xFF : 0xFF;
        }

        /**
         * A 0xFF followed by a byte above 0x8F is a marker: the decoder stays on it and feeds
         * 0xFF00. After a plain 0xFF the next byte brings seven bits (shift 9), otherwise eight
         * (shift 8). Carries out of clow move into chigh.
         */
        private void byteIn() {
            if (byteAt(bp) == 0xFF) {
                if (byteAt(bp + 1) > 0x8F) {
                    clow += 0xFF00;
                    ct = 8;
                } else {
                    bp++;
                    clow += byteAt(bp) << 9;
                    ct = 7;
                    chigh += clow >> 16;
                    clow &= 0xFFFF;
                }
            } else {
                bp++;
                clow += bp < d.length ? byteAt(bp) << 8 : 0xFF00;
                ct = 8;
                chigh += clow >> 16;
                clow &= 0xFFFF;
            }
            if (clow > 0xFFFF) {
                chigh += clow >> 16;
                clow &= 0xFFFF;
            }
        }

        /**
         * Decodes one symbol in context cx. The interval shrinks by the state's estimate, and the
         * register's upper half picks the sub-interval, exchanging the two when the more probable
         * one is smaller. The state then moves by NMPS or NLPS, and renormalization doubles a
         * until its top bit is set, taking in bytes as ct runs out.
         */
        int decode(int cx) {
            int qe = QE[state[cx]];
            int bit;
            a -= qe;
            if (chigh < qe) {
                if (a < qe) {
                    a = qe;
                    bit = mps[cx];
                    state[cx] = NMPS[state[cx]];
                } else {
                    a = qe;
                    bit = 1 ^ mps[cx];
                    if (SWITCH[state[cx]] == 1) {
                        mps[cx] = bit;
                    }
                    state[cx] = NLPS[state[cx]];
                }
            } else {
                chigh -= qe;
                // While a stays at 0x8000 or above, neither renormalization nor a state change is
                // needed, and the more probable symbol is returned.
                if ((a & 0x8000) != 0) {
                    return mps[cx];
                }
                if (a < qe) {
                    bit = 1 ^ mps[cx];
                    if (SWITCH[state[cx]] == 1) {
                        mps[cx] = bit;
                    }
                    state[cx] = NLPS[state[cx]];
                } else {
                    bit = mps[cx];
                    state[cx] = NMPS[state[cx]];
                }
            }
            do {
                if (ct == 0) {
                    byteIn();
                }
                a <<= 1;
                chigh = ((chigh << 1) & 0xFFFF) | ((clow >> 15) & 1);
                clow = (clow << 1) & 0xFFFF;
                ct--;
            } while ((a & 0x8000) == 0);
            return bit;
        }
    }
}
