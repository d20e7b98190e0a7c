/*
 * Four fixed BitFlags values holding the integers 0 to 3, each built once through the private int
 * constructor, after which the static block passes the class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class BaseRuntimeException extends BitFlags<BaseRuntimeException> {
	private BaseRuntimeException(int i) {
		super(i);
	}

	protected BaseRuntimeException() {
		super();
	}

	public static final BaseRuntimeException ZERO = new BaseRuntimeException(0);
	public static final BaseRuntimeException ONE = new BaseRuntimeException(1);
	public static final BaseRuntimeException TWO = new BaseRuntimeException(2);
	public static final BaseRuntimeException THREE = new BaseRuntimeException(3);
	
	static {
		// Static parts run in source order, so this call comes after all four constants are
		// assigned.
		BitFlags.initLabels(BaseRuntimeException.class);
	}
}
