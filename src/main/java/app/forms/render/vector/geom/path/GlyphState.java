/*
 * Mutable holder for a Shape, a ScaleContext, an AffineTransform and a closed flag;
 * HintingPathSink reads its scale context to get the stroke's cap codes.
 */
package app.forms.render.vector.geom.path;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class GlyphState {
	/**
	 * Copies references only, so the new state shares the same Shape, ScaleContext and
	 * AffineTransform objects, and changing the transform object through either state affects
	 * both.
	 */
	public GlyphState(GlyphState glyph) {
		shape = glyph.shape;
		scale = glyph.scale;
		transform = glyph.transform;
		closed = glyph.closed;
	}
	public GlyphState() {
	}
	//shape
	public void setShape(Shape value) {
        shape = value;
	}
	
	public Shape getShape() {
		return shape;
	}

	//scale
	public void setScale(ScaleContext value) {
        scale = value;
	}
	//closed
	public void setClosed(boolean value) {
        closed = value;
	}
	//transform
	public void setTransform(AffineTransform value) {
        transform = value;
	}
	//closed
	public boolean isClosed() {
		return closed;
	}
	//transform
	public AffineTransform getTransform() {
		return transform;
	}
	//scale
	public ScaleContext getScale() {
		return scale;
	}
	private Shape shape;
	private ScaleContext scale;
	private AffineTransform transform;
	private boolean closed;
}
