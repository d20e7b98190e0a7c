/*
 * Stroke for null pens: any shape stroked with it becomes an empty path, so drawing with it paints
 * nothing.
 */
package app.forms.core.imaging.metafile.wmf.gdi;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

// Stroke that outlines nothing.
final class NullStroke implements Stroke {
    @Override
    public Shape createStrokedShape(Shape shape) {
        return new GeneralPath();
    }

    NullStroke() {
    }
}
