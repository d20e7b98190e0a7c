package app.imaging.psd.internal.engine.core.text;

import app.imaging.engine.image.raster.base.pixels.Pair;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.Rect2;
import app.forms.graphics.nodes.Size;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.internal.impl.filters.BitmapSurface;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.layers.ShapeElement;
import app.forms.core.collections.ResizableList;
import app.forms.core.drawing.internal.impl.layout.LineMap;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Lays out the runs of a text layer: a run of text in one font and colour is drawn with the
 * platform's fonts into a transparent ARGB raster the size of its cell, or of the text itself
 * when the cell has no size. The result is the raster's pixels and the box the text covers in it.
 */
public class TextLayoutEngine {
    /**
     * Line spacing, in percent of the font size, used between the lines of a text layer: the
     * automatic leading of 120 percent.
     */
    public static final int DEFAULT_LEADING = 120;

    /** The text layer laid out by {@link #performLayout(boolean)}; null for an engine that only lays out runs. */
    private final ShapeElement layer;

    /** The lines of the last {@link #performLayout(boolean)}; null before the first layout. */
    private LineMap lineGroups;

    /** An engine for laying out single runs ({@link #layoutText}). */
    public TextLayoutEngine() {
        this.layer = null;
    }

    /**
     * An engine for the text of a layer. The render settings the layer is drawn with (null when
     * there are none) do not change the layout.
     */
    public TextLayoutEngine(ShapeElement layer, RenderSettings settings) {
        this.layer = layer;
    }

    /**
     * Draws the layer's text, in its font and colour, into a transparent surface the size of the
     * layer (of the text when the layer has no size): one line for each piece between the break
     * characters ({@link TextWrapper#getBreakChars()}), each line {@link #DEFAULT_LEADING} percent
     * of the font size below the one before. Both callers pass false for the flag, which nothing
     * here reads.
     */
    public BitmapSurface performLayout(boolean flag) {
        String text = layer.getText();
        String[] lines = text == null ? new String[0] : StringUtils2.splitByChars(text, TextWrapper.getBreakChars());
        Font2 font = layer.getFont();
        Color2 color = layer.getStyle();
        // Line spacing from the font size, rounded and at least 1. A null font counts as 12, e.g.
        // 12 * 120 / 100 = 14.4, which rounds to 14.
        int advance = Math.max(1, Math.round((font != null ? font.getSize() : 12f) * DEFAULT_LEADING / 100f));

        java.util.List<Pair<int[], Rect2>> drawn = new java.util.ArrayList<Pair<int[], Rect2>>();
        int textWidth = 0;
        for (String line : lines) {
            Pair<int[], Rect2> run = layoutText(line, font, color, null);
            drawn.add(run);
            textWidth = Math.max(textWidth, ((Rect2) run.getSecond()).getWidth());
        }
        // Every line but the last takes one advance, and the last adds its own height. E.g. 3
        // lines, advance 14 and last height 15 give 14 * 2 + 15 = 43. No text gives 0.
        int textHeight = lines.length == 0 ? 0 : advance * (lines.length - 1) + ((Rect2) drawn.get(lines.length - 1).getSecond()).getHeight();
        // A layer size of zero or less falls back to the text size. The 1-pixel minimum keeps the
        // surface from being empty.
        int width = layer.getWidth() > 0 ? layer.getWidth() : Math.max(1, textWidth);
        int height = layer.getHeight() > 0 ? layer.getHeight() : Math.max(1, textHeight);

        // A fresh int array is all zero, which is transparent black in ARGB, so anything not drawn
        // stays transparent.
        int[] pixels = new int[width * height];
        for (int i = 0; i < drawn.size(); i++) {
            int[] runPixels = (int[]) drawn.get(i).getFirst();
            Rect2 box = (Rect2) drawn.get(i).getSecond();
            // layoutText sizes the raster to the text, so its row length is the box width.
            int runWidth = box.getWidth();
            // Line i starts i advances down. Rows below the surface are dropped, and columns past
            // its width are cut by the copy length.
            int top = advance * i;
            for (int y = 0; y < box.getHeight() && top + y < height; y++) {
                System.arraycopy(runPixels, y * runWidth, pixels, (top + y) * width, Math.min(runWidth, width));
            }
        }
        // The same lines as runs: line i is keyed by i and holds one strip in the layer's font and
        // colour, with the whole line as its one record (none for an empty line), left aligned,
        // and the advance above as the line's slack.
        Color2 runColor = color != null ? color : Color2.fromArgb(0xFF000000);
        LineMap groups = new LineMap(width);
        for (int i = 0; i < lines.length; i++) {
            Rect2 box = (Rect2) drawn.get(i).getSecond();
            ImageStrip strip = new ImageStrip(lines[i], i, font, runColor, 0, 0, 0.0, 1, advance, DEFAULT_LEADING / 100f, lines[i].length(), 0);
            ResizableList<LayerRecord> records = new ResizableList<LayerRecord>();
            if (lines[i].length() > 0) {
                records.add(new LayerRecord(lines[i], (int[]) drawn.get(i).getFirst(), box, 0, 0, 0, 0, 0));
            }
            strip.setTokens(records);
            strip.setLineIndex(box.getWidth());
            strip.setColumnIndex(box.getWidth());
            groups.addSegment(strip, false);
        }
        this.lineGroups = groups;

        // The surface gets the whole area and all its pixels in one call.
        BitmapSurface surface = new BitmapSurface(layer, width, height);
        surface.process(new Rect2(0, 0, width, height), pixels);
        return surface;
    }

