package app.forms.common.runtime.interop.system.core;

import app.forms.imaging.core.NamedOption;

/**
 * Named option base for tests applied to untyped objects.
 */
public abstract class ObjectPredicate<T> extends NamedOption {
	/**
	 * Performs a test on the given object.
	 *
	 * @param obj
	 * The value to test.
	 * @return
	 * {@code true} if the test passed; otherwise, {@code false}.
	 */
	public abstract boolean matches(Object obj);
}
