/*
 * Single-method contract that yields a value as Object, not typed as T.
 */
package app.forms.core.common.lang.base.types;

public interface ValueSupplier<T>
{	
	Object get();
}
