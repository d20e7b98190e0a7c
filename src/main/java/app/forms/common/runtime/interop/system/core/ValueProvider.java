/*
 * Callback that supplies an object for a requested TypeWrapper.
 */
package app.forms.common.runtime.interop.system.core;

public interface ValueProvider {
    Object apply(TypeWrapper type);
}
