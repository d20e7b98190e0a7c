package app.forms.drawing.shapes;

/**
 * Object with four corners.
 */
@app.forms.imaging.core.Annotation2
public class Quad extends QuadBase {
	/**
	 * Create an instance of Quad().
	 */
	public Quad() {
		// Every pin is a new default point.
		super();// QuadBase
	}
}
