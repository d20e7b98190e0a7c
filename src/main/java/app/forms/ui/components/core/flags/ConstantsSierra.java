/*
 * Two fixed BitFlags values, 0 and 1, created once as constants before the static block passes the
 * class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConstantsSierra extends BitFlags<ConstantsSierra> {
	private ConstantsSierra(int i) {
		super(i);
	}

	public ConstantsSierra() {
		super();
	}

	public static final ConstantsSierra ZERO = new ConstantsSierra(0); //00
	public static final ConstantsSierra ONE = new ConstantsSierra(1); //01
	
	static {
		BitFlags.initLabels(ConstantsSierra.class);
	}
}
