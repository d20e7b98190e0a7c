/*
 * Eight fixed BitFlags values, the integers 0 to 7, each created once through the private
 * constructor before the class goes to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsIndia extends BitFlags<ConstantsIndia> {
	private ConstantsIndia(int i) {
		super(i);
	}

	public ConstantsIndia() {
		super();
	}

	public static final ConstantsIndia ZERO = new ConstantsIndia(0);
	public static final ConstantsIndia ONE = new ConstantsIndia(1);
	public static final ConstantsIndia TWO = new ConstantsIndia(2);
	public static final ConstantsIndia THREE = new ConstantsIndia(3);
	public static final ConstantsIndia FOUR = new ConstantsIndia(4);
	public static final ConstantsIndia FIVE = new ConstantsIndia(5);
	public static final ConstantsIndia SIX = new ConstantsIndia(6);
	/**
	 * SEVEN is binary 111, so all eight values fit in three bits.
	 */
	public static final ConstantsIndia SEVEN = new ConstantsIndia(7);
	
	static {
		// Runs after all eight constants exist, since static code runs top to bottom.
		BitFlags.initLabels(ConstantsIndia.class);
	}
}
