/*
 * An Element2 whose constructor keeps no state.
 */
package app.forms.fonts.core;

final class Point2D2 implements Element2 {
    public Point2D2(double x, double y) {
    }
}
