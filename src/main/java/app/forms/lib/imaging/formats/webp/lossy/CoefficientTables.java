/*
 * Keeps one encoder's coefficient-context tables, all with 4 outer entries: long costs of
 * 4×8×3×11, int tables of 4×8×3×68, int scores of 4×16×3×68, and byte tables cloned per row from
 * PredictionTables.coeffDefaults. The constructor allocates everything eagerly. Code in this
 * package reads and writes the arrays in place through the getters, beside the mode, ready and
 * initialized flags.
 */
package app.forms.lib.imaging.formats.webp.lossy;

import app.core.media.video.render.pipeline.image.PredictionTables;
import java.util.Arrays;

/**
 * Holds the per-context tables; the byte tables start as copies of
 * {@link PredictionTables#dcCoefficients}.
 */

public class CoefficientTables {
    private int[][][][] tables;
    /** Copies of {@link PredictionTables#dcCoefficients}. */
    private byte[][][][] tableBytes;
    /**
     * Set and read through setMode and getMode; the constructor does not touch it, so it starts as
     * 0.
     */
    private byte mode;
    private int[][][][] scores;
    private long[][][][] costs;
    private boolean ready = false;
    /** Set once the constructor has filled all tables. */
    private boolean initialized;
    private int size;
    /**
     * Three bytes, all set to 0xFF by the constructor.
     */
    private byte[]    defaults = new byte[3];

    CoefficientTables() {
        Arrays.fill(defaults, (byte) 0xFF);
        {
            costs = new long[4][][][];
            for (int ctx = 0; ctx < 4; ++ctx) {
                costs[ctx] = new long[8][][];
                for (int band = 0; band < 8; ++band) {
                    costs[ctx][band] = new long[3][];
                    for (int i = 0; i < 3; ++i) costs[ctx][band][i] = new long[11];
                }
            }
        }
        {
            tables = new int[4][][][];
            for (int ctx = 0; ctx < 4; ++ctx) {
                tables[ctx] = new int[8][][];
                for (int band = 0; band < 8; ++band) {
                    tables[ctx][band] = new int[3][];
                    for (int i = 0; i < 3; ++i) tables[ctx][band][i] = new int[68];
                }
            }
        }
        {
            scores = new int[4][][][];
            for (int ctx = 0; ctx < scores.length; ++ctx) {
                // This second level has 16 entries, not 8 as in the other tables, so code that
                // indexes scores and tables in the same way must keep that difference in mind.
                scores[ctx] = new int[16][][];
                for (int i2 = 0; i2 < scores[ctx].length; ++i2) {
                    scores[ctx][i2] = new int[3][];
                    for (int i3 = 0; i3 < scores[ctx][i2].length; ++i3) scores[ctx][i2][i3] = new int[68];
                }
            }
        }
        {
            tableBytes = new byte[4][][][];
            for (int ctx = 0; ctx < tableBytes.length; ++ctx) {
                tableBytes[ctx] = new byte[8][][];
                for (int band = 0; band < tableBytes[ctx].length; ++band) {
                    tableBytes[ctx][band] = new byte[3][];
                    for (int i3 = 0; i3 < tableBytes[ctx][band].length; ++i3) {
                        // Each row is cloned, so writes through getTableBytes change only this
                        // instance and leave the shared coeffDefaults rows as they were.
                        tableBytes[ctx][band][i3] = PredictionTables.coeffDefaults[ctx][band][i3].clone();
                    }
                }
            }
        }
        initialized = true;
    }

    final byte[] getDefaults() {
        return defaults;
    }

    final void setMode(byte mode) {
        this.mode = mode;
    }

    final long[][][][] getCosts() {
        return costs;
    }

    final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    final boolean isInitialized() {
        return initialized;
    }

    final byte getMode() {
        return mode;
    }

    final int getSize() {
        return size;
    }

    final boolean isReady() {
        return ready;
    }

    /**
     * Returns the live array, not a copy; callers share and mutate this object's state.
     */
    final int[][][][] getTables() {
        return tables;
    }

    final void setReady(boolean ready) {
        this.ready = ready;
    }

    final int[][][][] getScores() {
        return scores;
    }

    final byte[][][][] getTableBytes() {
        return tableBytes;
    }
}
