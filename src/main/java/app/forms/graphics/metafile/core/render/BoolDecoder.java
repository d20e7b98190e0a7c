package app.forms.graphics.metafile.core.render;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * Keeps the clip the target graphics had when the metafile player was given it, so every later
 * clip the metafile sets is intersected with it and drawing never leaves the caller's area.
 */
final class BoolDecoder {
    private final AffineTransform baseTransform;
    private Graphics2D graphics;
    private Shape clipShape;

    BoolDecoder(Graphics2D graphics, AffineTransform baseTransform) {
        this.baseTransform = baseTransform == null ? new AffineTransform() : new AffineTransform(baseTransform);
        setGraphics(graphics);
    }

    /** Takes a new graphics and records its current clip; null when it has none. */
    void setGraphics(Graphics2D graphics) {
        this.graphics = graphics;
        this.clipShape = graphics == null ? null : graphics.getClip();
    }

    /** The clip recorded from the graphics, in the graphics' own coordinates, or null. */
    Shape getClipShape() {
        return clipShape;
    }

    /** The transform from metafile to device space the player started with (a copy). */
    AffineTransform getBaseTransform() {
        return new AffineTransform(baseTransform);
    }
}
