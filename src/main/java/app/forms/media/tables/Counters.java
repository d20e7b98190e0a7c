/*
 * Hit and miss counts as int and a total as long, all starting at zero.
 */
package app.forms.media.tables;

final class Counters {
	public int hits;
	public int misses;
	public long total;

	public Counters(){
		hits = 0;
		misses = 0;
		total = 0;
	}
}
