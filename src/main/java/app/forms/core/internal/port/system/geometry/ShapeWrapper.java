/*
 * Abstract base for Shape adapters in which every Shape query reads the current field at call
 * time. A subclass that calls setShape therefore changes what later bounds, hit and path queries
 * see. dispose does nothing here and can be overridden.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.common.runtime.interop.system.core.Disposable2;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Wraps a Shape and forwards the Shape queries (bounds, path, containment, intersection) to it. The wrapped shape
 * can be swapped by subclasses through setShape.
 */
public abstract class ShapeWrapper implements Disposable2,Shape {
        /**
         * Stored without a null check; while it is null, every forwarded query throws
         * NullPointerException.
         */
        private Shape shape;

        protected ShapeWrapper(Shape shape) {
        this.shape = shape;
    }

        public Rectangle getBounds() {
        return shape.getBounds();
    }

        public Rectangle2D getBounds2D() {
        return shape.getBounds2D();
    }

        public boolean contains(double x, double y) {
        return shape.contains(x, y);
    }

        public boolean contains(Point2D p) {
        return shape.contains(p);
    }

        public boolean intersects(double x, double y, double width, double height) {
        return shape.intersects(x, y, width, height);
    }

        public boolean intersects(Rectangle2D r) {
        return shape.intersects(r);
    }

        public boolean contains(double x, double y, double width, double height) {
        return shape.contains(x, y, width, height);
    }

        public boolean contains(Rectangle2D r) {
        return shape.contains(r);
    }

        public PathIterator getPathIterator(AffineTransform at) {
        return shape.getPathIterator(at);
    }

        public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return shape.getPathIterator(at, flatness);
    }

        /**
         * These accessors are final, so subclasses can replace the shape but cannot intercept
         * reads or writes of it.
         */
        protected final Shape getShape() {
        return shape;
    }

        protected final void setShape(Shape value) {
        shape = value;
    }

        /**
         * Empty by default; disposing leaves the wrapped shape in place.
         */
        @Override
        public void dispose() {

    }
}
