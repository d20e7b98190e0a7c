package app.forms.graphics.core.impl.shapes;

import java.util.ArrayList;
import java.util.List;

/**
 * The outlines of a stroked path, one per subpath, in the order the subpaths are drawn.
 */
public final class ShapeList {
    private final List<PathShapes> shapes = new ArrayList<>();

    public void addShape(PathShapes shape) {
        // Appended at the end, so getShapes keeps the order of adding.
        shapes.add(shape);
    }

    /** The outlines themselves (not a copy). */
    public List<PathShapes> getShapes() {
        return shapes;
    }
}
