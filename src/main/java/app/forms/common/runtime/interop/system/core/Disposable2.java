/*
 * Declares a single no-argument dispose method for implementers to provide.
 */
package app.forms.common.runtime.interop.system.core;

public interface Disposable2 {
	void dispose();
}
