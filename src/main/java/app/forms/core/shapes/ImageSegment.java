/*
 * An ImageSource whose segmentIndex starts at 0; the copy constructor does not copy it, so a
 * duplicate also has 0.
 */
package app.forms.core.shapes;

public class ImageSegment extends ImageSource {
	private int segmentIndex = 0;
	public ImageSegment() {
		super();
	}
	private ImageSegment(ImageSegment source) {
		super(source);
	}
	@Override
	protected final Object duplicate() {
		return new ImageSegment(this);
	}
}
