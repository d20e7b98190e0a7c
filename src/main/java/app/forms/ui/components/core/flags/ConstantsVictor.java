/*
 * Twelve fixed BitFlags values, the integers 0 to 11, each built once through the private
 * constructor; once all exist, the static block passes the class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsVictor extends BitFlags<ConstantsVictor> {
	private ConstantsVictor(int i) {
		super(i);
	}

	/**
	 * Public, so any code can create an instance holding whatever value BitFlags' no-argument
	 * constructor gives it.
	 */
	public ConstantsVictor() {
		super();
	}

	public static final ConstantsVictor ZERO = new ConstantsVictor(0); //00
	public static final ConstantsVictor ONE = new ConstantsVictor(1); //01
	public static final ConstantsVictor TWO = new ConstantsVictor(2); //02
	public static final ConstantsVictor THREE = new ConstantsVictor(3); //03
	public static final ConstantsVictor FOUR = new ConstantsVictor(4); //04
	public static final ConstantsVictor FIVE = new ConstantsVictor(5); //05
	public static final ConstantsVictor SIX = new ConstantsVictor(6); //06
	public static final ConstantsVictor SEVEN = new ConstantsVictor(7); //07
	public static final ConstantsVictor EIGHT = new ConstantsVictor(8); //08
	public static final ConstantsVictor NINE = new ConstantsVictor(9); //09
	public static final ConstantsVictor TEN = new ConstantsVictor(10); //0A
	/**
	 * ELEVEN is 11, hex 0B and binary 1011, so these values fit in four bits, with 12 to 15 left
	 * unassigned.
	 */
	public static final ConstantsVictor ELEVEN = new ConstantsVictor(11); //0B
	
	static {
		// Must stay below the twelve constants, because static initializers run in source order.
		BitFlags.initLabels(ConstantsVictor.class);
	}
}
