/*
 * Adds nothing to Quadrilateral; inherits its four pins, transform and visibility test.
 */
package app.forms.drawing.shapes;

@app.forms.imaging.core.Annotation2
public class LineSegment extends Quadrilateral {
}
