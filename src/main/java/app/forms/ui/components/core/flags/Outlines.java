/*
 * Three fixed BitFlags values, the integers 0 to 2, built once as constants before the class is
 * handed to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Outlines extends BitFlags<Outlines> {
	private Outlines(int i) {
		super(i);
	}

	protected Outlines() {
		super();
	}

	public static final Outlines ZERO = new Outlines(0);
	public static final Outlines ONE = new Outlines(1);
	public static final Outlines TWO = new Outlines(2);
	
	static {
		BitFlags.initLabels(Outlines.class);
	}
}
