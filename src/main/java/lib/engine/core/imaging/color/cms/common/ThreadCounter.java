/*
 * Gives each thread its own integer, initialised to 0, and returns the calling thread's value from
 * current.
 */
package lib.engine.core.imaging.color.cms.common;

import app.forms.core.common.lang.base.types.InitialValueThreadLocal;

public class ThreadCounter {
	
	private static final ThreadLocal<Integer> value = new InitialValueThreadLocal<Integer>(0);
	
	public static int current() {
		return value.get();
	}
	
}
