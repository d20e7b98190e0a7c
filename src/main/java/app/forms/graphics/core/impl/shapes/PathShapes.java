package app.forms.graphics.core.impl.shapes;

import java.awt.Shape;

/**
 * The outline of one stroked subpath as the stroke outliner collects it, in three shapes: the
 * pen's outline (stroke), the clipping-mask part (clip) and the fill-mask part (fill). The path
 * painter fills them to paint the stroke.
 */
public final class PathShapes {
    /**
     * All three are public and start null; nothing here fills them.
     */
    public Shape stroke;
    public Shape clip;
    public Shape fill;
}
