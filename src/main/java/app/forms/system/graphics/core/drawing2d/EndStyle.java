package app.forms.system.graphics.core.drawing2d;

import app.forms.imaging.core.BitFlags;

/**
 * Fill mode of a path (Alternate or Winding): registers WindingRule as its value table when the
 * class loads. Written and read as "FillMode".
 */
public final class EndStyle extends BitFlags {
    static {
        // Runs once, when EndStyle is initialized; the values are keyed as Integer.
        BitFlags.register(new WindingRule(EndStyle.class, Integer.class));
    }
}
