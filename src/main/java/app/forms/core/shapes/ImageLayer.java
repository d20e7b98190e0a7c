/*
 * An ImageRecord that adds no state; its private copy constructor accepts any Shape2 and hands it
 * to the base.
 */
package app.forms.core.shapes;

public class ImageLayer extends ImageRecord {
	public ImageLayer() {
		super();
	}
	private ImageLayer(Shape2 source) {
		super(source);
	}
	@Override
	protected final Object duplicate() {
		return new ImageLayer(this);
	}
}
