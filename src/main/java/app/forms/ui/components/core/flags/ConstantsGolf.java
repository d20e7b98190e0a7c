/*
 * Five fixed BitFlags values, the integers 0 to 4, built once as constants before the static block
 * hands the class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsGolf extends BitFlags<ConstantsGolf> {
	private ConstantsGolf(int i) {
		super(i);
	}

	/**
	 * Public, so callers outside this package can make an instance whose value BitFlags'
	 * no-argument constructor sets.
	 */
	public ConstantsGolf() {
		super();
	}

	public static final ConstantsGolf ZERO = new ConstantsGolf(0); //00
	public static final ConstantsGolf ONE = new ConstantsGolf(1); //01
	public static final ConstantsGolf TWO = new ConstantsGolf(2); //02
	public static final ConstantsGolf THREE = new ConstantsGolf(3); //03
	public static final ConstantsGolf FOUR = new ConstantsGolf(4); //04
	
	static {
		BitFlags.initLabels(ConstantsGolf.class);
	}
}
