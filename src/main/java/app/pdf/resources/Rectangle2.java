/*
 * Declares bounds and path-closing calls that return Rectangle2 for chaining, plus a conversion to
 * ContentBuilder.
 */
package app.pdf.resources;

public interface Rectangle2 {
    Rectangle2 setBounds(double x1, double y1, double x2, double y2);

    Rectangle2 closePath();

    ContentBuilder asContentBuilder();
}
