/*
 * Six fixed BitFlags values, the integers 0 to 5, each made once by the private int constructor;
 * the static block then passes the class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsAlpha extends BitFlags<ConstantsAlpha> {
	private ConstantsAlpha(int i) {
		super(i);
	}

	public ConstantsAlpha() {
		super();
	}

	public static final ConstantsAlpha ZERO = new ConstantsAlpha(0); //00
	/**
	 * Values run 0 to 5 with no gaps rather than as powers of two, so THREE (binary 011) equals
	 * ONE and TWO OR'd together.
	 */
	public static final ConstantsAlpha ONE = new ConstantsAlpha(1); //01
	public static final ConstantsAlpha TWO = new ConstantsAlpha(2); //02
	public static final ConstantsAlpha THREE = new ConstantsAlpha(3); //03
	public static final ConstantsAlpha FOUR = new ConstantsAlpha(4); //04
	public static final ConstantsAlpha FIVE = new ConstantsAlpha(5); //05
	
	static {
		BitFlags.initLabels(ConstantsAlpha.class);
	}
}
