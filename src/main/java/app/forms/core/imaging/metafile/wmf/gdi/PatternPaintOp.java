/*
 * Sets the element's paint to a hatch pattern built from a hatch style, the current line width and
 * the resolved foreground colour. When the state's fontHinting flag is set, the state's background
 * colour is also passed to TwoColorPaint. Otherwise the three-argument constructor is used.
 */
package app.forms.core.imaging.metafile.wmf.gdi;

import app.forms.graphics.metafile.core.render.AbstractElement;
import java.awt.Color;
import java.awt.Graphics2D;

public final class PatternPaintOp extends DrawOp {
    private int hatchStyle;
    private Color color;

    public PatternPaintOp(int hatchStyle, Color color) {
        this.hatchStyle = hatchStyle;
        this.color = color;
    }

    @Override
    public final void apply(AbstractElement canvas) {
        Graphics2D graphics2D;
        TwoColorPaint twoColorPaint;
        if (canvas.getState().fontHinting) {
            graphics2D = canvas.getGraphics();
            twoColorPaint = new TwoColorPaint(this.hatchStyle, canvas.getLineWidth(), canvas.resolveColor(this.color), canvas.getState().background);

        } else {
            graphics2D = canvas.getGraphics();
            twoColorPaint = new TwoColorPaint(this.hatchStyle, canvas.getLineWidth(), canvas.resolveColor(this.color));
        }
        graphics2D.setPaint(twoColorPaint);
    }

    @Override
    public final Object copy() {
        return new PatternPaintOp(this.hatchStyle, this.color);
    }
}
