/*
 * Holds per-decoder working storage: a 6×4×16 short table, 16 weights, a 6×4 byte table, a
 * 672-byte buffer, a 9-byte header, a read position and an array of Slot filter settings. The
 * constructor allocates everything except segments, which stays null until setSegments is called.
 * After dispose() every array getter returns null.
 */
package app.forms.core.media.codec.decoder.block;

import app.forms.common.runtime.interop.system.core.Disposable2;

import java.util.Arrays;

public class CodecState implements Disposable2 {

    CodecState() {
        for (int i = 0; i < levels.length; i++) {
            levels[i] = new short[4][];
            for (int j = 0; j < levels[i].length; j++) {
                levels[i][j] = new short[16];
            }
        }
        weights = new short[16];
        tables = new byte[6][4];
        buffer = new byte[672];
    }

    private int position;
    private Slot[] segments;
    private byte[] header = new byte[9];

    final void setPosition(int pos) {
        position = pos;
    }

    final int getPosition() {
        return position;
    }

    final short[] getWeights() {
        return weights;
    }

    private short[][][] levels = new short[6][][];
    private short[] weights;
    private byte[][] tables;
    private byte[] buffer;

    final void setSegments(final Slot[] sv) {
        segments = sv;
    }

    final Slot[] getSegments() {
        return segments;
    }

    public byte[] getHeader() {
        return header;
    }

    @Override
    public void dispose() {
        // Nulls each row's entries, then the rows, then the field; the null checks mean a second
        // dispose call skips this part.
        if (levels != null) {
            for (int i = 0; i < levels.length; i++) {
                if (levels[i] != null) {
                    Arrays.fill(levels[i], null);
                }
            }
            Arrays.fill(levels, null);
            levels = null;
        }
        weights = null;
        buffer = null;
        header = null;
        if (tables != null) {
            Arrays.fill(tables, null);
            tables = null;
        }
        segments = null;
    }

    final short[][][] getLevels() { return levels; }
    final byte[][] getTables() { return tables; }
    final byte[] getBuffer() { return buffer; }
}
