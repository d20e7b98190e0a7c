package app.forms.graphics.svg.engine.render;

import app.shared.lib.graphics.internal.core.arrays.ArrayUtils;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;

/**
 * Per-render defaults for DPI, index range, opacity and stroke scale. -1 in the index fields and
 * lastValue means unset.
 */
class DisplayDefaults {


    DpiProvider dpiProvider = DpiProvider.DEFAULT;
    boolean enabled = true;
    int fromIndex = -1;
    int toIndex = -1;
    float[] defaultValues = ArrayUtils.EMPTY_FLOATS;
    float lastValue = -1;
    float offset = 0;
    float sizeX = 1;
    float sizeY = 1;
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
