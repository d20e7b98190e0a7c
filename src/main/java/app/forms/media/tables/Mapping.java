/*
 * Public fields that link a ProbabilityArray, a RangeDecoder and a Counters array with int bounds
 * and tuning values. The constructor leaves every reference null and every number zero. Table,
 * entries and option therefore have to be assigned before they are dereferenced.
 */
package app.forms.media.tables;

import imaging.sdk.core.graphics.jpeg.ProbabilityArray;
import imaging.sdk.core.graphics.jpeg.RangeDecoder;

final class Mapping {
	public ProbabilityArray table;
	public Counters[] entries;
	public RangeDecoder option;
	public int lowBound;
	public int highBound;
	public int step;
	public int origin;
	public boolean closed;
	public int scale;
	public int shift;
	public int gap;
	public int span;
	public int margin;
	public int limit2;

	public Mapping(){
		table = null;
		entries = null;
		option = null;
		lowBound = 0;
		highBound = 0;
		step = 0;
		origin = 0;
		closed = false;
		scale = 0;
		shift = 0;
		gap = 0;
		span = 0;
		margin = 0;
		limit2 = 0;
	}

}
