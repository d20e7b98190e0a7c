/*
 * An ImageComponent that adds no state; duplicate copies it through the base copy constructor.
 */
package app.forms.core.shapes;

public class ImageDataBox extends ImageComponent {
	public ImageDataBox() {
		super();
	}
	private ImageDataBox(ImageDataBox source) {
		super(source);
	}
	@Override
	protected final Object duplicate() {
		return new ImageDataBox(this);
	}
}
