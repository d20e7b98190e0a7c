/*
 * Public int edge, size and depth fields, all set to zero by the constructor; width and height are
 * not derived from the edges.
 */
package app.forms.media.tables;

final class AbstractElement {
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int width;
	public int height;
	public int depth;

	public AbstractElement(){
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
		width = 0;
		height = 0;
		depth = 0;
	}

}
