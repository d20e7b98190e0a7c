package app.forms.drawing.shapes;

/**
 * Represents a path with a line width.
 */
@app.forms.imaging.core.Annotation2
public final class Stroke2 extends PointPath {
	/**
	 * Width of line will draw. The default value is 0.5.
	 */
	private float width = 0.5f;

	/**
	 * Width of line will draw. The default value is 0.5.
	 * 
	 * @return The width of the line.
	 */
	public final float getWidth() {
		// Nothing shown changes the width, so this returns 0.5 unless a subclass or reflection
		// alters it.
		return width;
	}
}
