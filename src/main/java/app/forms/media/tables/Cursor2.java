/*
 * Holds x and y at zero and a freshly built BlockCopier, so each new cursor owns a zeroed chain
 * down to an AbstractElement.
 */
package app.forms.media.tables;

final class Cursor2 {
	public int x;
	public int y;
	public BlockCopier context;

	public Cursor2(){
		x = 0;
		y = 0;
		context = new BlockCopier();
	}
}
