/*
 * Four fixed BitFlags values, the integers 0 to 3, each made once by the private constructor and
 * then registered through BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsRomeo extends BitFlags<ConstantsRomeo> {
	private ConstantsRomeo(int i) {
		super(i);
	}

	/**
	 * Protected in a final class, so callable only from this package.
	 */
	protected ConstantsRomeo() {
		super();
	}

	public static final ConstantsRomeo ZERO = new ConstantsRomeo(0); //00
	public static final ConstantsRomeo ONE = new ConstantsRomeo(1); //01
	public static final ConstantsRomeo TWO = new ConstantsRomeo(2); //02
	public static final ConstantsRomeo THREE = new ConstantsRomeo(3); //03
	
	static {
		BitFlags.initLabels(ConstantsRomeo.class);
	}
}
