/*
 * Pairs an int count with a RawBlock handler, both stored as given; the handler is null until
 * setHandler runs.
 */
package app.forms.core.records;

import app.forms.core.blocks.RawBlock;

public class CountedHandle extends BaseRecord {
	private int count;
	private RawBlock handler;

	public final void setHandler(RawBlock i) {
		handler = i;
	}

	public final RawBlock getHandler() {
		return handler;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int i) {
		count = i;
	}
}