    /**
     * The lines of the last {@link #performLayout(boolean)}, keyed 0, 1, 2... from the top: each
     * holds its runs ({@link ImageStrip}) and their records ({@link LayerRecord}), and its slack is
     * the advance from the line before. Null before the first layout.
     */
    public LineMap getLineGroups() {
        return this.lineGroups;
    }

    /** One way of laying out a run; the engine's own strategies hand the run to the engine. */
    abstract static class LayoutStrategy {
        LayoutStrategy() {
        }

        /** The constructor the strategies of this package call; the marker carries nothing. */
        LayoutStrategy(byte marker) {
            this();
        }

        public abstract Pair<int[], Rect2> layoutText(String text, Font2 font, Color2 color, Size cellSize);
    }

    /** Lays out text for a strategy that holds the engine. */
    static Pair<int[], Rect2> access$7700(TextLayoutEngine host, String text, Font2 font, Color2 color, Size cellSize) {
        return host.layoutText(text, font, color, cellSize);
    }

    /**
     * Draws text on one line from the cell's top left corner, its baseline one ascent down. Text
     * wider or taller than the cell is cut off; the box is then the cell.
     */
    public Pair<int[], Rect2> layoutText(String text, Font2 font, Color2 color, Size cellSize) {
        // Null text draws nothing and gives a box of width 0.
        String run = text == null ? "" : text;
        int style = Font.PLAIN;
        if (font != null && font.isBold()) {
            style |= Font.BOLD;
        }
        if (font != null && font.isItalic()) {
            style |= Font.ITALIC;
        }
        // A null font is drawn as sans serif at size 12. The size is rounded to whole points and
        // kept at 1 or more.
        Font awtFont = new Font(font != null ? font.getName() : Font.SANS_SERIF, style,
                Math.max(1, Math.round(font != null ? font.getSize() : 12f)));
        // A 1x1 image only supplies font metrics, since the raster size is not known until the
        // text is measured.
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D measure = probe.createGraphics();
        FontMetrics metrics = measure.getFontMetrics(awtFont);
        int textWidth = metrics.stringWidth(run);
        int textHeight = metrics.getAscent() + metrics.getDescent();
        measure.dispose();

        // A cell counts only when both sides are positive. Otherwise the raster takes the text
        // size, at least 1x1, because BufferedImage rejects a zero side.
        boolean sized = cellSize != null && cellSize.getWidth() > 0 && cellSize.getHeight() > 0;
        int width = sized ? cellSize.getWidth() : Math.max(1, textWidth);
        int height = sized ? cellSize.getHeight() : Math.max(1, textHeight);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(awtFont);
            g.setColor(new java.awt.Color(color != null ? color.getArgb() : 0xFF000000, true));
            // Putting the baseline one ascent down lets the tallest glyphs start at row 0.
            g.drawString(run, 0, metrics.getAscent());
        } finally {
            g.dispose();
        }
        // Rows come back one after another, each width pixels long. performLayout relies on that
        // row length.
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        // The box never exceeds the raster. Empty text gives width 0 but the height of the font.
        Rect2 box = new Rect2(0, 0, Math.min(width, textWidth), Math.min(height, textHeight));
        return new Pair<int[], Rect2>(pixels, box);
    }
}
