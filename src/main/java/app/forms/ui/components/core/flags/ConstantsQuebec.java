/*
 * Two fixed BitFlags values, 0 and 1, built once as static constants before the class is passed to
 * BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsQuebec extends BitFlags<ConstantsQuebec> {
	private ConstantsQuebec(int i) {
		super(i);
	}

	public ConstantsQuebec() {
		super();
	}

	public static final ConstantsQuebec ZERO = new ConstantsQuebec(0); //00
	public static final ConstantsQuebec ONE = new ConstantsQuebec(1); //01
	
	static {
		BitFlags.initLabels(ConstantsQuebec.class);
	}
}
