/*
 * Three coordinate arrays and a count; the arrays start null and the count starts at zero.
 */
package app.forms.media.tables;

final class Vectors {
	public int[] xs;
	public int[] ys;
	public int[] zs;
	public int count;

	public Vectors(){
		xs = null;
		ys = null;
		zs = null;
		count = 0;
	}
}
