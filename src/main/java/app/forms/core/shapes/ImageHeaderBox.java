/*
 * An ImageComponent that adds no state; duplicate copies it through the base copy constructor.
 */
package app.forms.core.shapes;

public class ImageHeaderBox extends ImageComponent {
	public ImageHeaderBox() {
		super();
	}
	private ImageHeaderBox(ImageHeaderBox source) {
		super(source);
	}
	@Override
	protected final Object duplicate() {
		return new ImageHeaderBox(this);
	}
}
