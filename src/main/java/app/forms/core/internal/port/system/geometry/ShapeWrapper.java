package app.forms.core.internal.port.system.geometry;

import app.forms.common.runtime.interop.system.core.Disposable2;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * Wraps a Shape and forwards the bounds, path and intersection queries to it. The wrapped shape
 * can be swapped by subclasses through setShape.
 */
public abstract class ShapeWrapper implements Disposable2,Shape {
        private Shape shape;

        protected ShapeWrapper(Shape shape) {
        this.shape = shape;
    }

        public Rectangle getShapeBounds() {
        return shape.getBounds();
    }

        public PathIterator getShapePathIterator(AffineTransform at) {
        return shape.getPathIterator(at);
    }

        public Rectangle2D getShapeBounds2D() {
        return shape.getBounds2D();
    }

        public boolean shapeIntersects(double x, double y, double width, double height) {
        return shape.intersects(x, y, width, height);
    }

        protected final Shape getShape() {
        return shape;
    }

        protected final void setShape(Shape value) {
        shape = value;
    }

        /**
         * Does nothing; the wrapped shape holds no resource released here.
         */
        @Override
        public void dispose() {

    }
}
