package app.forms.core.runtime.platform.system.drawing;

import app.forms.runtime.core.system.ValueSupplier;

/**
* Class represents simple image size
*/
public class ImageSize implements ValueSupplier, Cloneable{
	/** not specified size */
	public static final ImageSize EMPTY = new ImageSize(0,0);

	/**
	 * Width and height have no setters, so an instance never changes after construction; EMPTY
	 * relies on that.
	 */
	private int width;
	private int height;

	public ImageSize(int width, int height){
		this.width = width;
		this.height = height;
	}

	/**
	* height image
	*/
	public int getHeight() {
		return this.height;
	}

	/**
	* width image
	*/
	public int getWidth() {
		return this.width;
	}

	/**
	* copy with the same width and height
	*/
	public Object deepClone() {
		return new ImageSize(this.width, this.height);
	}
}
