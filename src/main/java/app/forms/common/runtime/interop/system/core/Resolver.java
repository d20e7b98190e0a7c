/*
 * Turns one argument into text under a format string and a ValueProvider.
 */
package app.forms.common.runtime.interop.system.core;

public interface Resolver {
   String resolve(String format, Object arg, ValueProvider provider);
}
