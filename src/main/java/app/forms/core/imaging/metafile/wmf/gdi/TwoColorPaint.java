package app.forms.core.imaging.metafile.wmf.gdi;

import java.awt.Color;
import java.awt.Paint;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

final class TwoColorPaint implements Paint
{
    /**
     * Masks 0xFF0000, 0xFF00 and 0xFF pick red, green and blue out of a 24-bit pixel with no
     * alpha.
     */
    private static ColorModel rgbModel = new DirectColorModel(24, 16711680, 65280, 255);
    private static ColorModel defaultModel = ColorModel.getRGBdefault();
    private static final Color TRANSPARENT = new Color(0.0F, 0.0F, 0.0F, 0.0F);

    private Color startColor;
    private Color endColor;

    private boolean translucent;

    private float ratio;
    private int cycleCount;

    public TwoColorPaint(int cyclelCount, float ratio, Color startColor)
    {
        this(cyclelCount, ratio, startColor, null);
    }

    public TwoColorPaint(int cyclelCount, float ratio, Color startColor, Color endColor)
    {
        // A missing colour in either position becomes fully transparent black.
        if (endColor == null)
        {
            endColor = TwoColorPaint.TRANSPARENT;
        }

        if (startColor == null)
        {
            startColor = TwoColorPaint.TRANSPARENT;
        }

        // Either colour below full alpha marks the paint translucent, so a null colour, replaced
        // by fully transparent black, always sets it.
        if (startColor.getAlpha() < 255 || endColor.getAlpha() < 255)
        {
            this.translucent = true;
        }

        this.cycleCount = cyclelCount;
        this.ratio = ratio;

        this.startColor = startColor;
        this.endColor = endColor;
    }
}
