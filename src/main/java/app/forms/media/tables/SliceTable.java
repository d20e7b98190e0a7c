/*
 * Holds a Picture array, an x, y, w, h rectangle and several int counters and limits; the array
 * starts null and every int starts at zero.
 */
package app.forms.media.tables;

final class SliceTable {
	public Picture[] pictures;
	public int x;
	public int y;
	public int w;
	public int h;
	public int bits;
	public int count;
	public int mode;
	public int index;
	public int total;
	public int limit;
	public int base;
	public int extra;

	public SliceTable(){
		pictures = null;
		x = 0;
		y = 0;
		w = 0;
		h = 0;
		bits = 0;
		count = 0;
		mode = 0;
		index = 0;
		total = 0;
		limit = 0;
		base = 0;
		extra = 0;
	}
}
