package app.forms.graphics.svg.engine.render;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Gives the resolution, in dots per inch, that lengths in physical units (in, cm, mm, pt, pc)
 * are converted to pixels with.
 */
interface DpiProvider {
    /** The display's resolution; 96 when there is no display or it cannot be read. */
    DpiProvider DEFAULT = () -> {
        // Without a display, getScreenResolution throws HeadlessException. The check avoids that
        // call, and the catch covers other failures.
        try {
            if (!GraphicsEnvironment.isHeadless()) {
                return Toolkit.getDefaultToolkit().getScreenResolution();
            }
        } catch (RuntimeException | Error e) {
            // No usable display: the CSS reference resolution below.
        }
        return 96.0f;
    };

    float getDpi();
}
