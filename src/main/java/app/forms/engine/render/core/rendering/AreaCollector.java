/*
 * Merges the paths of visited groups into one Annotation2, which CanvasRenderer uses as a clip
 * region for text-bearing drawables. Entering a paragraph saves the path being built on a stack.
 * Ending a group transforms that path by the group's matrix, adds it to the area, and then
 * restores the saved path.
 */
package app.forms.engine.render.core.rendering;

import app.forms.imaging.render.impl.collections.ArrayStack;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.engine.drawing.model.shapes.GlyphGroup;

/**
 * Collects the paths of the visited groups into a single area.
 */
public class AreaCollector extends PathRecordHandler {
    private Annotation2 area;
    private final ArrayStack<GlyphPath> pendingClips = new ArrayStack<>();

    @Override
    public void visitParagraph(GlyphGroup drawable) {
        if (getPath() != null) {
            pendingClips.push(getPath());
        }
        super.visitParagraph(drawable);
    }

    public Annotation2 getArea() {
        return area;
    }

    @Override
    public void visitGroupEnd(GlyphGroup drawable) {
        GlyphPath txtPath = getPath();
        if (drawable.getImage() != null) {
            AffineMatrix matrix = drawable.getImage().copy();
            try {
                txtPath.transform(matrix);
            } finally {
                matrix.dispose();
            }
        }
        // The first group creates the area even from an empty path; after that, paths with no
        // points are skipped so they add nothing.
        if (area == null) {
            area = new Annotation2(txtPath);
        } else if (txtPath.getPointCount() != 0) {
            area.appendPath(txtPath);
        }

        if (pendingClips.size() != 0) {
            setPath((GlyphPath) pendingClips.pop());
        }
    }
}
