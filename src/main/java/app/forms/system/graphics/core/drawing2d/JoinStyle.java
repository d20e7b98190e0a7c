package app.forms.system.graphics.core.drawing2d;

import app.forms.imaging.core.BitFlags;

/**
 * Dash pattern kind of a pen (Solid, Dash, Dot, DashDot, DashDotDot, Custom): registers
 * DashStyleType as its value table when the class loads. Read as "DashStyle".
 */
public final class JoinStyle extends BitFlags {
    static {
        // Runs once, when JoinStyle is initialized; DashStyleType holds the names and their
        // Integer values.
        BitFlags.register(new DashStyleType(JoinStyle.class, Integer.class));
    }
}
