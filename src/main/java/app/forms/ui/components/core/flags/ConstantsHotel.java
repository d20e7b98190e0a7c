/*
 * Four fixed BitFlags values, 0 to 3, made once through the private int constructor and then
 * registered by passing the class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsHotel extends BitFlags<ConstantsHotel> {
	private ConstantsHotel(int i) {
		super(i);
	}

	/**
	 * Public no-argument constructor; the value it holds comes from BitFlags.
	 */
	public ConstantsHotel() {
		super();
	}

	public static final ConstantsHotel ZERO = new ConstantsHotel(0);
	public static final ConstantsHotel ONE = new ConstantsHotel(1);
	public static final ConstantsHotel TWO = new ConstantsHotel(2);
	public static final ConstantsHotel THREE = new ConstantsHotel(3);
	
	static {
		BitFlags.initLabels(ConstantsHotel.class);
	}
}
