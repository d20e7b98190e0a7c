/*
 * Returns the shape itself as its outline, so Graphics2D.draw fills the shape.
 */
package app.forms.graphics.metafile;

import java.awt.Shape;
import java.awt.Stroke;

final class NullStroke implements Stroke
{
	public Shape createStrokedShape(Shape s) {
		return s;
	}
}
