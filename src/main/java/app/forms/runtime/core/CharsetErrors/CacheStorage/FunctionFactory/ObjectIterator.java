/*
 * Resettable, disposable iterator whose next is redeclared to return the element type.
 */
package app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory;

import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.common.runtime.interop.system.core.Disposable2;

public interface ObjectIterator<T> extends ResettableIterator<T>, Disposable2 {
	@Override
	T next();
}
