/*
 * Adds nothing to Quad, so its four-pin geometry comes from QuadBase.
 */
package app.forms.drawing.shapes;

@app.forms.imaging.core.Annotation2
public class Quadrilateral extends Quad {
}
