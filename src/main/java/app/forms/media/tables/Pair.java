/*
 * Two int arrays with a size and an index; the arrays start null and both numbers start at zero.
 */
package app.forms.media.tables;

final class Pair {
	public int[] first;
	public int[] second;
	public int size;
	public int index;

	public Pair(){
		first = null;
		second = null;
		size = 0;
		index = 0;
	}
}
