/*
 * Three named BitFlags values, AUTO, LANDSCAPE and PORTRAIT, set to 0, 1 and 2 and then registered
 * through BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsJuliet extends BitFlags<ConstantsJuliet> {
	private ConstantsJuliet(int i) {
		super(i);
	}

	/**
	 * Protected in a final class, so it is callable only within this package.
	 */
	protected ConstantsJuliet() {
		super();
	}

	public static final ConstantsJuliet AUTO = new ConstantsJuliet(0); //00
	public static final ConstantsJuliet LANDSCAPE = new ConstantsJuliet(1); //01
	public static final ConstantsJuliet PORTRAIT = new ConstantsJuliet(2); //02
	
	static {
		BitFlags.initLabels(ConstantsJuliet.class);
	}
}
