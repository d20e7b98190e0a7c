package app.forms.graphics.metafile.core.render;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Keeps the clip the target graphics had when the metafile player was given it, so every later
 * clip the metafile sets is intersected with it and drawing never leaves the caller's area.
 */
final class BoolDecoder {
    private Shape clipShape;

    /**
     * The clip is kept in the graphics' own coordinates, the space the player's outlines are
     * compared in, so the base transform needs no further use here.
     */
    BoolDecoder(Graphics2D graphics, AffineTransform baseTransform) {
        setGraphics(graphics);
    }

    /** Takes a new graphics and records its current clip; null when it has none. */
    void setGraphics(Graphics2D graphics) {
        // Read only at this call, so later clip changes on the graphics are not seen until
        // setGraphics runs again. A null clip means no outer limit.
        this.clipShape = graphics == null ? null : graphics.getClip();
    }

    /** The clip recorded from the graphics, or null. */
    Shape getClipShape() {
        return clipShape;
    }
}
