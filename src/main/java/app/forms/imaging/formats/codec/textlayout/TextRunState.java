/*
 * Holds mutable per-run text layout state: glyph count, per-glyph advances, font and style fields,
 * metrics, and a first-in first-out queue of index ranges, each with a scale.
 */
package app.forms.imaging.formats.codec.textlayout;

import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.StringFormat;

import java.util.LinkedList;
import java.util.Queue;

public class TextRunState {
    public int glyphCount;
    public float[] advances;
    public FontSpec colorSet;
    public int styleFlags;
    public StringFormat font;
    public int weight;
    public String fontName;
    public float ascent;
    public float descent;
    public float letterSpacing;
    public boolean vertical;
    String locale;
    Queue<Run> runs;
    public String script;

    public TextRunState() {
        // The queue is created here, so addRun and any reader of runs never meet a null queue.
        runs = new LinkedList<Run>();
    }

    /**
     * Empty or reversed ranges (start >= end) are dropped, so each queued Run has start < end; for
     * example, addRun(3, 3, 1f) adds nothing, while addRun(3, 7, 1f) queues one run of four
     * positions.
     */
    public void addRun(int start, int end, float scale) {
        if (start < end) {
            runs.add(new Run(start, end, scale));
        }
    }

    public static class Run {
        public int start;
        public int end;
        public float scale;

        public Run(int start, int end, float scale) {
            this.start = start;
            this.end = end;
            this.scale = scale;
        }
    }
}
