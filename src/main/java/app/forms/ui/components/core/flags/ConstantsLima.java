/*
 * Four fixed BitFlags values, 0 to 3, each made once through the private int constructor, then
 * handed as a class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsLima extends BitFlags<ConstantsLima> {
	private ConstantsLima(int i) {
		super(i);
	}

	/**
	 * With the class final, protected here only opens it to this package.
	 */
	protected ConstantsLima() {
		super();
	}

	public static final ConstantsLima ZERO = new ConstantsLima(0); //00
	public static final ConstantsLima ONE = new ConstantsLima(1); //01
	public static final ConstantsLima TWO = new ConstantsLima(2); //02
	public static final ConstantsLima THREE = new ConstantsLima(3); //03
	
	static {
		BitFlags.initLabels(ConstantsLima.class);
	}
}
