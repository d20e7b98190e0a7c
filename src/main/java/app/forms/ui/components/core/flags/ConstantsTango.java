/*
 * Five fixed BitFlags values, the integers 0 to 4, each built once through the private int
 * constructor, after which the class is handed to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsTango extends BitFlags<ConstantsTango> {
	private ConstantsTango(int i) {
		super(i);
	}

	/**
	 * Protected in a final class, so no subclass exists to use it; only this package can call it.
	 */
	protected ConstantsTango() {
		super();
	}

	public static final ConstantsTango ZERO = new ConstantsTango(0); //00
	public static final ConstantsTango ONE = new ConstantsTango(1); //01
	public static final ConstantsTango TWO = new ConstantsTango(2); //02
	public static final ConstantsTango THREE = new ConstantsTango(3); //03
	public static final ConstantsTango FOUR = new ConstantsTango(4); //04
	
	static {
		BitFlags.initLabels(ConstantsTango.class);
	}
}
