/*
 * Fills with a two-color 8 by 8 hatch pattern computed per pixel in device space. The constructor
 * replaces null colors with fully transparent black and records whether either color has alpha
 * below 255. That flag picks both the raster's color model and the value getTransparency reports,
 * so the two agree. Each raster row maps device coordinates to a cell position, and isLine decides
 * between the line color and the gap color.
 */
package app.forms.core.imaging.metafile.wmf.gdi;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class TwoColorPaint implements Paint
{
    /**
     * 24-bit model without alpha, used when both colors are fully opaque.
     */
    private static ColorModel rgbModel = new DirectColorModel(24, 16711680, 65280, 255);
    /**
     * ARGB model, used when either color is translucent.
     */
    private static ColorModel defaultModel = ColorModel.getRGBdefault();
    private static final Color TRANSPARENT = new Color(0.0F, 0.0F, 0.0F, 0.0F);

    private Color startColor;
    private Color endColor;

    private boolean translucent;

    /**
     * Device pixels per cell unit; values of 1 or less use one pixel.
     */
    private float ratio;
    /**
     * Selects the hatch style for isLine. Values outside 0 to 5 give no lines, so only endColor is
     * drawn.
     */
    private int cycleCount;

    /**
     * Without an end color the gaps become transparent, which makes the paint translucent.
     */
    public TwoColorPaint(int cyclelCount, float ratio, Color startColor)
    {
        this(cyclelCount, ratio, startColor, null);
    }

    public TwoColorPaint(int cyclelCount, float ratio, Color startColor, Color endColor)
    {
        if (endColor == null)
        {
            endColor = TwoColorPaint.TRANSPARENT;
        }

        if (startColor == null)
        {
            startColor = TwoColorPaint.TRANSPARENT;
        }

        if (startColor.getAlpha() < 255 || endColor.getAlpha() < 255)
        {
            this.translucent = true;
        }

        this.cycleCount = cyclelCount;
        this.ratio = ratio;

        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * Whether the cell position (u, v), both 0 to 7, lies on a line of hatch style cycleCount:
     * 0 horizontal, 1 vertical, 2 forward diagonal, 3 backward diagonal, 4 cross, 5 diagonal
     * cross, as GDI's HS_ styles.
     */
    private boolean isLine(int u, int v)
    {
        switch (this.cycleCount)
        {
            case 0:
                return v == 0;
            case 1:
                return u == 0;
            case 2:
                return u == v;
            case 3:
                return u + v == 7;
            case 4:
                return u == 0 || v == 0;
            case 5:
                return u == v || u + v == 7;
            default:
                return false;
        }
    }

    /**
     * Hatch lines are laid out in device space on an 8 by 8 cell, scaled by ratio (a ratio below
     * 1 keeps one pixel per cell unit); startColor draws the lines, endColor the gaps.
     */
    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
    {
        final ColorModel model = this.translucent ? defaultModel : rgbModel;
        final float scale = this.ratio > 1 ? this.ratio : 1;
        final int lineRgb = this.startColor.getRGB();
        final int gapRgb = this.endColor.getRGB();
        return new PaintContext()
        {
            @Override
            public void dispose()
            {
            }

            @Override
            public ColorModel getColorModel()
            {
                return model;
            }

            @Override
            public Raster getRaster(int x, int y, int w, int h)
            {
                WritableRaster raster = model.createCompatibleWritableRaster(w, h);
                int[] row = new int[w];
                for (int j = 0; j < h; j++)
                {
                    // floorMod keeps negative coordinates inside 0 to 7: with scale 2, y+j = -3
                    // floors to -2 and maps to 6, while 17 gives 8 and maps to 0.
                    int v = Math.floorMod((int) Math.floor((y + j) / scale), 8);
                    for (int i = 0; i < w; i++)
                    {
                        int u = Math.floorMod((int) Math.floor((x + i) / scale), 8);
                        row[i] = isLine(u, v) ? lineRgb : gapRgb;
                    }
                    // The row buffer is reused for each row, since every entry is overwritten
                    // before it is written to the raster.
                    raster.setDataElements(0, j, w, 1, row);
                }
                return raster;
            }
        };
    }

    @Override
    public int getTransparency()
    {
        return this.translucent ? TRANSLUCENT : OPAQUE;
    }
}
