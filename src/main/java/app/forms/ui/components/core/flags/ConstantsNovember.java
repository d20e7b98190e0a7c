/*
 * Six fixed BitFlags values, the integers 0 to 5, made once through the private constructor before
 * the static block hands the class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsNovember extends BitFlags<ConstantsNovember> {
	private ConstantsNovember(int i) {
		super(i);
	}

	/**
	 * Public, so any code may build an instance; its value is whatever BitFlags' no-argument
	 * constructor sets.
	 */
	public ConstantsNovember() {
		super();
	}

	public static final ConstantsNovember ZERO = new ConstantsNovember(0); //00
	public static final ConstantsNovember ONE = new ConstantsNovember(1); //01
	public static final ConstantsNovember TWO = new ConstantsNovember(2); //02
	public static final ConstantsNovember THREE = new ConstantsNovember(3); //03
	public static final ConstantsNovember FOUR = new ConstantsNovember(4); //04
	public static final ConstantsNovember FIVE = new ConstantsNovember(5); //05
	
	static {
		// Comes after all six constants, so each is assigned when this runs.
		BitFlags.initLabels(ConstantsNovember.class);
	}
}
