package app.forms.drawing.shapes;

/**
 * CubicCurve represents a sequence of point pins with control pins.
 */
@app.forms.imaging.core.Annotation2
public final class CubicCurve extends LineSegment {

}
