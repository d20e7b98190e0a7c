/*
 * Red, green and blue int arrays plus a size; the arrays start null and the size starts at zero.
 */
package app.forms.media.tables;

final class ColorTable {
	public int[] reds;
	public int[] greens;
	public int[] blues;
	public int size;

	public ColorTable(){
		reds = null;
		greens = null;
		blues = null;
		size = 0;
	}
}
