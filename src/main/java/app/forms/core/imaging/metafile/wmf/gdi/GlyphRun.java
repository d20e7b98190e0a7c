/*
 * Records one positioned text run: its origin, string, font, colour and transform, all set once by
 * the constructor.
 */
package app.forms.core.imaging.metafile.wmf.gdi;

import java.awt.Font;
import java.awt.Color;
import java.awt.geom.AffineTransform;

public final class GlyphRun {
    private float originX;

    private float originY;

    private String text;

    /**
     * Holds the font passed to the constructor.
     */
    private Font solver = null;

    private Color color;

    private AffineTransform transform;

    public GlyphRun(float originX, float originY, String text, Font font, Color color, AffineTransform transform) {
        this.originX = originX;
        this.originY = originY;
        this.text = text;
        this.solver = font;
        this.color = color;
        this.transform = transform;
    }
}
