/*
 * Holds the mutable byte tables that the block decoder code in this package shares. There are four
 * scalar bytes, small fixed-size arrays, and a 4×16×3×11 byte cube that the constructor builds in
 * full. The grid and scan-order references stay null until they are set. Getters return the stored
 * arrays themselves, so writes through them change this context, and setters swap in the caller's
 * array.
 */
package app.forms.core.media.codec.decoder.block;

public class CodecContext {

    CodecContext() {
        // Allocates every innermost array up front, so cubes[a][b][c] is a ready 11-byte row for
        // a<4, b<16, c<3, which is 4·16·3·11 = 2112 bytes in all.
        for (int ci = 0; ci < cubes.length; ci++) {
            cubes[ci] = new byte[16][][];
            for (int ti = 0; ti < cubes[ci].length; ti++) {
                cubes[ci][ti] = new byte[3][];
                for (int bi = 0; bi < cubes[ci][ti].length; bi++) {
                    cubes[ci][ti][bi] = new byte[11];
                }
            }
        }
        slots = new byte[16];
    }

    private byte kind, level, phase, mark;
    private byte[][] grid;

    private byte[] triplets = new byte[3];
    private byte[] quads = new byte[4];
    private byte[] trios = new byte[3];

    private byte[][][][] cubes = new byte[4][][][];
    private byte[] slots;
    /**
     * Null until setScanOrder is called, so getScanOrder returns null before then.
     */
    private byte[] scanOrder;

    /** The coefficient scan order (scan position to raster position). */
    final byte[] getScanOrder() {
        return scanOrder;
    }

    final void setScanOrder(final byte[] order) {
        scanOrder = order;
    }

    final byte[] getTriplets() {
        return triplets;
    }

    final void setLevel(final byte m) {
        level = m;
    }

    final byte[][][][] getCubes() {
        return cubes;
    }

    final void setGrid(final byte[][] m) {
        grid = m;
    }

    final void setPhase(final byte l) {
        phase = l;
    }

    final byte getLevel() {
        return level;
    }

    final byte[] getSlots() {
        return slots;
    }

    final byte getKind() {
        return kind;
    }

    final void setSlots(final byte[] s) {
        slots = s;
    }

    final byte getPhase() {
        return phase;
    }

    final byte[][] getGrid() {
        return grid;
    }

    final void setMark(final byte d) {
        mark = d;
    }

    final void setQuads(final byte[] w) {
        quads = w;
    }

    final byte getMark() {
        return mark;
    }

    final byte[] getTrios() {
        return trios;
    }

    final byte[] getQuads() {
        return quads;
    }

    final void setKind(final byte k) {
        kind = k;
    }

    final void setTrios(final byte[] h) {
        trios = h;
    }
}
