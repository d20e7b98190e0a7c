/*
 * Presence checks on a drawable's parts, treating a null matrix or shape as absent; an identity
 * matrix counts as no image.
 */
package app.forms.engine.drawing.model.shapes;

public final class DrawableUtils
{
    public static boolean hasImage(final Drawable2 drawable) {
        return drawable.getImage() != null && !drawable.getImage().isIdentity();
    }

    public static boolean hasContent(final GlyphGroup glyphGroup) {
        return glyphGroup.getFill() != null || glyphGroup.getStyle() != null;
    }

    /**
     * True if either a non-identity matrix or at least one shape child exists.
     */
    public static boolean isVisible(final Drawable2 drawable2) {
        return hasImage(drawable2) || hasText(drawable2);
    }

    public static boolean hasText(final Drawable2 drawable2) {
        return drawable2.getShape() != null && drawable2.getShape().getChildCount() != 0;
    }
}
