/*
 * Six fixed BitFlags values, 0 to 5, created once as constants and then handed as a class to
 * BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsEcho extends BitFlags<ConstantsEcho> {
	private ConstantsEcho(int i) {
		super(i);
	}

	/**
	 * Protected in a final class, so no subclass can use it and only code in this package can call
	 * it.
	 */
	protected ConstantsEcho() {
		super();
	}

	public static final ConstantsEcho ZERO = new ConstantsEcho(0); //00
	public static final ConstantsEcho ONE = new ConstantsEcho(1); //01
	public static final ConstantsEcho TWO = new ConstantsEcho(2); //02
	public static final ConstantsEcho THREE = new ConstantsEcho(3); //03
	public static final ConstantsEcho FOUR = new ConstantsEcho(4); //04
	public static final ConstantsEcho FIVE = new ConstantsEcho(5); //05
	
	static {
		// Placed after the constants, so all six are assigned when this runs.
		BitFlags.initLabels(ConstantsEcho.class);
	}
}
