/*
 * Thread-local where each thread starts with the object given at construction, cast to T
 * unchecked.
 */
package app.forms.core.common.lang.base.types;

public class InitialValueThreadLocal<T> extends ThreadLocal<T> {

	public InitialValueThreadLocal(Object init) {
		this.init = init;
	}
	
	@Override
	protected T initialValue() {		
		return (T) init;
	}
	
	private Object init;
	
}
