package app.imaging.psd.internal.engine.core.text;

import app.imaging.engine.image.raster.base.pixels.Pair;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.Rect2;
import app.forms.graphics.nodes.Size;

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
        String run = text == null ? "" : text;
        int style = Font.PLAIN;
        if (font != null && font.isBold()) {
            style |= Font.BOLD;
        }
        if (font != null && font.isItalic()) {
            style |= Font.ITALIC;
        }
        Font awtFont = new Font(font != null ? font.getName() : Font.SANS_SERIF, style,
                Math.max(1, Math.round(font != null ? font.getSize() : 12f)));
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D measure = probe.createGraphics();
        FontMetrics metrics = measure.getFontMetrics(awtFont);
        int textWidth = metrics.stringWidth(run);
        int textHeight = metrics.getAscent() + metrics.getDescent();
        measure.dispose();

        boolean sized = cellSize != null && cellSize.getWidth() > 0 && cellSize.getHeight() > 0;
        int width = sized ? cellSize.getWidth() : Math.max(1, textWidth);
        int height = sized ? cellSize.getHeight() : Math.max(1, textHeight);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(awtFont);
            g.setColor(new java.awt.Color(color != null ? color.getArgb() : 0xFF000000, true));
            g.drawString(run, 0, metrics.getAscent());
        } finally {
            g.dispose();
        }
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        Rect2 box = new Rect2(0, 0, Math.min(width, textWidth), Math.min(height, textHeight));
        return new Pair<int[], Rect2>(pixels, box);
    }
}
