package app.forms.graphics.svg.engine.render;

import app.forms.lib.common.graphics.core.drawing.Color2;
import app.shared.lib.graphics.internal.core.arrays.ArrayUtils;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;

/**
 * Per-element presentation values while styles are applied: stroke on/off, color, width, opacity,
 * dashes, caps and joins, fill opacity, opacity and stroke scale. -1 in lineCap, lineJoin and
 * dashOffset means unset; a stroke width of 0 draws no stroke.
 */
class DisplayDefaults {


    DpiProvider dpiProvider = DpiProvider.DEFAULT;
    boolean strokeEnabled = true;
    int lineCap = -1;
    int lineJoin = -1;
    float[] dashArray = ArrayUtils.EMPTY_FLOATS;
    float dashOffset = -1;
    float strokeWidth = 0;
    float fillOpacity = 1;
    float strokeOpacity = 1;
    Color2 strokeColor = Color2.BLACK;
    float opacity = 1f;
    float strokeScale = 1f;

    /**
     * The display's resolution (96 dpi without a display).
     */
    public static float getDefaultDpi() {
        return DpiProvider.DEFAULT.getDpi();
    }

    public static float getScreenWidth() {
        // When there is no display, 1024x768 is used so layout still gets a finite size.
        if (Toolkit.getDefaultToolkit() == null || GraphicsEnvironment.isHeadless() || GraphicsEnvironment.getLocalGraphicsEnvironment().isHeadlessInstance()) {
            return 1024.0f;
        }
        try {
            // getScreenSize can still throw HeadlessException, so the same fallback is repeated.
            return Toolkit.getDefaultToolkit().getScreenSize().width;
        } catch (final HeadlessException e) {
            return 1024.0f;
        }
    }

    public static float getScreenHeight() {
        // Uses the same headless checks and 768 fallback as the width.
        if (Toolkit.getDefaultToolkit() == null || GraphicsEnvironment.isHeadless() || GraphicsEnvironment.getLocalGraphicsEnvironment().isHeadlessInstance()) {
            return 768.0f;
        }
        try {
            return Toolkit.getDefaultToolkit().getScreenSize().height;
        } catch (final HeadlessException e) {
            return 768.0f;
        }
    }

}
